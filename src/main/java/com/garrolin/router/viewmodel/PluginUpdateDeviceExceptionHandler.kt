/*
 * Turns an uncaught exception from a plugin device-update coroutine into state -1 with that
 * exception on the view model's device-update live data. The handler is a coroutine context
 * element. After logging, it writes directly when already on the main thread. Otherwise it posts a
 * PluginUpdateDeviceFailurePost to the main looper, since LiveData values may only be set there.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUpdateDeviceModel
import com.garrolin.router.util.KLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 插件更新-设备——错误ExceptionHandler
 *
 * @param viewModel WebsocketViewModel
 */
internal class PluginUpdateDeviceExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: WebsocketViewModel
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "插件更新设备——失败：$exception")
        val liveData: MutableLiveData<PluginUpdateDeviceModel> =
            viewModel._pluginUpdateDeviceLiveData
        // The two branches split on whether the current thread is the main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // For example, a model with state 1 becomes one with state -1 and this error, and all
            // other fields stay. Empty live data throws NullPointerException.
            liveData.value = liveData.value?.copy(
                state = -1,
                error = exception
            ) ?: throw NullPointerException("MutableLiveData<${PluginUpdateDeviceModel::class.java}> not contain value.")
        } else {
            Handler(Looper.getMainLooper()).post(
                PluginUpdateDeviceFailurePost(
                    liveData,
                    exception
                )
            )
        }
    }
}
