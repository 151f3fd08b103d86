/*
 * Records a failure passed to this function object in the view model's acceleration LiveData,
 * replacing the current model with a copy made from -1 and the exception. A LiveData value may
 * only be set on the main thread, so the update is made at once when already on it and is
 * otherwise posted to the main Looper.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.model.AccelerateModel
import com.garrolin.router.util.KLog

/**
 * 加速操作的异常处理
 * @param viewModel 所属的ViewModel
 */
class AccelerateErrorCallback(private val viewModel: AccelerateViewModel) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        KLog.i("加速数据", "加速服务异常：${Thread.currentThread()}")
        val data = viewModel._accelerateLiveData
        // The check is done on the thread that reports the failure, which can be any thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = data.value
                ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
            // 调用异常回调
            model.copy(-1, exception).also {
                data.value = it
            }
        } else {
            // The model is read inside the posted block, so the copy is built from whatever value
            // is current when the main thread runs it, not when the failure was reported.
            Handler(Looper.getMainLooper()).post {
                val model = data.value
                    ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
                model.copy(-1, exception).also {
                    data.value = it
                }
            }
        }
    }
}
