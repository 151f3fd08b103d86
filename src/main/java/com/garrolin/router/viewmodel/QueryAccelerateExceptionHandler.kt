/*
 * Acts as a coroutine exception handler, registered in the context under the given key. It logs
 * each uncaught exception and sets the view model's accelerate model to -1 with that exception,
 * writing directly on the main thread or through a posted AccelerateErrorRunnable.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.model.AccelerateModel
import com.garrolin.router.util.KLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 查询加速异常处理
 */
class QueryAccelerateExceptionHandler(key: CoroutineContext.Key<*>,
                                      private val viewModel: AccelerateViewModel): AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler{

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("加速数据", "查询加速 加速失败：${exception}")
        val data = viewModel._accelerateLiveData
        if (Thread.currentThread()== Looper.getMainLooper().thread) {
            // The model must already be set; a null value throws here instead of being filled in.
            val model = data.value ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
            data.value = model.copy(-1, exception)
        }
        else Handler(Looper.getMainLooper()).post(AccelerateErrorRunnable(data,exception))
    }
}
