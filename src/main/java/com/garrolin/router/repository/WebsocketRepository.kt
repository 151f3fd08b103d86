/*
 * Fronts the websocket link, reading the token and device-display settings from local storage and
 * sending connect, disconnect and plugin requests to the remote source. Connect and disconnect
 * report through a callback rather than a return value, while each plugin request returns a
 * Results.
 */
package com.garrolin.router.repository

import com.garrolin.router.bean.DeviceBean
import com.garrolin.router.bean.PluginInfoBean
import com.garrolin.router.bean.PluginLoginBean
import com.garrolin.router.bean.PluginUpdateCheckBean
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.PluginInfoRequest
import com.garrolin.router.http.request.PluginLoginRequest
import com.garrolin.router.http.request.WebsocketRequest
import com.garrolin.router.source.local.WebsocketLocalDataSource
import com.garrolin.router.source.remote.WebsocketRemoteDataSource

class WebsocketRepository(
    private val local: WebsocketLocalDataSource,
    private val remote: WebsocketRemoteDataSource,
) : IRepository {

    fun getToken(): String? = local.token

    fun isShowAllDevice(): Boolean = local.isShowAllDevice

    fun getSupportDeviceList(): List<DeviceBean>? = local.supportDeviceList

    /**
     * The token is supplied by the caller rather than read through getToken, so it may differ from
     * the stored one.
     */
    suspend fun connectWebsocket(token: String, result: (Results<Any?>) -> Unit) =
        remote.connectWebsocket(token, result)

    suspend fun disconnectWebsocket(result: (Results<Any?>) -> Unit) =
        remote.disconnectWebsocket(result)

    suspend fun pluginInfo(request: WebsocketRequest<PluginInfoRequest>): Results<PluginInfoBean> =
        remote.pluginInfo(request)

    suspend fun pluginLogin(request: WebsocketRequest<PluginLoginRequest>): Results<PluginLoginBean> =
        remote.pluginLogin(request)

    suspend fun pluginUpdateCheck(request: WebsocketRequest<PluginInfoRequest>): Results<PluginUpdateCheckBean> =
        remote.pluginUpdateCheck(request)

    /**
     * A request with any payload type is accepted, but the reply is typed as PluginInfoBean.
     */
    suspend fun pluginCommand(request: WebsocketRequest<*>): Results<PluginInfoBean> =
        remote.pluginCommand(request)

    /**
     * Writes only local storage. isShowAllDevice() returns the new value afterwards.
     */
    suspend fun showAllDevice(isShowAllDevice: Boolean) {
        local.isShowAllDevice = isShowAllDevice
    }
}
