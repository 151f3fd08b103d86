/*
 * Handles an uncaught exception from a plugin-update coroutine. It stops the view model's
 * update-progress job and then publishes state -1 with the exception on the update live data. It
 * is a coroutine context element. The live data is written directly on the main thread, or through
 * a PluginUpdateFailurePost posted to the main looper from any other thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUpdateModel
import com.garrolin.router.util.KLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 插件更新-错误ExceptionHandler
 *
 * @param viewModel WebsocketViewModel
 */
internal class PluginUpdateExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: WebsocketViewModel
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "插件更新——失败：$exception")
        // The progress job is cancelled and its field cleared on the calling thread, before any
        // failure state is published.
        viewModel.jobPluginUpdateProgress?.cancel()
        viewModel.jobPluginUpdateProgress = null
        val liveData: MutableLiveData<PluginUpdateModel> = viewModel._pluginUpdateLiveData
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // The copy keeps the other fields and sets only state and error. Empty live data
            // throws NullPointerException.
            liveData.value = liveData.value?.copy(
                state = -1,
                error = exception
            ) ?: throw NullPointerException("MutableLiveData<${PluginUpdateModel::class.java}> not contain value.")
        } else {
            Handler(Looper.getMainLooper()).post(
                PluginUpdateFailurePost(
                    liveData,
                    exception
                )
            )
        }
    }
}
