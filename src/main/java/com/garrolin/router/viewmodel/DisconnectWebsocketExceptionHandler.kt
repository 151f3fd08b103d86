/*
 * Coroutine exception handler for stopping the websocket: a caught exception is logged and stored
 * in WebsocketViewModel._websocketDisconnectLiveData as a copy of the current
 * WebsocketDisconnectModel with first property -1 and the exception. The assignment happens on the
 * main thread, inline or through a Handler post, and throws NullPointerException if no model is
 * present.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.model.WebsocketDisconnectModel
import com.garrolin.router.util.KLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class DisconnectWebsocketExceptionHandler(
        key: CoroutineContext.Key<*>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "停止长连接——失败：$exception")
        val data = WebsocketViewModel._websocketDisconnectLiveData
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            data.value?.let {
                it.copy(-1, exception).also { model -> data.value = model }
            } ?: throw NullPointerException("MutableLiveData<${WebsocketDisconnectModel::class.java}> not contain value.")
        } else {
            // Posting delays the write, so the null check runs later on the main thread.
            Handler(Looper.getMainLooper()).post {
                data.value?.let {
                    it.copy(-1, exception).also { model -> data.value = model }
                } ?: throw NullPointerException("MutableLiveData<${WebsocketDisconnectModel::class.java}> not contain value.")
            }
        }
    }

}
