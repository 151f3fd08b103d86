/*
 * Sends plugin commands to a router over a websocket and reports each command's progress to the UI
 * as a state model on LiveData. Each public call runs on the IO dispatcher with its own
 * CoroutineExceptionHandler. It checks its inputs, builds a WebsocketRequest with a fresh id, the
 * token and the token's MD5, and hands it to WebsocketRepository. It posts 2 when work starts, 1
 * on success and -1 with an error when anything throws. The connect, disconnect and plugin-info
 * models and the per-device game cache sit in the companion object, so every instance shares them.
 * Connecting or disconnecting cancels the plugin-info polling loop and the simulated update
 * progress.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrolin.router.App
import com.garrolin.router.bean.GameBean
import com.garrolin.router.bean.GameServerInfo
import com.garrolin.router.bean.GameZone
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.bean.PluginInfoBean
import com.garrolin.router.bean.RouterBean
import com.garrolin.router.bean.UserBean
import com.garrolin.router.error.CodeError
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.error.Errors
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.GameAreaRequest
import com.garrolin.router.http.request.PluginAccelerateConfigRequest
import com.garrolin.router.http.request.PluginAccelerateRequest
import com.garrolin.router.http.request.PluginDeviceRequest
import com.garrolin.router.http.request.PluginInfoRequest
import com.garrolin.router.http.request.PluginUpdateRequest
import com.garrolin.router.http.request.WebsocketRequest
import com.garrolin.router.model.PluginAccelerateModel
import com.garrolin.router.model.PluginInfoModel
import com.garrolin.router.model.PluginUninstallModel
import com.garrolin.router.model.PluginUpdateCheckModel
import com.garrolin.router.model.PluginUpdateDeviceModel
import com.garrolin.router.model.PluginUpdateModel
import com.garrolin.router.model.PluginWakenModel
import com.garrolin.router.model.WebsocketConnectModel
import com.garrolin.router.model.WebsocketDisconnectModel
import com.garrolin.router.repository.GameRepository
import com.garrolin.router.repository.WebsocketRepository
import com.garrolin.router.util.AddressUtil
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.util.KLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Each command has a private LiveData and a public read-only view of it. Every private LiveData
 * starts from an initial model, because postModel throws on a null value.
 */
class WebsocketViewModel(
    internal val websocketRepository: WebsocketRepository,
    private val gameRepository: GameRepository
) :
    BaseViewModel() {

    /**
     * Holds the loop started by pollPluginInfo; it is cancelled by cancelPollPluginInfo, by a new
     * poll and by cancelJob.
     */
    private var jobPluginInfo: Job? = null
    /**
     * Holds the simulated progress loop of pluginUpdate. It is shared with cancelJob, so
     * connecting or disconnecting also stops the progress.
     */
    internal var jobPluginUpdateProgress: Job? = null
    internal var pluginAccelerateTime: Long = 0
    internal var pluginAccelerateTimeRecord: Long = 0
    /**
     * Set back to 0 whenever a connect or disconnect starts, so failures counted before a new
     * connection do not carry over.
     */
    internal var pluginInfoErrorTimes = 0

    /**
     * getAndIncrement is atomic, so requests built at the same time on IO threads still get
     * distinct ids. The first request gets 1 and the next gets 2.
     */
    internal val sendId = AtomicLong(1) // 发送消息的ID

    /**
     * These three read from the companion's shared LiveData, so they report the same state in
     * every instance.
     */
    val websocketConnectLiveData: LiveData<WebsocketConnectModel> = _websocketConnectLiveData
    val websocketDisconnectLiveData: LiveData<WebsocketDisconnectModel> = _websocketDisconnectLiveData
    val pluginInfoLiveData: LiveData<PluginInfoModel> = _pluginInfoLiveData

    /**
     * Starts from the flag the repository holds when the view model is built.
     */
    internal val _showAllDeviceLiveData = MutableLiveData(websocketRepository.isShowAllDevice())
    val showAllDeviceLiveData: LiveData<Boolean> = _showAllDeviceLiveData

    internal val _pluginAccelerateStartLiveData = MutableLiveData(PluginAccelerateModel.initial())
    val pluginAccelerateStartLiveData: LiveData<PluginAccelerateModel> = _pluginAccelerateStartLiveData

    internal val _pluginAccelerateStopLiveData = MutableLiveData(PluginAccelerateModel.initial())
    val pluginAccelerateStopLiveData: LiveData<PluginAccelerateModel> = _pluginAccelerateStopLiveData

    internal val _pluginUpdateCheckLiveData = MutableLiveData(PluginUpdateCheckModel.initial())
    val pluginUpdateCheckLiveData: LiveData<PluginUpdateCheckModel> = _pluginUpdateCheckLiveData

    internal val _pluginUpdateLiveData = MutableLiveData(PluginUpdateModel.initial())
    val pluginUpdateLiveData: LiveData<PluginUpdateModel> = _pluginUpdateLiveData

    internal val _pluginUpdateDeviceLiveData = MutableLiveData(PluginUpdateDeviceModel.initial())
    val pluginUpdateDeviceLiveData: LiveData<PluginUpdateDeviceModel> = _pluginUpdateDeviceLiveData

    internal val _pluginUninstallLiveData = MutableLiveData(PluginUninstallModel.initial())
    val pluginUninstallLiveData: LiveData<PluginUninstallModel> = _pluginUninstallLiveData

    internal val _pluginWakenLiveData = MutableLiveData(PluginWakenModel.initial())
    val pluginWakenLiveData: LiveData<PluginWakenModel> = _pluginWakenLiveData

    /**
     * Starts the websocket connection unless a connect is already in progress, and reports the
     * result on the shared connect LiveData.
     */
    fun connectWebsocket() {
        val connectWebsocketExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "开始长连接——异常:" + throwable)
            _websocketConnectLiveData.postModel {
                copy(
                    state = -1, error = throwable
                )
            }
        }
        // State 2 marks a connect that is running. Called on the main thread, postModel sets 2 at
        // once, so a second call made right after returns here.
        if (_websocketConnectLiveData.value?.state == 2) {
            KLog.i("长连接数据", "开始长连接——执行中")
            return
        }

        KLog.i("长连接数据", "开始长连接——开始")
        _websocketConnectLiveData.postModel { copy(state = 2) }
        // The launch itself posts nothing else. A thrown error reaches the handler above, which
        // posts -1 with the raw throwable and no convert.
        viewModelScope.launch(Dispatchers.IO + connectWebsocketExceptionHandler) {
            // Stops polling and the update progress before reconnecting, so no old loop keeps
            // sending requests.
            cancelJob()
            pluginInfoErrorTimes = 0
            val token = websocketRepository.getToken()
            // A null or empty token throws NULL_TOKEN's error, and the handler turns it into state
            // -1.
            if (token.isNullOrEmpty()) {
                throw ErrorEntity.NULL_TOKEN.error
            }
            // The repository reports through this callback. Success posts 1 and Error posts -1
            // with the repository's error.
            websocketRepository.connectWebsocket(token!!) { result ->
                when (result) {
                    is Results.Success -> _websocketConnectLiveData.postModel { copy(state = 1) }
                    is Results.Error -> _websocketConnectLiveData.postModel { copy(state = -1, error = result.error) }
                }
            }
        }
    }

    /**
     * Mirrors connectWebsocket for closing the connection: the same guard on state 2, the same job
     * cancel, the same counter reset and the same mapping of the callback result.
     */
    fun disconnectWebsocket() {
        val disconnectWebsocketExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "停止长连接——异常:" + throwable)
            _websocketDisconnectLiveData.postModel {
                copy(
                    state = -1, error = throwable
                )
            }
        }
        if (_websocketDisconnectLiveData.value?.state == 2) {
            KLog.i("长连接数据", "停止长连接——执行中")
            return
        }

        KLog.i("长连接数据", "停止长连接——开始")
        _websocketDisconnectLiveData.postModel { copy(state = 2) }
        viewModelScope.launch(Dispatchers.IO + disconnectWebsocketExceptionHandler) {
            // Cancelling first keeps the polling loop from sending requests on a socket that is
            // closing.
            cancelJob()
            pluginInfoErrorTimes = 0
            websocketRepository.disconnectWebsocket { result ->
                when (result) {
                    is Results.Success -> _websocketDisconnectLiveData.postModel { copy(state = 1) }
                    is Results.Error -> _websocketDisconnectLiveData.postModel { copy(state = -1, error = result.error) }
                }
            }
        }
    }

    /**
     * Cancels both jobs and clears the references, so a later cancel call finds null and does
     * nothing.
     */
    private fun cancelJob() {
        jobPluginUpdateProgress?.cancel()
        jobPluginUpdateProgress = null
        jobPluginInfo?.cancel()
        jobPluginInfo = null
    }

    /**
     * Each call starts its own fetch in viewModelScope. The fetch is not a child of the poll job,
     * so cancelling polling does not stop a fetch that is already running.
     */
    fun pluginInfo(
        userId: Int?, routerVendor: String?, routerModel: String?, destId: String?
    ) {
        // The handler counts failures in a row and, from the third on, posts -1 with the plugin
        // info error entity (its builtin variant for built-in routers) that RouterFragment checks.
        val pluginInfoExceptionHandler = WebsocketViewModelPluginInfoExceptionHandler(
            CoroutineExceptionHandler, this, routerVendor, routerModel
        )
        viewModelScope.launch(Dispatchers.IO + pluginInfoExceptionHandler) {
            KLog.i("长连接数据", "插件信息获取——开始")
            fetchPluginInfo(userId, destId)
        }
    }

    /**
     * Sorts and patches the device list in place. When deviceInfoList is null it returns before
     * doing anything. An error from the game-area request propagates to the caller's handler.
     */
    internal suspend fun deviceHandler(data: PluginInfoBean) {
        // The bean declares a List; Gson and the parcel constructor fill it with an ArrayList, which
        // is sorted and patched in place below.
        val deviceInfoList = data.deviceInfoList as MutableList<PluginDeviceBean>? ?: return
        // The accelerate info goes to the first device whose mac equals devMac. An empty devMac,
        // or no matching mac, leaves every device unchanged.
        data.accelerateInfo?.let { accelerateInfo ->
            if (!accelerateInfo.devMac.isNullOrEmpty()) {
                deviceInfoList.firstOrNull { it.mac == accelerateInfo.devMac }?.accelerateInfo = accelerateInfo
            }
        }
        // The game record is matched to a device by mac, the same way as the accelerate info.
        data.recordGame?.let { recordGame ->
            if (!recordGame.devMac.isNullOrEmpty()) {
                deviceInfoList.firstOrNull { it.mac == recordGame.devMac }?.let { device ->
                    KLog.i("处理设备列表", deviceRecordGame[device].toString())
                    // The cache lookup uses the bean's equals and hashCode. Once an entry exists
                    // for a device, it is kept and the area list is not fetched again.
                    if (deviceRecordGame[device] == null) {
                        if (recordGame.gameZone.isNullOrEmpty()) {
                            // 记录的游戏缺少区服信息时，先请求区服列表
                            KLog.i("处理设备列表", "调用接口")
                            // The signed area request needs the game id and this phone's device
                            // id.
                            val request = GameAreaRequest(recordGame.gameId, DeviceUtil.getDeviceId(App.instance))
                            request.sign = CryptUtil.encryptRequest(1, null, request)
                            KLog.i("签名数据sign，" + request.sign)
                            val results = gameRepository.getGameAreaList(request)
                            when (results) {
                                is Results.Success -> {
                                    // Each area becomes a GameZone with both its server objects
                                    // and a list of just the server ids, in the same order.
                                    deviceRecordGame[device] = recordGame.copy(
                                        gameZone = results.result.areaList?.map { area ->
                                            GameZone(
                                                area.areaId,
                                                area.areaName,
                                                area.serverList.map { GameServerInfo(it.serverId, it.serverName) },
                                                area.serverList.map { it.serverId }
                                            )
                                        }
                                    )
                                }
                                is Results.Error -> {
                                    // The exception leaves deviceHandler, so no device in this
                                    // call gets the cached record.
                                    throw results.error
                                }
                            }
                        } else {
                            // A record that already has zones is cached as it is.
                            deviceRecordGame[device] = recordGame
                        }
                    }
                    // The device gets the record as received. replaceAll below swaps in the cached
                    // copy that has zones.
                    device.recordGame = recordGame
                }
            }
        }
        // with(AddressUtil) brings the ipToLong extension into scope for the comparator.
        with(AddressUtil) {
            // The keys are applied in order: accelerating devices first, then devices with a game
            // record, then isCanAcc (0), isUnknown (1) and the rest (2), then the Long from
            // ipToLong. Take A, which is accelerating, and B, which is not but has a game. A sorts
            // first whatever their ips are.
            deviceInfoList.sortWith(
                compareBy<PluginDeviceBean> { if (it.accelerateInfo != null) 0 else 1 }
                    .thenComparing { device -> if (device.recordGame != null) 0 else 1 }
                    .thenComparing { device -> if (device.isCanAcc()) 0 else if (device.isUnknown()) 1 else 2 }
                    .thenComparing { device -> device.ip.ipToLong() }
            )
        }
        // replaceAll is used for its side effect, since every element is returned unchanged. Each
        // device with a cache entry gets its zone-complete record back.
        deviceInfoList.replaceAll { device ->
            deviceRecordGame[device]?.let { device.recordGame = it }
            device
        }
    }

    /**
     * Starts accelerating the given device on the router. A CodeError passes to the LiveData
     * unchanged; any other failure becomes a DataError with the fixed start-failure message.
     */
    fun pluginAccelerateStart(user: UserBean?, router: RouterBean?, pluginDevice: PluginDeviceBean?, password: String?) {
        val pluginAccelerateExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "插件开始加速——异常:" + throwable)
            _pluginAccelerateStartLiveData.postModel {
                copy(
                    state = -1, error = convert(
                        throwable, "开始加速失败"
                    )
                )
            }
        }
        viewModelScope.launch(Dispatchers.IO + pluginAccelerateExceptionHandler) {
            // The action posts state 2 with a simulated progress, bounds the command at 60 s and
            // publishes the plugin info before it posts 1.
            pluginAccelerateStartAction(pluginDevice, user, router, password)
        }
    }

    /**
     * Stops acceleration for one device. The request carries that device's game, area and server
     * so the router can tell what to stop.
     */
    fun pluginAccelerateStop(user: UserBean?, router: RouterBean?, pluginDevice: PluginDeviceBean?) {
        val pluginAccelerateExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "插件停止加速——异常:" + throwable)
            _pluginAccelerateStopLiveData.postModel {
                copy(
                    state = -1, error = convert(
                        throwable, "停止加速失败"
                    )
                )
            }
        }
        viewModelScope.launch(Dispatchers.IO + pluginAccelerateExceptionHandler) {
            KLog.i("长连接数据", "插件停止加速——开始")
            // The device is posted with state 2. Later copies keep it, so a -1 posted by the
            // handler still names the device.
            _pluginAccelerateStopLiveData.postModel { copy(state = 2, device = pluginDevice) }
            // The checks run in a fixed order: token, user, router, device, then the device's game
            // record. The first one missing decides which error is posted.
            val token = websocketRepository.getToken()
            if (token.isNullOrEmpty()) {
                throw ErrorEntity.NULL_TOKEN.error
            }
            if (user == null) {
                throw ErrorEntity.NULL_USER.error
            }
            if (router == null) {
                throw ErrorEntity.NULL_ROUTER.error
            }
            if (pluginDevice == null) {
                throw ErrorEntity.NULL_DEVICE.error
            }
            if (pluginDevice.recordGame == null) {
                throw ErrorEntity.NULL_GAME.error
            }
            // The null check above guarantees this non-null assertion succeeds.
            val recordGame = pluginDevice.recordGame!!
            // A null areaId or serverId is sent as 0, and the user's third field is sent empty.
            val request = WebsocketRequest(
                sendId.getAndIncrement(), CMD_ACCELERATE, token, CryptUtil.encodeMD5(token),
                destId = router.routerId,
                data = PluginAccelerateRequest(
                    user.userId, user.loginId, "",
                    config = PluginAccelerateConfigRequest(
                        2, recordGame.gameId, recordGame.gameName, recordGame.gameType,
                        recordGame.areaId ?: 0, recordGame.areaName, recordGame.zoneName,
                        recordGame.serverId ?: 0, recordGame.serverName, pluginDevice.type, null,
                        pluginDevice.ip, pluginDevice.mac
                    )
                )
            )
            // The timeout is caught here, so it never reaches the handler. This branch posts its
            // own DataError, and the device stays on the model.
            try {
                // Stopping is bounded at 10000 ms (starting at 60000 ms, in the start action). The
                // reply also marks the plugin info as stopped before the stop is posted as 1.
                withTimeout(10000) {
                    sendPluginAccelerateStop(request, pluginDevice)
                }
            } catch (e: TimeoutCancellationException) {
                KLog.i("长连接数据", "插件停止加速——超时:" + e)
                _pluginAccelerateStopLiveData.postModel {
                    copy(
                        state = -1, device = pluginDevice, error = Errors.DataError(
                            message = "停止加速失败"
                        )
                    )
                }
            }
        }
    }

    /**
     * Asks the router whether a plugin update exists. On success the reply's result is stored as
     * data on the check model.
     */
    fun pluginUpdateCheck(userId: Int?, destId: String?) {
        val pluginUpdateCheckExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "插件更新检查——异常:" + throwable)
            _pluginUpdateCheckLiveData.postModel {
                copy(
                    state = -1, error = convert(
                        throwable, "检查更新失败"
                    )
                )
            }
        }
        viewModelScope.launch(Dispatchers.IO + pluginUpdateCheckExceptionHandler) {
            KLog.i("长连接数据", "插件更新检查——开始")
            // State 2 is posted before validation, so a missing user, router id or token shows as
            // 2 followed by -1.
            _pluginUpdateCheckLiveData.postModel { copy(state = 2) }
            if (userId == null) {
                throw ErrorEntity.NULL_USER.error
            }
            if (destId.isNullOrEmpty()) {
                throw ErrorEntity.NULL_ROUTER_ID.error
            }
            val token = websocketRepository.getToken()
            if (token.isNullOrEmpty()) {
                throw ErrorEntity.NULL_TOKEN.error
            }
            val request = WebsocketRequest(
                sendId.getAndIncrement(), CMD_UPDATE_CHECK, token, CryptUtil.encodeMD5(token),
                destId = destId, data = PluginInfoRequest(userId)
            )
            // The check uses pluginUpdateCheck because it needs the reply's data; the other
            // commands only need pluginCommand to succeed.
            val result = websocketRepository.pluginUpdateCheck(request)
            when (result) {
                is Results.Success -> {
                    KLog.i("长连接数据", "插件更新检查——成功：" + result.result)
                    _pluginUpdateCheckLiveData.postModel {
                        copy(
                            state = 1, data = result.result
                        )
                    }
                }
                is Results.Error -> {
                    throw result.error
                }
            }
        }
    }

    /**
     * Installs the given version. isPre picks CMD_UPDATE_PRE instead of CMD_UPDATE, and simulated
     * progress runs until the command returns.
     */
    fun pluginUpdate(userId: Int?, destId: String?, version: String, isPre: Boolean) {
        val pluginUpdateExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "插件更新——异常:" + throwable)
            // The progress loop is stopped before -1 is posted, so no further state-2 progress is
            // posted after the failure.
            jobPluginUpdateProgress?.cancel()
            jobPluginUpdateProgress = null
            _pluginUpdateLiveData.postModel {
                copy(
                    state = -1, error = convert(
                        throwable, "更新失败"
                    )
                )
            }
        }
        viewModelScope.launch(Dispatchers.IO + pluginUpdateExceptionHandler) {
            KLog.i("长连接数据", "插件更新——开始")
            // This starts before validation, so a missing user or token still briefly shows
            // progress 0.
            progressUpdate()
            if (userId == null) {
                throw ErrorEntity.NULL_USER.error
            }
            if (destId.isNullOrEmpty()) {
                throw ErrorEntity.NULL_ROUTER_ID.error
            }
            val token = websocketRepository.getToken()
            if (token.isNullOrEmpty()) {
                throw ErrorEntity.NULL_TOKEN.error
            }
            val request = WebsocketRequest(
                sendId.getAndIncrement(),
                if (isPre) CMD_UPDATE_PRE else CMD_UPDATE,
                token,
                CryptUtil.encodeMD5(token),
                destId = destId,
                data = PluginUpdateRequest(userId, version)
            )
            // The launch waits here while the child progress job keeps posting.
            val result = websocketRepository.pluginCommand(request)
            when (result) {
                is Results.Success -> {
                    KLog.i("长连接数据", "插件更新——成功：" + result.result)
                    // The progress job is a child of this launch, so the launch cannot complete
                    // until it ends. Cancelling it here lets the launch finish, and no further
                    // progress is posted.
                    jobPluginUpdateProgress?.cancel()
                    jobPluginUpdateProgress = null
                    _pluginUpdateLiveData.postModel {
                        copy(
                            state = 1
                        )
                    }
                }
                is Results.Error -> {
                    throw result.error
                }
            }
        }
    }

    /**
     * Launched on the caller's scope, so the progress job is a child of the update coroutine and
     * is cancelled with it if that coroutine fails.
     */
    private fun CoroutineScope.progressUpdate() {
        /**假进度功能*/
        jobPluginUpdateProgress?.cancel()
        // Any earlier progress job is cancelled just above, so a second update restarts the count
        // from 0.
        jobPluginUpdateProgress = launch(Dispatchers.IO) {
            var progress = 0
            // Progress is posted at 0, 1, …, 97, one value every 500 ms. 97 is posted at 48.5 s
            // and the loop exits at 49 s, after which the value stays at 97 until the command
            // returns.
            while (progress < 98) {
                _pluginUpdateLiveData.postModel {
                    copy(
                        state = 2, progress = progress
                    )
                }
                delay(500)
                progress++
            }
        }
    }

    /**
     * Sends the device's mac and type to the router. The mac must not be null or empty, and
     * deviceType is sent as given.
     */
    fun pluginUpdateDevice(userId: Int?, destId: String?, deviceMac: String?, deviceType: Int) {
        val pluginUpdateDeviceExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "插件更新设备——异常:" + throwable)
            _pluginUpdateDeviceLiveData.postModel {
                copy(
                    state = -1, error = convert(
                        throwable, "更新设备失败"
                    )
                )
            }
        }
        viewModelScope.launch(Dispatchers.IO + pluginUpdateDeviceExceptionHandler) {
            KLog.i("长连接数据", "插件更新设备——开始")
            _pluginUpdateDeviceLiveData.postModel { copy(state = 2) }
            if (userId == null) {
                throw ErrorEntity.NULL_USER.error
            }
            if (destId.isNullOrEmpty()) {
                throw ErrorEntity.NULL_ROUTER_ID.error
            }
            if (deviceMac.isNullOrEmpty()) {
                throw ErrorEntity.NULL_DEVICE_MAC.error
            }
            val token = websocketRepository.getToken()
            if (token.isNullOrEmpty()) {
                throw ErrorEntity.NULL_TOKEN.error
            }
            val request = WebsocketRequest(
                sendId.getAndIncrement(), CMD_UPDATE_DEVICE, token, CryptUtil.encodeMD5(token),
                destId = destId, data = PluginDeviceRequest(deviceMac, deviceType)
            )

            // Only the success or failure of the reply is used; its result is logged but not
            // stored on the model.
            val result = websocketRepository.pluginCommand(request)
            when (result) {
                is Results.Success -> {
                    KLog.i("长连接数据", "插件更新设备——成功：" + result.result)
                    _pluginUpdateDeviceLiveData.postModel {
                        copy(
                            state = 1
                        )
                    }
                }
                is Results.Error -> {
                    throw result.error
                }
            }
        }
    }

    /**
     * Uninstalls the plugin from the router. The body is the user id only, the same one that the
     * update check and waken send.
     */
    fun pluginUninstall(userId: Int?, destId: String?) {
        val pluginUninstallExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "插件卸载——异常:" + throwable)
            _pluginUninstallLiveData.postModel {
                copy(
                    state = -1, error = convert(
                        throwable, "卸载失败"
                    )
                )
            }
        }
        viewModelScope.launch(Dispatchers.IO + pluginUninstallExceptionHandler) {
            KLog.i("长连接数据", "插件卸载——开始")
            _pluginUninstallLiveData.postModel { copy(state = 2) }
            if (userId == null) {
                throw ErrorEntity.NULL_USER.error
            }
            if (destId.isNullOrEmpty()) {
                throw ErrorEntity.NULL_ROUTER_ID.error
            }
            val token = websocketRepository.getToken()
            if (token.isNullOrEmpty()) {
                throw ErrorEntity.NULL_TOKEN.error
            }
            val request = WebsocketRequest(
                sendId.getAndIncrement(), CMD_UNINSTALL, token, CryptUtil.encodeMD5(token),
                destId = destId, data = PluginInfoRequest(userId)
            )

            val result = websocketRepository.pluginCommand(request)
            when (result) {
                is Results.Success -> {
                    KLog.i("长连接数据", "插件卸载——成功：" + result.result)
                    _pluginUninstallLiveData.postModel {
                        copy(
                            state = 1
                        )
                    }
                }
                is Results.Error -> {
                    throw result.error
                }
            }
        }
    }

    /**
     * Wakes the plugin on the router, with the same checks, body and state flow as uninstall.
     */
    fun pluginWaken(userId: Int?, destId: String?) {
        val pluginWakenExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "插件唤醒——异常:" + throwable)
            _pluginWakenLiveData.postModel {
                copy(
                    state = -1, error = convert(
                        throwable, "唤醒失败"
                    )
                )
            }
        }
        viewModelScope.launch(Dispatchers.IO + pluginWakenExceptionHandler) {
            KLog.i("长连接数据", "插件唤醒——开始")
            _pluginWakenLiveData.postModel { copy(state = 2) }
            if (userId == null) {
                throw ErrorEntity.NULL_USER.error
            }
            if (destId.isNullOrEmpty()) {
                throw ErrorEntity.NULL_ROUTER_ID.error
            }
            val token = websocketRepository.getToken()
            if (token.isNullOrEmpty()) {
                throw ErrorEntity.NULL_TOKEN.error
            }
            val request = WebsocketRequest(
                sendId.getAndIncrement(), CMD_WAKEN, token, CryptUtil.encodeMD5(token),
                destId = destId, data = PluginInfoRequest(userId)
            )

            // A Results.Error is rethrown so the handler's convert decides the message posted with
            // -1.
            val result = websocketRepository.pluginCommand(request)
            when (result) {
                is Results.Success -> {
                    KLog.i("长连接数据", "插件唤醒——成功：" + result.result)
                    _pluginWakenLiveData.postModel {
                        copy(
                            state = 1
                        )
                    }
                }
                is Results.Error -> {
                    throw result.error
                }
            }
        }
    }

    /**
     * Calls pluginInfo right away and again every 3000 ms until the job is cancelled. Calls at 0
     * s, 3 s and 6 s are launched even if earlier fetches have not finished.
     */
    fun pollPluginInfo(
        userId: Int?, routerVendor: String?, routerModel: String?, destId: String?
    ) {
        val pluginInfoExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "插件信息获取——异常:" + throwable)
        }

        // Cancelling the old loop first keeps only one poll loop running for this instance.
        jobPluginInfo?.cancel()
        jobPluginInfo = viewModelScope.launch(Dispatchers.IO + pluginInfoExceptionHandler) {
            // isActive turns false on cancel, and delay also throws on cancel, so the loop stops
            // at whichever comes first.
            while (isActive) {
                pluginInfo(userId, routerVendor, routerModel, destId)
                delay(3000)
            }
        }
    }

    /**
     * Stops future polls only. A fetch that pluginInfo has already launched runs to the end.
     */
    fun cancelPollPluginInfo() {
        KLog.i("取消用户VIP数据到期处理事件")
        jobPluginInfo?.cancel()
        jobPluginInfo = null
    }

    /**
     * Looks the router up in the repository's support list. A lookup with no match, no list, or a
     * matched model whose status is not 1 gives false.
     */
    internal fun isBuiltinRouter(routerVendor: String?, routerModel: String?): Boolean {
        // Without a model nothing can match, so the list is not read.
        return if (routerModel.isNullOrEmpty()) {
            false
        } else if (routerVendor.isNullOrEmpty()) {
            websocketRepository.getSupportDeviceList()?.let { list ->
                for (supportDeviceBean in list) {
                    // Models match by prefix in either direction, ignoring case. Router model
                    // "M1Pro" matches entry "M1", and router model "M1" matches entry "M1Pro".
                    val supportBuiltInBean = supportDeviceBean.supportBuiltInList?.firstOrNull {
                        it.model.startsWith(routerModel, true) || routerModel.startsWith(it.model, true)
                    }
                    if (supportBuiltInBean != null) {
                        // The return leaves isBuiltinRouter. The first list with a matching model
                        // decides the result, and later lists are not checked.
                        return supportBuiltInBean.status == 1
                    }
                }
                return false
            } ?: false
        } else if (routerVendor.startsWith("ASUS", true)) {
            false
        } else {
            // The first support entry whose vendor is a case-insensitive prefix of routerVendor is
            // used. A null supportBuiltInList makes the comparison null == 1, which is false.
            websocketRepository.getSupportDeviceList()?.let { list ->
                list.firstOrNull { routerVendor.startsWith(it.vendor, true) }
                    ?.let { supportDeviceBean ->
                        return supportDeviceBean.supportBuiltInList?.firstOrNull {
                            it.model.startsWith(routerModel, true) || routerModel.startsWith(it.model, true)
                        }?.status == 1
                    }
                return false
            } ?: false
        }
    }

    /**
     * Saves the show-all-devices choice and posts it to showAllDeviceLiveData.
     */
    fun showAllDevice(isShowAllDevice: Boolean) {
        val showAllDeviceExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "显示全部设备——异常:" + throwable)
            // On failure the LiveData falls back to the value from
            // websocketRepository.isShowAllDevice().
            _showAllDeviceLiveData.postValue(websocketRepository.isShowAllDevice())
        }
        viewModelScope.launch(Dispatchers.IO + showAllDeviceExceptionHandler) {
            // Stores the flag in the repository and posts what the repository then reports.
            updateShowAllDevice(isShowAllDevice)
        }
    }

    /**
     * Puts the chosen game on the device as its record; failures are only logged.
     */
    fun updatePluginInfo(device: PluginDeviceBean?, game: GameBean?) {
        val updatePluginInfoExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            KLog.i("长连接数据", "更新设备游戏记录——异常:" + throwable)
        }
        viewModelScope.launch(Dispatchers.IO + updatePluginInfoExceptionHandler) {
            // The cache is written as well as the device list, because deviceHandler copies the
            // cached game back onto the device after each plugin-info poll; the plugin info is
            // then posted again so observers see the change.
            applyPluginInfo(device, game)
        }
    }

    /**
     * Sets the model from the current value on the main thread; from other threads the update is
     * posted there.
     */
    private inline fun <reified T> MutableLiveData<T>.postModel(crossinline block: T.() -> T) {
        // Compares the current thread with the main looper's thread to pick between setting the
        // value at once and posting it.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
            value = model.block()
        } else {
            // The block reads value when it runs on the main thread, not when it is posted.
            // Several posts in a row are applied in order, each to the result of the one before.
            Handler(Looper.getMainLooper()).post {
                val model = value ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
                value = model.block()
            }
        }
    }

    /**
     * The app's own errors (CodeError, ErrorEntity) pass through; any other failure becomes a
     * DataError carrying [message].
     */
    private fun convert(throwable: Throwable, message: String): Throwable {
        return if (throwable is CodeError) throwable else Errors.DataError(message = message)
    }

    /**
     * Values here are shared by every WebsocketViewModel. The device-game cache is a
     * ConcurrentHashMap because deviceHandler and updatePluginInfo can write to it from different
     * IO coroutines.
     */
    companion object {
        const val CMD_ACCELERATE = "forward/accctrl" // 插件加速控制
        const val CMD_INFO = "probe/get/pluginfo" // 获取插件信息
        const val CMD_LOGIN = "forward/login"
        const val CMD_UNINSTALL = "accctl/uninstall" // 插件卸载
        const val CMD_UPDATE = "forward/upgrade" // 插件更新
        const val CMD_UPDATE_CHECK = "forward/checkupgrade" // 插件更新检查
        const val CMD_UPDATE_DEVICE = "forward/setdevice" // 插件更新设备
        const val CMD_UPDATE_PRE = "forward/update" // 插件预览版更新
        const val CMD_WAKEN = "active" // 插件唤醒

        internal val _websocketConnectLiveData = MutableLiveData(WebsocketConnectModel.initial())
        internal val _websocketDisconnectLiveData = MutableLiveData(WebsocketDisconnectModel.initial())
        internal val _pluginInfoLiveData = MutableLiveData(PluginInfoModel.initial())

        // 每台设备已补全区服信息的游戏记录
        internal val deviceRecordGame = ConcurrentHashMap<PluginDeviceBean, GameBean>()
    }
}
