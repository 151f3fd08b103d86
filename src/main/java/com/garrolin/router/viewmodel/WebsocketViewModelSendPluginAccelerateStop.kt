/*
 * Sends a stop-acceleration command through the repository and fans the reply out to two LiveData:
 * the shared plugin info and the per-device stop result. On success the plugin info is published
 * first, even when the reply's errCode reports a failure. Only a zero errCode goes on to mark the
 * stop LiveData.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.PluginAccelerateRequest
import com.garrolin.router.http.request.WebsocketRequest
import com.garrolin.router.model.PluginAccelerateModel
import com.garrolin.router.model.PluginInfoModel
import com.garrolin.router.util.KLog

/**
 * Applies the router's reply to a stop-acceleration command; a Results.Error is rethrown to the
 * caller.
 */
internal suspend inline fun WebsocketViewModel.sendPluginAccelerateStop(
    request: WebsocketRequest<PluginAccelerateRequest>,
    pluginDevice: PluginDeviceBean
) {
    when (val result = websocketRepository.pluginCommand(request)) {
        is Results.Success -> {
            val pluginInfoBean = result.result
            KLog.i("长连接数据", "插件停止加速——成功")
            // pluginState is set to 1 and accelerateInfo cleared regardless of what the router
            // reported, so listeners of the plugin info see acceleration as stopped.
            pluginInfoBean.pluginState = 1
            pluginInfoBean.accelerateInfo = null
            deviceHandler(pluginInfoBean)
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                WebsocketViewModel._pluginInfoLiveData.value =
                    WebsocketViewModel._pluginInfoLiveData.value?.copy(
                        1,
                        data = pluginInfoBean
                    )
                    ?: throw NullPointerException(
                        "MutableLiveData<${PluginInfoModel::class.java}> not contain value."
                    )
            } else {
                Handler(Looper.getMainLooper()).post(
                    PluginInfoPost(
                        WebsocketViewModel._pluginInfoLiveData, pluginInfoBean
                    )
                )
            }
            // A nonzero errCode is thrown as a DataError after the plugin info has been published,
            // so the stop LiveData is left unchanged.
            if (pluginInfoBean.errCode != 0) {
                throw Errors.DataError(
                    pluginInfoBean.errCode,
                    pluginInfoBean.errMessage
                )
            }
            // The stop LiveData gets 1 in its first field and the device that was stopped. Off the
            // main thread, a PluginDevicePostRunnable built from that LiveData and the device is
            // posted instead.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                _pluginAccelerateStopLiveData.value =
                    _pluginAccelerateStopLiveData.value?.copy(
                        1,
                        device = pluginDevice
                    )
                    ?: throw NullPointerException(
                        "MutableLiveData<${PluginAccelerateModel::class.java}> not contain value."
                    )
            } else {
                Handler(Looper.getMainLooper()).post(
                    PluginDevicePostRunnable(
                        _pluginAccelerateStopLiveData, pluginDevice
                    )
                )
            }
        }
        is Results.Error -> throw result.error
    }
}
