/*
 * Serves as a coroutine context element that handles a coroutine's uncaught Throwable by setting
 * the view model's acceleration LiveData to a copy of the current model made from -1 and that
 * Throwable. The key given by the caller decides how the element is found in a context; coroutines
 * look up an exception handler under CoroutineExceptionHandler's key.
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
 * 加速操作的异常处理
 * @param key 协程上下文元素的key
 * @param viewModel 所属的ViewModel
 */
class AccelerateExceptionHandler(key: CoroutineContext.Key<*>, private val viewModel: AccelerateViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The coroutine machinery calls this on the thread the failing coroutine ran on, so the thread
     * must be checked before touching LiveData.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("加速数据", "加速——失败：$exception")
        val data = viewModel._accelerateLiveData
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = data.value
                ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
            // 调用异常回调
            data.value = model.copy(-1, exception)
        } else {
            // The value is read when the posted block runs, and the block throws if the LiveData
            // is still empty at that time.
            Handler(Looper.getMainLooper()).post {
                val model = data.value
                    ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
                data.value = model.copy(-1, exception)
            }
        }
    }
}
