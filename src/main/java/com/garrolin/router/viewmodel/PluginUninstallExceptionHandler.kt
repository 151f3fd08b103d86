/*
 * Turns an uncaught exception from a plugin-uninstall coroutine into a failure state on the view
 * model's uninstall live data. As a coroutine context element it sits in that coroutine's context.
 * Its handler logs the error and then sets state -1 with the exception, either directly on the
 * main thread or by posting a PluginUninstallFailurePost to the main looper.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUninstallModel
import com.garrolin.router.util.KLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 卸载插件信息-错误ExceptionHandler
 *
 * @param viewModel WebsocketViewModel
 */
internal class PluginUninstallExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: WebsocketViewModel
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // This is logged first, so the failure is recorded even when the live data write below
        // throws.
        KLog.i("长连接数据", "插件卸载——失败：$exception")
        val liveData: MutableLiveData<PluginUninstallModel> =
            viewModel._pluginUninstallLiveData
        // A LiveData value may only be set on the main thread, so the caller's thread is compared
        // with the main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // The copy keeps the other fields and sets state -1; an empty live data throws
            // NullPointerException.
            liveData.value = liveData.value?.copy(
                state = -1,
                error = exception
            ) ?: throw NullPointerException("MutableLiveData<${PluginUninstallModel::class.java}> not contain value.")
        } else {
            // Off the main thread the write is queued on the main looper, so it runs after any
            // messages already waiting there.
            Handler(Looper.getMainLooper()).post(
                PluginUninstallFailurePost(
                    liveData,
                    exception
                )
            )
        }
    }
}
