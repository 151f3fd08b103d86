/*
 * A Runnable to be posted to the main thread that sets the acceleration LiveData to a copy of the
 * current model made from 0.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.AccelerateModel

/**
 * 停止加速操作成功时，通过handler.post()调用主线程更新UI
 * @param data ViewModel中的加速状态LiveData
 */
class AccelerateStoppedPost(private val data: MutableLiveData<AccelerateModel>) : Runnable {
    /**
     * This must run on the main thread, and it throws if the LiveData holds no value yet.
     */
    override fun run() {
        val model = data.value
            ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
        // 将加速状态设置为0
        data.value = model.copy(0)
    }
}
