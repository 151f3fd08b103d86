/*
 * Marks a failed plugin-wake coroutine as state -1 with its exception on the view model's wake
 * live data. The handler joins the coroutine's context as an element and logs the failure. It then
 * writes directly when on the main thread, or posts a PluginWakenFailurePost to the main looper
 * otherwise, because LiveData values may only be set on the main thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginWakenModel
import com.garrolin.router.util.KLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 插件唤醒-错误ExceptionHandler
 *
 * @param viewModel WebsocketViewModel
 */
internal class PluginWakenExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: WebsocketViewModel
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The failure is logged before the write, so it is recorded even if the copy throws.
        KLog.i("长连接数据", "插件唤醒——失败：$exception")
        val liveData: MutableLiveData<PluginWakenModel> = viewModel._pluginWakenLiveData
        // The direct write is chosen only when this handler already runs on the main looper's
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // For example, a value with state 1 becomes state -1 with this exception; other fields
            // stay.
            liveData.value = liveData.value?.copy(
                state = -1,
                error = exception
            ) ?: throw NullPointerException("MutableLiveData<${PluginWakenModel::class.java}> not contain value.")
        } else {
            // From other threads the update is queued, so it happens after messages already
            // waiting on the main looper.
            Handler(Looper.getMainLooper()).post(
                PluginWakenFailurePost(
                    liveData,
                    exception
                )
            )
        }
    }
}
