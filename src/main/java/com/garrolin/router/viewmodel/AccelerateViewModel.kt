/*
 * Runs one game acceleration session and publishes its progress to the screen through three
 * LiveData fields. startAccelerate makes a chain of signed repository calls on Dispatchers.IO:
 * game addresses, IP and domain lists, carrier location, the encrypted node list and the
 * client-side speed results. It then measures UDP latency to every node, picks one node, fetches
 * its credentials and hands everything to AccelerateManager. The accelerateJob field and the
 * model's state field (2 while starting or running, 0 after stopAccelerate, -1 after a failure)
 * are shared by start and stop, so a second start is ignored while one is in progress.
 * queryAccelerate reads back the switch-connect flag that the running service recorded.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolin.router.App
import com.garrolin.router.accelerate.AccelerateBuilder
import com.garrolin.router.accelerate.AccelerateManager
import com.garrolin.router.bean.GameBean
import com.garrolin.router.bean.NodeBean
import com.garrolin.router.bean.NodeInfoBean
import com.garrolin.router.bean.NodeSpeedBean
import com.garrolin.router.bean.UserBean
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.error.Errors
import com.garrolin.router.handler.JsonHandler
import com.garrolin.router.http.Results
import com.garrolin.router.http.request.AccelerateRequest
import com.garrolin.router.http.request.GameAddressRequest
import com.garrolin.router.http.request.GameBwgRequest
import com.garrolin.router.http.request.LocationRequest
import com.garrolin.router.http.request.NodeRequest
import com.garrolin.router.model.AccelerateModel
import com.garrolin.router.repository.AccelerateRepository
import com.garrolin.router.repository.AddressRepository
import com.garrolin.router.repository.NodeRepository
import com.garrolin.router.util.AddressUtil
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.DeviceUtil
import com.garrolin.router.util.KLog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The three repositories are used only inside startAccelerate: the address repository for the
 * address and list requests, the node repository for nodes and speeds, and the accelerate
 * repository for location and credentials.
 */
class AccelerateViewModel(
    private val addressRepository: AddressRepository,
    private val nodeRepository: NodeRepository,
    private val accelerateRepository: AccelerateRepository
) : BaseViewModel() {
    /**
     * Starts with AccelerateModel.initial(), so value is non-null from construction; the copy
     * calls and the NullPointerException branches below depend on that.
     */
    internal val _accelerateLiveData = MutableLiveData(AccelerateModel.initial())
    val accelerateLiveData: LiveData<AccelerateModel> = _accelerateLiveData

    /**
     * Has no initial value, so observers get nothing until queryAccelerate posts a value, either
     * false from its handler or the flag read in querNode.
     */
    internal val _accelerateSwitchConnectLiveData = MutableLiveData<Boolean>()
    val accelerateSwitchConnectLiveData: LiveData<Boolean> = _accelerateSwitchConnectLiveData

    internal val _accelerateTimeLiveData = MutableLiveData(0L)
    val accelerateTimeLiveData: LiveData<Long> = _accelerateTimeLiveData

    /**
     * Kept so that startAccelerate can refuse to launch twice and stopAccelerate can cancel a
     * start that is still in progress.
     */
    private var accelerateJob: Job? = null

    fun queryAccelerate(game: GameBean?) {
        // Any exception from either step reports false; if queryAccelerateBlock throws, querNode
        // does not run.
        val queryAccelerateExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            _accelerateSwitchConnectLiveData.postValue(false)
        }
        viewModelScope.launch(Dispatchers.IO + queryAccelerateExceptionHandler) {
            queryAccelerateBlock(game, this@AccelerateViewModel)
            querNode(game)
        }
    }

    fun startAccelerate(user: UserBean?, game: GameBean?) {
        val startAccelerateExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            // postValue because the handler may run off the main thread. -1 carries the error, which
            // the accelerate screen shows (a refusal such as an expired membership, a missing server).
            _accelerateLiveData.postValue(_accelerateLiveData.value?.copy(-1, throwable))
        }
        // The job guard covers a start that is still running. The state check below covers a
        // session that finished starting: this class only moves state away from 2 in
        // stopAccelerate (to 0) or in the handler (to -1).
        if (accelerateJob?.isActive == true) {
            KLog.i("加速数据", "加速——执行中")
            return
        }
        accelerateJob = viewModelScope.launch(Dispatchers.IO + startAccelerateExceptionHandler) {
            _accelerateLiveData.value?.let {
                if (it.state == 2) {
                    KLog.i("加速数据", "加速——执行中")
                    return@launch
                }
            }
            KLog.i("加速数据", "加速——开始")
            val data = _accelerateLiveData
            // 主线程直接更新，否则切到主线程更新
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = data.value
                    ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
                data.value = model.copy(state = 2)
            } else {
                Handler(Looper.getMainLooper()).post {
                    val model = data.value
                        ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
                    data.value = model.copy(state = 2)
                }
            }
            // These checks run after state was set to 2, so a missing user, game or server goes
            // through the handler and sets state -1 with that error.
            if (user == null) throw ErrorEntity.NULL_USER.error
            if (game == null) throw ErrorEntity.NULL_GAME.error
            if (game.areaId == null) throw ErrorEntity.NULL_GAME_SERVER.error
            if (game.serverId == null) throw ErrorEntity.NULL_GAME_SERVER.error
            KLog.i("加速数据", "获取游戏信息")
            // Each request is signed inside apply, so sign is set on the object before the
            // repository sends it; the same pattern repeats for every request below.
            val addressResults = addressRepository.getGameAddressList(
                GameAddressRequest(
                    game.gameId,
                    game.areaId!!,
                    game.serverId!!,
                    DeviceUtil.getDeviceId(App.instance)
                ).apply {
                    val encryptRequest = CryptUtil.encryptRequest(1, null, this)
                    KLog.i("签名数据sign，${encryptRequest}")
                    this.sign = encryptRequest
                }
            )
            // Any failed request except location and speed throws here, and the handler sets state
            // -1 with the error.
            val addressList = when (addressResults) {
                is Results.Success -> addressResults.result
                is Results.Error -> throw addressResults.error
            }.addressList.map { AddressUtil.ipToString(it.intIp) }.toMutableList()
            // These fixed addresses are appended only when the server list lacks them, so these
            // additions never create duplicates.
            if (!addressList.contains("203.0.113.1")) addressList.add("203.0.113.1")
            if (!addressList.contains("203.0.113.2")) addressList.add("203.0.113.2")
            if (!addressList.contains("203.0.113.3")) addressList.add("203.0.113.3")
            if (!addressList.contains("203.0.113.4")) addressList.add("203.0.113.4")
            if (!addressList.contains("6.6.6.6")) addressList.add("6.6.6.6")
            // getIPAddress(true) asks for the device's IPv4 address; an empty or null answer falls
            // back to the fixed address so the list always carries a local entry.
            var ipAddress = NetworkUtils.getIPAddress(true).let {
                if (it.isNullOrEmpty()) "10.0.2.15" else it
            }
            if (!addressList.contains(ipAddress)) {
                addressList.add(ipAddress)
            }
            // Every address becomes a single-host route with prefix 32.
            val addresses = ArrayList(addressList.map { address ->
                AccelerateBuilder.Address(ip = address, prefix = 32)
            })
            KLog.i("加速数据", "获取黑白灰IP")
            val bwgResults = addressRepository.getGameBwgList(
                GameBwgRequest(
                    game.gameId,
                    game.areaId!!,
                    game.serverId!!,
                    0,
                    DeviceUtil.getDeviceId(App.instance)
                ).apply {
                    val encryptRequest = CryptUtil.encryptRequest(1, null, this)
                    KLog.i("签名数据sign，${encryptRequest}")
                    this.sign = encryptRequest
                }
            )
            val bwgResult = when (bwgResults) {
                is Results.Success -> bwgResults.result
                is Results.Error -> throw bwgResults.error
            }
            // Keeps entries that contain ':' and uses only the text before the first ':'. Example:
            // "N/24:x" becomes ipToString(N) + "/24", and "N:x" becomes ipToString(N) + "/32". A
            // non-numeric N makes toLong throw, which fails the whole start through the handler.
            val enableList = ArrayList(bwgResult.enableList.filter { it.isNotEmpty() && it.contains(":") }
                .map { ip ->
                    val ips = ip.split(":")[0]
                    if (ips.contains("/")) {
                        "${AddressUtil.ipToString(ips.split("/")[0].toLong())}/${ips.split("/")[1]}"
                    } else {
                        "${AddressUtil.ipToString(ips.toLong())}/32"
                    }
                })
            // Same parsing rule as enableList, applied to the disable entries.
            val disableList = ArrayList(bwgResult.disableList.filter { it.isNotEmpty() && it.contains(":") }
                .map { ip ->
                    val ips = ip.split(":")[0]
                    if (ips.contains("/")) {
                        "${AddressUtil.ipToString(ips.split("/")[0].toLong())}/${ips.split("/")[1]}"
                    } else {
                        "${AddressUtil.ipToString(ips.toLong())}/32"
                    }
                })
            // Same parsing rule again, applied to the discard entries.
            val discardList = ArrayList(bwgResult.discardList.filter { it.isNotEmpty() && it.contains(":") }
                .map { ip ->
                    val ips = ip.split(":")[0]
                    if (ips.contains("/")) {
                        "${AddressUtil.ipToString(ips.split("/")[0].toLong())}/${ips.split("/")[1]}"
                    } else {
                        "${AddressUtil.ipToString(ips.toLong())}/32"
                    }
                })
            KLog.i("加速数据", "获取黑白灰域名")
            // The same endpoint as above, with 1 in place of 0 in the request; its lists are read
            // as domain entries.
            val bwgDomainResults = addressRepository.getGameBwgList(
                GameBwgRequest(
                    game.gameId,
                    game.areaId!!,
                    game.serverId!!,
                    1,
                    DeviceUtil.getDeviceId(App.instance)
                ).apply {
                    val encryptRequest = CryptUtil.encryptRequest(1, null, this)
                    KLog.i("签名数据sign，${encryptRequest}")
                    this.sign = encryptRequest
                }
            )
            val bwgDomainResult = when (bwgDomainResults) {
                is Results.Success -> bwgDomainResults.result
                is Results.Error -> throw bwgDomainResults.error
            }
            // The domain is the third ':'-separated field; entries with fewer than three fields
            // are dropped. Example: "a:b:example.com" gives "example.com", and "a:b:c:d" gives
            // "c".
            val enableDomainList = ArrayList(bwgDomainResult.enableList.filter {
                it.isNotEmpty() && it.contains(":") && it.split(":").size > 2
            }.map {
                it.split(":")[2]
            })
            val disableDomainList = ArrayList(bwgDomainResult.disableList.filter {
                it.isNotEmpty() && it.contains(":") && it.split(":").size > 2
            }.map {
                it.split(":")[2]
            })
            val discardDomainList = ArrayList(bwgDomainResult.discardList.filter {
                it.isNotEmpty() && it.contains(":") && it.split(":").size > 2
            }.map {
                it.split(":")[2]
            })
            KLog.i("加速数据", "获取运营商数据")
            // Unlike the other calls, a failed location request does not stop the start: location
            // becomes null and provider falls back to 0.
            val locationResults = accelerateRepository.getLocation(
                LocationRequest(
                    DeviceUtil.getDeviceId(App.instance),
                    "3.5.1"
                ).apply {
                    val encryptRequest = CryptUtil.encryptRequest(1, null, this)
                    KLog.i("签名数据sign，${encryptRequest}")
                    this.sign = encryptRequest
                }
            )
            val location = when (locationResults) {
                is Results.Success -> locationResults.result
                is Results.Error -> null
            }
            val provider = location?.ispNo ?: 0
            KLog.i("加速数据", "获取节点数据")
            val nodeResults = nodeRepository.getNodeList(
                NodeRequest(
                    game.gameId, game.areaId!!, game.serverId ?: 0, ispNo = provider
                ).apply {
                    val encryptRequest = CryptUtil.encryptRequest(1, null, this)
                    KLog.i("签名数据sign，${encryptRequest}")
                    this.sign = encryptRequest
                }
            )
            val nodeResult = when (nodeResults) {
                is Results.Success -> nodeResults.result
                is Results.Error -> throw nodeResults.error
            }
            KLog.i("加速数据", "获取节点数据成功：" + nodeResult)
            // The node payload is decrypted to JSON and parsed as a NodeBean list; a null or empty
            // list fails the start with a NullError.
            val jsonStr = CryptUtil.decryptNode(nodeResult)
            KLog.i("加速数据", "获取节点数据解析：" + jsonStr)
            val nodeList = Gson().fromJson<MutableList<NodeBean>>(
                jsonStr, object : TypeToken<MutableList<NodeBean>>() {}.type
            )
            nodeList ?: throw Errors.NullError(message = "加速节点为空")
            if (nodeList.isEmpty()) throw Errors.NullError(message = "加速节点为空")
            KLog.i("加速数据", "获取节点C端测速")
            // Key of the client-side speed lookup. Example: gameId 7, areaId 2, serverId 5 gives
            // "7_2_5".
            val cKey = "${game.gameId}_${game.areaId}_${game.serverId}"
            val speedResults = nodeRepository.getNodeSpeed(cKey)
            // A failed speed request is tolerated, and the map below then stays empty.
            val speedResult = when (speedResults) {
                is Results.Success -> speedResults.result
                is Results.Error -> null
            }?.speedResult
            // The all list is used when it has entries; otherwise the four carrier lists are
            // merged. A later put overwrites an earlier one, so a node that appears in both
            // telecom and unicom keeps its unicom values.
            val speedMap = mutableMapOf<Int, NodeSpeedBean>().apply {
                if (speedResult == null) return@apply
                if (speedResult.all.isEmpty()) {
                    speedResult.multiple.forEach { speed -> put(speed.node, speed) }
                    speedResult.telecom.forEach { speed -> put(speed.node, speed) }
                    speedResult.mobile.forEach { speed -> put(speed.node, speed) }
                    speedResult.unicom.forEach { speed -> put(speed.node, speed) }
                } else {
                    speedResult.all.forEach { speed -> put(speed.node, speed) }
                }
            }
            // Nodes without a speed entry keep whatever serverSpeed and serverLoss they were
            // parsed with.
            nodeList.forEach { node ->
                speedMap[node.nodeId]?.let { speed ->
                    node.serverSpeed = speed.speed
                    node.serverLoss = speed.loss
                }
            }
            KLog.i("加速数据", "获取节点B端测速")
            // Fills node.speed for every node with a measured UDP round-trip time in milliseconds;
            // the sort below relies on it.
            speedNode(nodeList, this@AccelerateViewModel)
            // Nodes for which isIspNo(provider) holds come first, and ties are broken by ascending
            // speed. Example: with A not matching at 20 ms and B matching at 80 ms, B comes first;
            // two matching nodes at 30 and 40 ms keep that order.
            nodeList.sortWith { b1, b2 ->
                val iv = if (b1.isIspNo(provider) && !b2.isIspNo(provider)) -1
                else if (!b1.isIspNo(provider) && b2.isIspNo(provider)) 1 else 0
                if (iv == 0) b1.speed.compareTo(b2.speed)
                else iv
            }
            // Safe to index because an empty list was rejected above.
            val node = nodeList[0]
            KLog.i("加速数据", "获取加速信息数据")
            // nodeInfo is a JSON array that holds the chosen node twice.
            val accelerateResults = accelerateRepository.getAccelerate(
                AccelerateRequest(
                    acct = user.loginId,
                    mac = DeviceUtil.getDeviceId(App.instance),
                    gameId = game.gameId,
                    gameAreaId = game.areaId!!,
                    gameServerId = 0,
                    autoNode = 1,
                    nodeInfo = JsonHandler.getGson().toJson(
                        arrayOf(
                            NodeInfoBean(node.nodeId, node.ispNo),
                            NodeInfoBean(node.nodeId, node.ispNo)
                        ).toList()
                    ),
                    clientVersion = "3.5.1",
                    spId = "0000",
                    salesId = 308311739
                ).apply {
                    val encryptRequest = CryptUtil.encryptRequest(1, null, this)
                    KLog.i("签名数据sign，${encryptRequest}")
                    this.sign = encryptRequest
                }
            )
            val accelerateResult = when (accelerateResults) {
                is Results.Success -> accelerateResults.result
                is Results.Error -> throw accelerateResults.error
            }
            KLog.i("加速数据", "启动加速服务：" + Thread.currentThread())
            // If the service reports an error, stopAccelerate cancels this job, stops the manager
            // and sets state 0.
            AccelerateManager.startService(App.instance) { e ->
                e.printStackTrace()
                stopAccelerate()
            }
            // The lists gathered above are passed as they stand; the two trailing nulls are left
            // unset.
            val params = AccelerateManager.Params(
                2,
                0,
                user.userId, user.loginId,
                provider, accelerateResult.nodeId, accelerateResult.password,
                accelerateResult.nodeIp, accelerateResult.speedIp, accelerateResult.line,
                game.gameId, game.gameName, game.gameType, game.areaId!!,
                addresses, enableList, disableList, discardList,
                enableDomainList, disableDomainList, discardDomainList,
                null, null
            )
            KLog.i("加速数据", "启动加速：" + Thread.currentThread())
            AccelerateManager.startAccelerate(params, onAccelerateListener(game))
        }
    }

    /**
     * Cancels an unfinished start first, so a start still in its requests stops at its next
     * suspension point instead of reaching AccelerateManager.startAccelerate.
     */
    fun stopAccelerate() {
        viewModelScope.launch(Dispatchers.IO) {
            KLog.i("加速数据", "停止加速：" + _accelerateLiveData.value?.state)
            accelerateJob?.cancel()
            AccelerateManager.stopAccelerate()
            val data = _accelerateLiveData
            // 主线程直接更新，否则切到主线程更新
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                val model = data.value
                    ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
                data.value = model.copy(state = 0)
            } else {
                Handler(Looper.getMainLooper()).post {
                    val model = data.value
                        ?: throw NullPointerException("MutableLiveData<${AccelerateModel::class.java}> not contain value.")
                    data.value = model.copy(state = 0)
                }
            }
        }
    }

    /**
     * 加速监听
     *
     * @param game
     */
    internal fun onAccelerateListener(game: GameBean) = AccelerateListener(game, this)

    /**
     * 查询热点设备连接状态：加速服务在为这个游戏加速时，取服务记下的 switchConnect
     *
     * @param game
     */
    private suspend fun querNode(game: GameBean?) {
        // The synchronous query waits for a bound service, so it is only sent while one runs.
        if (game == null || !AccelerateManager.isServiceActive) return
        // A null answer ends quietly. A session for a different game leaves the LiveData
        // unchanged.
        val accelerate = AccelerateManager.queryAccelerate() ?: return
        if (accelerate.id == game.gameId) {
            _accelerateSwitchConnectLiveData.postValue(accelerate.switchConnect)
        }
    }

    /**
     * 测速
     */
    private fun speedNode(nodes: List<NodeBean>?) {
        // runBlocking holds the calling IO thread until every probe ends. Probes run concurrently
        // on Dispatchers.IO, so the wait is about the slowest single probe, not their sum.
        if (nodes.isNullOrEmpty()) return
        runBlocking {// 并发测速
            nodes.map { node ->
                async(Dispatchers.IO) {
                    val delayTime = getUdpDelayTime(updIP = node.nodeIp, udpPort = node.nodePort)
                    // The result has the form "ip:ms"; updIP prints as plain digits without ':',
                    // so field 1 is always the milliseconds. Example: "3232235777:500" gives speed
                    // 500.
                    node.speed = delayTime.split(":")[1].toInt()
                }
            }.awaitAll()
        }
    }

    /**
     * 获取UDP延迟
     *
     * @param threshold
     * @param updIP
     * @param udpPort
     * @return
     */
    internal fun getUdpDelayTime(threshold: Int = 500, updIP: Long, udpPort: Int): String {
        var delayTime = "$updIP:$threshold"
        var socket: DatagramSocket? = null
        try {
            val startTime = System.currentTimeMillis() //记录开始时间
            socket = DatagramSocket()
            // Each receive blocks at most threshold ms; a timeout throws SocketTimeoutException,
            // which the catch absorbs, leaving the default result.
            socket.soTimeout = threshold  //设置超时
            val request = "1".toByteArray()
            socket.send(
                DatagramPacket(
                    request,
                    request.size,
                    InetAddress.getByName(AddressUtil.ipToString(updIP)),
                    udpPort
                )
            )

            // A 4-byte buffer; longer replies are cut to their first four bytes before the check
            // for "1".
            val response = ByteArray(4)
            val pack = DatagramPacket(response, response.size)
            // Receives again while the reply lacks "1" and time remains. Each receive gets its own
            // full timeout, so a reply without "1" at 499 ms followed by silence ends in a timeout
            // and gives threshold. A reply without "1" arriving at 520 ms ends the loop and
            // records 520.
            do {
                // 接受udp返回包
                socket.receive(pack)
                val res = String(pack.data, 0, pack.length)
            } while (
                (System.currentTimeMillis() - startTime < threshold) &&
                !res.contains("1") // 如果返回的不是1，进行重试
            )
            // Elapsed time is counted from before socket creation, so it includes socket setup and
            // the send.
            delayTime = "$updIP:${(System.currentTimeMillis() - startTime).toInt()}"
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every path, so each probe releases its socket even after a timeout or a send
            // failure.
            socket?.close()
        }
        return delayTime
    }

    companion object {
        private const val SPEED_TEST_TIME = 300
    }
}
