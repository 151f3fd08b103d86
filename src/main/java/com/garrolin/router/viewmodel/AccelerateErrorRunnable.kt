/*
 * Sets the LiveData's current AccelerateModel to a copy holding -1 and the given throwable, and
 * throws when no model is present yet.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.AccelerateModel

/**
 * 加速失败主线程执行
 */
class AccelerateErrorRunnable(private val data: MutableLiveData<AccelerateModel>,
                              private val exception: Throwable): Runnable{
    override fun run() {
        val value = data.value ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
        data.value = value.copy(-1, exception)
    }

}
