/*
 * Records a failed plugin update check on the view model's update-check live data as state -1 with
 * the thrown exception. The handler is installed as a coroutine context element, logs the failure,
 * and then writes on the main thread right away. From any other thread it instead posts a
 * PluginUpdateCheckFailurePost to the main looper, because LiveData values may only be set on the
 * main thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUpdateCheckModel
import com.garrolin.router.util.KLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 插件更新-检查可更新的插件——错误ExceptionHandler
 *
 * @param viewModel WebsocketViewModel
 */
internal class PluginUpdateCheckExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: WebsocketViewModel
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The log comes before the write, so it still appears when the live data is empty and the
        // copy throws.
        KLog.i("长连接数据", "插件更新检查——失败：$exception")
        val liveData: MutableLiveData<PluginUpdateCheckModel> =
            viewModel._pluginUpdateCheckLiveData
        // Comparing thread objects picks the direct write only when this handler already runs on
        // the main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // Other fields, including any earlier bean, survive the copy; only state and error
            // change.
            liveData.value = liveData.value?.copy(
                state = -1,
                error = exception
            ) ?: throw NullPointerException("MutableLiveData<${PluginUpdateCheckModel::class.java}> not contain value.")
        } else {
            // The post defers the failure update until the main looper reaches it.
            Handler(Looper.getMainLooper()).post(
                PluginUpdateCheckFailurePost(
                    liveData,
                    exception
                )
            )
        }
    }
}
