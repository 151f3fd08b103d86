package com.garrolin.router.ext

import androidx.lifecycle.MutableLiveData

/**
 * Sets [data] on [liveData] when run; posted to the main looper, where LiveData.value may be set.
 */
class PostDataRunnable<T>(
    private val liveData: MutableLiveData<T>,
    private val data: T
) : Runnable {

    override fun run() {
        liveData.value = data
    }
}
