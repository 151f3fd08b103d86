/*
 * Starts plugin acceleration for one device over the websocket connection and reports its progress
 * through the start LiveData. The model is first set to loading (state 2, progress 0). The token,
 * user, router, device and game are then checked, and a "forward/accctrl" request is built and
 * sent. A progress job runs while the router's reply is awaited, for at most 60 s. A good reply
 * updates the plugin info model and then sets the start model to state 1 with progress 100. A
 * timeout sets state -1 with a timeout error, and every other failure is thrown to the caller.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.bean.RouterBean
import com.garrolin.router.bean.UserBean
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.PluginAccelerateConfigRequest
import com.garrolin.router.http.request.PluginAccelerateRequest
import com.garrolin.router.http.request.WebsocketRequest
import com.garrolin.router.model.PluginAccelerateModel
import com.garrolin.router.model.PluginInfoModel
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KLog
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * 插件加速—开始加速
 */
internal suspend fun WebsocketViewModel.pluginAccelerateStartAction(
    pluginDeviceBean: PluginDeviceBean?,
    userBean: UserBean?,
    routerBean: RouterBean?,
    password: String?
) {
    KLog.i("长连接数据", "插件开始加速——开始:$pluginDeviceBean")
    val loadingData = _pluginAccelerateStartLiveData
    // LiveData values may only be set on the main thread, so other threads post the update
    // instead. A posted update runs later, possibly after the checks below have already thrown.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        // The LiveData must already hold a model, because each update copies it; an empty LiveData
        // throws here.
        val model = loadingData.value
            ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
        loadingData.value = model.copy(state = 2, progress = 0)
    } else {
        Handler(Looper.getMainLooper()).post {
            val model = loadingData.value
                ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
            loadingData.value = model.copy(state = 2, progress = 0)
        }
    }
    val token = websocketRepository.getToken()
    // These checks run in order, so the first missing item picks the error. They run after the
    // state is set to 2, so a caller that catches them must reset that state itself.
    if (token.isNullOrEmpty()) throw ErrorEntity.NULL_TOKEN.error
    if (userBean == null) throw ErrorEntity.NULL_USER.error
    if (routerBean == null) throw ErrorEntity.NULL_ROUTER.error
    val deviceBean = pluginDeviceBean ?: throw ErrorEntity.NULL_DEVICE.error
    if (deviceBean.recordGame == null) throw ErrorEntity.NULL_GAME.error
    // Returns the current value and advances it, so the next request gets the next number.
    val seqId = this.sendId.getAndIncrement()
    val authToken = websocketRepository.getToken()
    // The raw token is sent as the token field and its MD5 hash as the source id.
    val authKey = CryptUtil.encodeMD5(
        websocketRepository.getToken()!!
    )
    val routerId = routerBean.routerId
    val userId = userBean.userId
    val loginId = userBean.loginId
    val gameId = deviceBean.recordGame!!.gameId
    val gameName = deviceBean.recordGame!!.gameName
    val gameType = deviceBean.recordGame!!.gameType
    // Area and server ids fall back to 0 when missing; the name fields pass through as they are,
    // even when null.
    val areaId = deviceBean.recordGame!!.areaId ?: 0
    val areaName = deviceBean.recordGame!!.areaName
    val zoneName = deviceBean.recordGame!!.zoneName
    val serverId = deviceBean.recordGame!!.serverId ?: 0
    val serverName = deviceBean.recordGame!!.serverName
    val networkType = deviceBean.type
    val gatewayIP = deviceBean.ip
    val gatewayMac = deviceBean.mac
    val configRequest = PluginAccelerateConfigRequest(
        1,
        gameId,
        gameName,
        gameType,
        areaId,
        areaName,
        zoneName,
        serverId,
        serverName,
        networkType,
        null,
        gatewayIP,
        gatewayMac
    )
    val dataRequest = PluginAccelerateRequest(
        userId = userId,
        userName = loginId,
        userPassword = password,
        config = configRequest
    )
    val request = WebsocketRequest(
        seq = seqId,
        cmd = "forward/accctrl",
        token = authToken,
        srcId = authKey,
        data = dataRequest,
        destId = routerId
    )
    try {
        // The command must finish within 60000 ms. When time runs out, it and the progress job
        // are cancelled; on success the progress job is cancelled before 1 is posted, so no later
        // state 2 follows it.
        withTimeout(60000L) {
            // The progress job is a child of the timeout scope, so it runs alongside the command.
            // withTimeout cannot return until that job ends, and any exception thrown in the block
            // cancels the job with it.
            val progressJob = launch { runPluginAccelerateProgress(this@pluginAccelerateStartAction) }
            val checkResponse =
                websocketRepository.pluginCommand(request)
            if (checkResponse is Results.Success) {
                val response = checkResponse.result
                KLog.i("长连接数据", "插件开始加速——成功")
                // deviceHandler sees every successful reply, including ones whose errCode reports
                // a failure.
                deviceHandler(response)
                // A non-zero errCode leaves the block as a DataError. Only timeouts are caught
                // below, so this error reaches the caller.
                if (response.errCode != 0) throw Errors.DataError(response.errCode, response.errMessage)
                val infoData = WebsocketViewModel._pluginInfoLiveData
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    val model = infoData.value
                        ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
                    // The info model gets the reply with state 1 even when the acceleration checks
                    // just below fail.
                    infoData.value = model.copy(state = 1, data = response)
                } else {
                    Handler(Looper.getMainLooper()).post(PluginInfoPostRunnable(infoData, response))
                }
                // The offline case is checked first so it gets its own message; any other
                // unsuccessful status gets the general one.
                if (!response.isPluginAccSuccess()) {
                    if (response.isPluginOffline()) {
                        throw Errors.DataError(message = "加速失败，插件不在线")
                    }
                    throw Errors.DataError(message = "加速失败，插件状态异常")
                }
                progressJob.cancel()
                val completedData = _pluginAccelerateStartLiveData
                if (Thread.currentThread() == Looper.getMainLooper().thread) {
                    val model = completedData.value
                        ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
                    completedData.value = model.copy(state = 1, progress = 100)
                } else {
                    Handler(Looper.getMainLooper()).post(PluginAccelerateCompletePost(completedData))
                }
            } else if (checkResponse is Results.Error) {
                // An error result is rethrown unchanged and, like the errors above, skips the
                // timeout handler.
                throw checkResponse.error
            }
        }
    } catch (e: TimeoutCancellationException) {
        KLog.i("长连接数据", "插件开始加速——超时:$e")
        val timeoutData = _pluginAccelerateStartLiveData
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = timeoutData.value
                ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
            // State -1 marks the failure, and the error field carries the timeout for observers.
            timeoutData.value = model.copy(state = -1, error = Errors.TimeOutError(message = "加速超时"))
        } else {
            Handler(Looper.getMainLooper()).post {
                val model = timeoutData.value
                    ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
                timeoutData.value = model.copy(state = -1, error = Errors.TimeOutError(message = "加速超时"))
            }
        }
    }
}
