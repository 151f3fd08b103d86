/*
 * Coroutine exception handler that reports a failed plugin acceleration start by writing state -1
 * and the thrown exception into the view model's acceleration LiveData. It registers under the
 * CoroutineExceptionHandler key, so adding it to a coroutine context makes it receive that
 * coroutine's uncaught exceptions.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.model.PluginAccelerateModel
import com.garrolin.router.util.KLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class PluginAccelerateExceptionHandler(
    private val viewModel: WebsocketViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "插件开始加速——失败：$exception")
        val liveData = viewModel._pluginAccelerateStartLiveData
        // setValue must run on the main thread, so off-main calls post a lambda that performs the
        // same copy.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
            liveData.value = model.copy(state = -1, error = exception)
        } else {
            Handler(Looper.getMainLooper()).post {
                val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
                liveData.value = model.copy(state = -1, error = exception)
            }
        }
    }

}
