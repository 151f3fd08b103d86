/*
 * Handles failures when stopping plugin acceleration. It logs the exception and sets the view
 * model's stop LiveData to state -1 with that exception as the error. On the main thread it writes
 * the value directly; on any other thread it posts a PluginStopFailurePost.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.model.PluginAccelerateModel
import com.garrolin.router.util.KLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutines look up an exception handler by the CoroutineExceptionHandler key. The key passed in
 * therefore decides whether this element is used as one.
 */
class PluginStopExceptionHandler(key: CoroutineContext.Key<*>, private val viewModel: WebsocketViewModel) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Coroutines call this only for exceptions that no code caught, so failures handled elsewhere
     * never reach this state update.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "插件停止加速——失败：$exception")
        val data = viewModel._pluginAccelerateStopLiveData
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = data.value
                ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
            data.value = model.copy(state = -1, error = exception)
        } else {
            Handler(Looper.getMainLooper()).post(PluginStopFailurePost(data, exception))
        }
    }

}
