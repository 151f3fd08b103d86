/*
 * Fetches plugin info for a router over the websocket and publishes progress and result to the
 * shared _pluginInfoLiveData. It first puts 2 in the LiveData's first field, then checks the user
 * id, token and router id. Next it sends a probe/get/pluginfo request and, on success, keeps the
 * acceleration timer in step, passes the bean to deviceHandler and publishes it with 1. Every
 * failure is thrown to the caller. pluginInfoErrorTimes is reset on success and set to 3 when the
 * plugin is offline.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper

import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.PluginInfoRequest
import com.garrolin.router.http.request.WebsocketRequest
import com.garrolin.router.model.PluginInfoModel
import com.garrolin.router.util.CryptUtil

internal suspend inline fun WebsocketViewModel.fetchPluginInfo(
    userId: Int?,
    destId: String?
) {
    // MutableLiveData.value may only be set on the main thread, so off it the update is posted to
    // the main looper and may land after later steps have run.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        WebsocketViewModel._pluginInfoLiveData.value =
            WebsocketViewModel._pluginInfoLiveData.value?.copy(2)
                ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
    } else {
        Handler(Looper.getMainLooper()).post {
            WebsocketViewModel._pluginInfoLiveData.value =
                WebsocketViewModel._pluginInfoLiveData.value?.copy(2)
                    ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
        }
    }
    if (userId == null) {
        throw ErrorEntity.NULL_USER.error
    }
    val token = websocketRepository.getToken()
    if (token.isNullOrEmpty()) {
        throw ErrorEntity.NULL_TOKEN.error
    }
    if (destId.isNullOrEmpty()) {
        throw ErrorEntity.NULL_ROUTER_ID.error
    } else {
        // sendId.getAndIncrement gives each request its own id; the token is read from the
        // repository again for both the plain and the MD5-hashed field.
        val request = WebsocketRequest(
            sendId.getAndIncrement(),
            "probe/get/pluginfo",
            websocketRepository.getToken(),
            CryptUtil.encodeMD5(websocketRepository.getToken()!!),
            destId = destId,
            data = PluginInfoRequest(userId)
        )
        // An Error result is rethrown.
        when (val result = websocketRepository.pluginInfo(request)) {
            is Results.Success -> {
                val pluginInfoBean = result.result
                if (pluginInfoBean.isPluginOffline()) {
                    // Count as the final failure so the exception handler reports it directly
                    pluginInfoErrorTimes = 3
                    throw ErrorEntity.WEBSOCKET_PLUGIN_OFFLINE.error
                }
                if (pluginInfoBean.pluginState == 4) {
                    pluginInfoBean.accelerateInfo?.let { accelerateInfo ->
                        // Keep the shown acceleration time running between updates from the router
                        if (pluginAccelerateTime < accelerateInfo.accelerateTime) {
                            // Example: the stored time is 100 and the router reports 120, so 120
                            // is stored and the clock recorded; if the router reports 120 again 30
                            // s after that record, the bean shows 150.
                            pluginAccelerateTime = accelerateInfo.accelerateTime
                            pluginAccelerateTimeRecord = System.currentTimeMillis()
                        } else if (pluginAccelerateTimeRecord > 0) {
                            accelerateInfo.accelerateTime +=
                                (System.currentTimeMillis() - pluginAccelerateTimeRecord) / 1000
                        }
                    }
                } else {
                    // Any state other than 4 clears the stored time and record, so the next
                    // state-4 reply starts counting afresh.
                    pluginAccelerateTime = 0
                    pluginAccelerateTimeRecord = 0
                }
                deviceHandler(pluginInfoBean)
                // A success clears the failure count kept by the exception handler.
                pluginInfoErrorTimes = 0
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    WebsocketViewModel._pluginInfoLiveData.value =
                        WebsocketViewModel._pluginInfoLiveData.value?.copy(
                            1,
                            data = pluginInfoBean
                        ) ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
                } else {
                    Handler(Looper.getMainLooper()).post {
                        WebsocketViewModel._pluginInfoLiveData.value =
                            WebsocketViewModel._pluginInfoLiveData.value?.copy(
                                1,
                                data = pluginInfoBean
                            ) ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
                    }
                }
            }
            is Results.Error -> {
                throw result.error
            }
        }
    }
}
