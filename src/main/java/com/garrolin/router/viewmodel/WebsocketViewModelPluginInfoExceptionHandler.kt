/*
 * A coroutine exception handler for plugin info fetches. It logs the failure, counts it, and
 * publishes an error with -1 in the first field to _pluginInfoLiveData on the main thread. Below
 * three failures in a row the raw exception is shown; from three on, a generic error chosen by
 * router vendor and model is shown.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.model.PluginInfoModel
import com.garrolin.router.util.KLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class WebsocketViewModelPluginInfoExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: WebsocketViewModel,
    private val routerVendor: String?,
    private val routerModel: String?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "获取插件信息——失败：$exception")
        // fetchPluginInfo resets this counter to 0 on success, so it counts failures in a row.
        viewModel.pluginInfoErrorTimes++
        // After three failures in a row, show a generic plugin info error instead of the raw one
        val error = if (viewModel.pluginInfoErrorTimes >= 3) {
            // An offline reply has already set the count to 3, so the increment makes it 4 and one
            // of these generic errors replaces the offline error.
            if (viewModel.isBuiltinRouter(routerVendor, routerModel)) {
                ErrorEntity.WEBSOCKET_PLUGIN_INFO_BUILTIN.error
            } else {
                ErrorEntity.WEBSOCKET_PLUGIN_INFO.error
            }
        } else {
            exception
        }
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            WebsocketViewModel._pluginInfoLiveData.value = WebsocketViewModel._pluginInfoLiveData.value
                ?.copy(-1, error)
                ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
        } else {
            // Off the main thread, a PluginInfoFailurePost built from the LiveData and the chosen
            // error is posted to the main looper.
            Handler(Looper.getMainLooper()).post(PluginInfoFailurePost(WebsocketViewModel._pluginInfoLiveData, error))
        }
    }

}
