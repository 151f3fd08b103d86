package com.garrolin.router.ext

import androidx.lifecycle.MutableLiveData

/**
 * Sets [data] on [liveData] when run; posted to the main looper by callers off the main thread.
 */
class PostDataRunnable<T>(private val liveData: MutableLiveData<T>, private val data: T) : Runnable {
    override fun run() {
        liveData.value = data
    }
}
