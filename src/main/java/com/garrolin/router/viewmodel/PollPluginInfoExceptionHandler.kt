/*
 * Records a failed plugin-info polling coroutine as state -1 with its exception. Unlike the other
 * handlers it takes no view model and reaches the live data through the WebsocketViewModel type
 * itself. After logging, it writes directly on the main thread, or else posts a
 * PollPluginInfoFailurePost to the main looper.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginInfoModel
import com.garrolin.router.util.KLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 轮询获取插件信息-错误ExceptionHandler
 */
internal class PollPluginInfoExceptionHandler(
    key: CoroutineContext.Key<*>
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "轮询获取插件信息——失败：$exception")
        // Because this is accessed through the type, every caller shares one live data, no matter
        // which view model instance exists.
        val liveData: MutableLiveData<PluginInfoModel> = WebsocketViewModel._pluginInfoLiveData
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // Other fields survive the copy. Empty live data throws NullPointerException.
            liveData.value = liveData.value?.copy(
                state = -1,
                error = exception
            ) ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
        } else {
            // LiveData values may only be set on the main thread, so off that thread the write is
            // queued there.
            Handler(Looper.getMainLooper()).post(
                PollPluginInfoFailurePost(
                    liveData,
                    exception
                )
            )
        }
    }
}
