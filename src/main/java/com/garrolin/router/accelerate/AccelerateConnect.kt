/*
 * Keeps one accelerator node link alive for a VpnService. A coroutine on the IO dispatcher opens a
 * protected TCP socket, logs in, probes the UDP ports in parallel and reports the chosen port and
 * encryption type. It then blocks reading server data while a child job sends TCP and UDP
 * heartbeats. Any exception closes the socket and restarts the sequence, up to the retry limit,
 * unless the job was cancelled or the error is a wrong password or a kick-out. The read loop and
 * the heartbeat share mHeartbeatTime, which decides when UDP heartbeats start and when the link is
 * dropped.
 */
package com.garrolin.router.accelerate

import android.net.VpnService
import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.util.KLog
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * 功能：建立主连接，通过udp握手检测端口是否可用；创建完成后，TCP连接进行心跳检测
 * 接口：
 *      *连接需传入 VpnService（用于Socket建立后保护，防止数据转发环路）
 *      *连接结果通过“OnListener”接口回调，包括连接状态和结果
 *      *通过“startConnect”方法发起连接，需要传入“Params”参数
 *      *通过“stopConnect”方法停止连接，停止连接后仍可调用“startConnect”方法发起下次连接
 * 流程：创建TCP连接，绑定VPN，发送登录数据，启动UDP端口检测，返回连接结果，启动心跳检测
 *
 * 数据包：
 *      *登录：[0x01, 0x01(首次)/0x40(已登录), 用户ID(4字节), 校验码(4字节)]
 *          *回应首字节 0 为成功、2 为密码错误，第3字节为加密类型
 *      *UDP探测：[0x01, 0x20]，回应首字节 0 为成功
 *      *TCP心跳：[0x01, 0x08, 0x2A]
 *      *UDP心跳：[0x01, 0x08, 校验码(4字节), 0x2A]
 *      *退出：[0x01, 0x04]
 *      *服务端下发 [0x01, 0x10] 为踢用户下线
 */

class AccelerateConnect private constructor(private val vpnService: VpnService) :
    AccelerateProtocol() {
    // 参数，可通过 builder 更改部分参数
    private var mConnectRetryNumber = CONNECT_RETRY_NUMBER     // 创建连接失败，重连次数，不包括首次创建
    private var mUdpDetectTimeout = UDP_DETECT_TIMEOUT      // udp 端口检测超时时间，检测udp端口的超时时间为 5s
    private var mHeartbeatTimeout = HEARTBEAT_TIMEOUT        // 心跳超时时间，心跳包超过 120s 未收到回应即判定连接失败
    private var mHeartbeatIntervalTime = HEARTBEAT_INTERVAL_TIME// 发送心跳包的间隔时间，每 10s 发送一次心跳包
    private var mHeartbeatUdpTime = HEARTBEAT_UDP_TIME        // 连接时间为30s时才开启udp心跳
    /**
     * Ports probed on every connect attempt; the Builder replaces them, and its first port also
     * becomes the initial mUdpPort.
     */
    private var mUdpPorts: Array<Int> = arrayOf(4010, 4020, 4030)

    // 其它变量
    var mUdpPort: Int = 4010                // udp 端口
    /**
     * Parameters of the connection in progress; stopConnect clears them only if no newer
     * startConnect has replaced the job in the meantime.
     */
    internal var mParams: Params? = null
    private var mConnectJob: Job? = null
    /**
     * Socket of the current attempt, shared with stopConnect and logout; it is null between a
     * failed attempt and the next one.
     */
    internal var mSocket: Socket? = null
    /**
     * Child of the connect job, so cancelling the connect job also stops the heartbeat.
     */
    internal var mHeartbeatJob: Job? = null
    /**
     * Seconds since the server last sent anything on TCP: the read loop sets it to 0, the
     * heartbeat adds 1 each second, and a UDP reply pulls it back to mHeartbeatUdpTime; writes are
     * synchronized on this instance.
     */
    internal var mHeartbeatTime = 0
    /**
     * Taken from the third byte of the first successful login reply only; re-logins during retries
     * keep the earlier value.
     */
    internal var mEncryptType = 0


    /**
     * 方法：发起加速连接，异步方法，通过[listener]回调结果
     */
    fun startConnect(params: Params, listener: OnListener?) {
        // Only one connect job runs at a time. Starting again closes the previous socket and
        // cancels the previous job before the shared fields are reset.
        mSocket?.close()
        mConnectJob?.cancel()
        // A new scope is created per call, so the job is bound to no caller lifecycle and ends
        // only by finishing or through mConnectJob.cancel().
        mConnectJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            KLog.i("加速节点连接器", "加速节点连接开始：$params")
            listener?.onStart()
            mEncryptType = 0
            mSocket = null
            // Per-connection state is reset inside the job, after the previous job was cancelled,
            // so a new connection does not start with stale values.
            mHeartbeatTime = 0
            mParams = params
            // Becomes true after the first successful login and stays true across retries, which
            // switches later logins to the re-login command and the longer delay.
            var isLogin = false
            var retryNumber = 0
            var terror = AccelerateError(
                AccelerateError.Errors.CONNECT_ERROR.code,
                AccelerateError.Errors.CONNECT_ERROR.message
            )
            // The loop runs once plus up to mConnectRetryNumber retries: with the default of 5,
            // attempts run at retryNumber 0 through 5, six in all, before onFail. A server close
            // (read returning -1) also ends an attempt and counts as one retry.
            do {
                try {
                    KLog.i("加速节点连接器", "当前连接次数：${retryNumber + 1}——————————")
                    mHeartbeatJob?.cancel()
                    mSocket?.let {
                        if (it.isConnected)
                            it.close()
                    }
                    // Reset per attempt so that a plain I/O exception, which never sets terror, is
                    // reported as CONNECT_ERROR and not as an error left over from an earlier
                    // attempt.
                    terror = AccelerateError(
                        AccelerateError.Errors.CONNECT_ERROR.code,
                        AccelerateError.Errors.CONNECT_ERROR.message
                    )
                    delay(if (retryNumber > 0 || isLogin) 3000 else 500)    // 首次连接延迟 500ms，重连延迟 3000ms
                    // TCP 连接并登录
                    val socket = Socket(params.nodeIp, params.nodeTcpPort)
                    socket.tcpNoDelay = true
                    socket.soTimeout = 5000
                    vpnService.protect(socket)
                    mSocket = socket
                    val inputStream = socket.getInputStream()
                    val outputStream = socket.getOutputStream()
                    listener?.onStatus(Status.MASTER_LOGIN)
                    val master = masterLogin(
                        params.userId, params.nodePassword, isLogin,
                        inputStream, outputStream
                    )
                    // A null result (stream ended before any reply byte) matches neither 0 nor 2
                    // and falls through to MASTER_ERROR.
                    if (master?.first == 0) {
                        if (!isLogin)
                            mEncryptType = master.second
                        KLog.i("加速节点连接器", "主连接建立成功：${master.second}")
                        // The read loop below must block for as long as the server stays quiet;
                        // liveness is then judged by the heartbeat counter, not by a read timeout.
                        socket.soTimeout = 0
                    } else if (master?.first == 2) {
                        KLog.i("加速节点连接器", "主连接建立失败：${master.first}")
                        throw AccelerateError(
                            AccelerateError.Errors.PASSWORD_ERROR.code,
                            AccelerateError.Errors.PASSWORD_ERROR.message
                        )
                    } else {
                        KLog.i("加速节点连接器", "主连接建立失败：${master?.first}")
                        throw AccelerateError(
                            AccelerateError.Errors.MASTER_ERROR.code,
                            AccelerateError.Errors.MASTER_ERROR.message
                        )
                    }
                    isLogin = true  // 主连接建立成功
                    // UDP 探测
                    listener?.onStatus(Status.DETECT_PORT)
                    // All probes run at once and the first probe that answers successfully is
                    // taken. A failed or timed-out probe returns the current mUdpPort, which stays
                    // in use when no other port answers.
                    val fallbackPort = mUdpPort
                    val probes = mUdpPorts.map { port -> async { udpDetect(params.nodeIp, port) } }.toMutableList()
                    var detectedPort = fallbackPort
                    // Example with ports 4010, 4020 and 4030 and fallback 4010: if 4020 answers
                    // first, select returns 4020 and the loop stops. Failed probes return 4010,
                    // are removed and the loop waits for the rest. If every probe fails, the loop
                    // ends when the list is empty and 4010 stays.
                    while (detectedPort == fallbackPort && probes.isNotEmpty()) {
                        detectedPort = select {
                            for (probe in probes) {
                                probe.onAwait {
                                    probes.remove(probe)
                                    return@onAwait it
                                }
                            }
                        }
                    }
                    mUdpPort = detectedPort
                    KLog.i("加速节点连接器", "加速节点连接成功：$mUdpPort")
                    // A successful connect restores the full retry budget for any later
                    // disconnect.
                    retryNumber = 0
                    listener?.onSuccess(Connect(mUdpPort, mEncryptType))
                    // 心跳
                    heartbeat(this, params.nodeIp, params.nodePassword, outputStream)
                    // 监听服务端指令
                    val buffer = ByteArray(1024)
                    while (isActive) {
                        val read = inputStream.read(buffer) // 阻塞读取数据流
                        // Breaking here leaves the try normally, so the while condition spends one
                        // retry and the next attempt logs in again.
                        if (read == -1) break   // 服务端关闭连接
                        val byteArray = buffer.copyOf(read)
                        // Any server data counts as proof of life, including replies to the TCP
                        // heartbeat.
                        synchronized(this@AccelerateConnect) { mHeartbeatTime = 0 }
                        // parse throws on a kick-out command, which the catch below turns into a
                        // final failure without retries.
                        parse(byteArray)
                    }
                    KLog.i("加速节点连接器", "服务端数据返回-1标识")
                } catch (e: Exception) {
                    KLog.i("加速节点连接器", "加速节点连接异常：$e")
                    // A cancelled job (from stopConnect or a newer startConnect) lands here too,
                    // for example from delay or a closed socket, and must end without calling
                    // onFail.
                    if (!isActive) return@launch
                    mHeartbeatJob?.cancel()
                    mHeartbeatJob = null
                    mSocket?.let {
                        if (it.isConnected)
                            it.close()
                    }
                    mSocket = null
                    // Only a password error or a kick-out stops the retries; every other error,
                    // AccelerateError or not, lets the loop try again.
                    if (e is AccelerateError) {
                        terror = e
                        if (e.code == AccelerateError.Errors.PASSWORD_ERROR.code
                            || e.code == AccelerateError.Errors.KICK_OUT.code
                        )
                            break
                    }
                }
            } while (isActive && retryNumber++ < mConnectRetryNumber)
            // After a cancellation the loop exits without an exception, and this check keeps
            // onFail from firing in that case as well.
            if (!isActive) return@launch
            KLog.e("加速节点连接器", "加速节点连接失败：code——${terror.code}，message——${terror.message}")
            listener?.onFail(terror.code, terror.message)
        }
    }

    /**
     * 方法：停止加速连接，异步方法
     */
    fun stopConnect() {
        // The job and socket are captured now so that the coroutine below acts on the connection
        // that was current at the call, even if startConnect runs before the coroutine does.
        val job = mConnectJob
        val socket = mSocket
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            KLog.i("加速节点连接器", "停止加速节点连接")
            // Runs before the job is cancelled and the socket closed, because the exit packet has
            // to go out over the still-open socket.
            logout()
            job?.cancel()
            socket?.let {
                if (it.isConnected)
                    it.close()
            }
            // If startConnect has replaced the job meanwhile, the newer connection's socket and
            // params are left in place.
            if (mConnectJob === job) {
                mSocket = null
                mParams = null
            }
        }
    }

    /**
     * 方法：主连接登录
     */
    internal fun masterLogin(
        userId: Int,
        nodePassword: Int,
        isLogin: Boolean,
        inputStream: InputStream,
        outputStream: OutputStream
    ): Pair<Int, Int>? {
        // 1 is the first login, 64 is a re-login after a reconnect.
        val command = (if (isLogin) 64 else 1)
        val byteArray = ByteBuffer.allocate(10)       // 类型、指令各1字节, userId 4字节, 校验码 4字节
            .put(1.toByte())                                          // 第0位，类型
            .put(command.toByte())                                          // 第1位，指令
            .put(
                userId.toUInt32Low()     // 第2～5位，userId
            )
            .put(nodePassword.toUInt32Low()) // 第6～9位，校验码
            .array()
        KLog.i("加速节点连接器", "建立主连接（是否已登录：$isLogin），发送数据： ${byteArray.takeH()}")
        outputStream.write(byteArray)
        outputStream.flush()
        // A single read may return fewer than 3 bytes; the bytes not filled stay 0, so a short
        // reply can read as status 0 or encryption type 0.
        val buffer = ByteArray(3)
        var read = inputStream.read(buffer)
        if (read != -1) {
            KLog.i("加速节点连接器", "建立主连接（是否已登录：$isLogin），接收数据：${buffer.takeH()}")
            // Bytes are signed, so a status byte of 0xFF would come back as -1 and be treated as
            // MASTER_ERROR.
            return buffer[0].toInt() to buffer[2].toInt()
        }
        return null
    }

    /**
     * 方法：UDP 端口检测
     * 返回值：探测成功返回[udpPort]，失败或异常返回当前的 mUdpPort
     */
    internal fun udpDetect(nodeIp: String, udpPort: Int): Int {
        var socket: DatagramSocket? = null
        try {
            KLog.i("加速节点连接器", "开始UDP探测：$nodeIp $udpPort")
            socket = DatagramSocket()
            vpnService.protect(socket)
            // Bounds the blocking receive below; with the default 5000 ms, a silent port fails
            // after five seconds and the fallback port is returned.
            socket.soTimeout = mUdpDetectTimeout
            // send
            val byteArray = ByteBuffer.allocate(2)
                .put(1.toByte())
                .put(32.toByte())
                .array()
            val packetSend = DatagramPacket(
                byteArray, byteArray.size,
                InetSocketAddress(nodeIp, udpPort)
            )
            socket.send(packetSend)
            // receive
            val packetReceive = DatagramPacket(ByteArray(3), 3)
            socket.receive(packetReceive)   // 阻塞至接收或超时
            // Only the first byte of the reply is checked; the receive buffer holds at most 3
            // bytes.
            val reply = packetReceive.data
            if (reply[0] == 0.toByte()) {
                KLog.i("加速节点连接器", "UDP探测成功：$nodeIp $udpPort")
                return udpPort
            } else {
                KLog.i("加速节点连接器", "UDP探测失败：$nodeIp $udpPort ${reply.takeH()}")
            }
        } catch (e: Exception) {
            KLog.i("加速节点连接器", "UDP探测异常：$nodeIp $udpPort $e")
        } finally {
            socket?.close()
        }
        // mUdpPort is read at return time, which is what lets the caller tell a failed probe apart
        // from a successful one by comparing with the fallback it saved before the probes started.
        return mUdpPort
    }

    /**
     * 方法：心跳事件
     */
    internal fun heartbeat(
        scope: CoroutineScope,
        nodeIp: String,
        nodePassword: Int,
        outputStream: OutputStream
    ) {
        // Launched in the connect job's scope, so it ends when that job is cancelled; it only
        // sends and counts, while receiving stays with the read loop.
        mHeartbeatJob = scope.launch(Dispatchers.IO) {
            val byteArrayTcp = ByteBuffer.allocate(3)
                .put(1.toByte())
                .put(8.toByte())
                .put(42.toByte())
                .array()
            // Both packets are built once per heartbeat job and reused for every send.
            val byteArrayUdp = ByteBuffer.allocate(7)
                .put(1.toByte())
                .put(8.toByte())
                .put(
                    nodePassword.toUInt32Low()
                )
                .put(42.toByte())
                .array()
            // Restarts the silence count, so the first timeout check of a new connection sees no
            // leftover from the previous one.
            mHeartbeatTime = 0
            KLog.i("加速节点连接器", "开始发送循环心跳数据包")
            var count = 0
            while (isActive) {
                // The check is strictly greater. With the default 120, the timeout is taken on the
                // check after 121 silent one-second ticks: closing the stream closes the socket,
                // which ends the blocked read, and the connection is retried.
                if (mHeartbeatTime > mHeartbeatTimeout) {
                    KLog.i("加速节点连接器", "心跳超时：${AccelerateError.Errors.HEARTBEAT_TIMEOUT.message}")
                    runCatching { outputStream.close() }
                    return@launch
                }
                // count starts at 0, so the first pair of heartbeats is sent at once and then one
                // every mHeartbeatIntervalTime ticks (default 10 s); the interval must be positive
                // for the modulo.
                if (count % mHeartbeatIntervalTime == 0) {
                    heartbeatTcp(this, byteArrayTcp, outputStream)                      // TCP 心跳
                    heartbeatUdp(this, nodeIp, byteArrayUdp)       // UDP 心跳
                    count = 0
                }
                delay(1000)
                count++
                synchronized(this@AccelerateConnect) { mHeartbeatTime++ }
            }
        }
    }

    /**
     * Each write runs in its own coroutine, so a stalled write cannot hold up the one-second tick
     * loop; failures are only logged, and the timeout check ends a dead link.
     */
    internal fun heartbeatTcp(
        scope: CoroutineScope,
        array: ByteArray,
        outputStream: OutputStream
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                outputStream.write(array)
                outputStream.flush()
            } catch (e: Exception) {
                KLog.i("加速节点连接器", "TCP心跳发送失败：$e")
            }
        }
    }

    /**
     * Example with defaults: after 30 silent seconds a UDP heartbeat is sent every 10 s, and each
     * reply resets the count to 30, so the 120 s timeout is reached only if both TCP and UDP stay
     * silent.
     */
    internal fun heartbeatUdp(
        scope: CoroutineScope,
        nodeIp: String,
        array: ByteArray
    ) {
        scope.launch(Dispatchers.IO) {
            // 距上次收到服务端数据未达到 mHeartbeatUdpTime 时不发送 UDP 心跳
            if (mHeartbeatTime < mHeartbeatUdpTime) return@launch
            var socket: DatagramSocket? = null
            try {
                socket = DatagramSocket()
                vpnService.protect(socket)
                // The receive waits at most one heartbeat interval, so each UDP heartbeat
                // coroutine ends before the next one is started.
                socket.soTimeout = (mHeartbeatIntervalTime * 1000)
                socket.send(
                    DatagramPacket(
                        array, array.size,
                        InetSocketAddress(nodeIp, mUdpPort)
                    )
                )
                socket.receive(DatagramPacket(ByteArray(3), 3))
                // The count is lowered only if it is still at or above the threshold; if TCP data
                // reset it to 0 meanwhile, that lower value is kept.
                synchronized(this@AccelerateConnect) {
                    if (mHeartbeatTime >= mHeartbeatUdpTime)
                        mHeartbeatTime = mHeartbeatUdpTime  // 收到回应后心跳计时回退到 UDP 心跳起点
                }
            } catch (e: Exception) {
                KLog.i("加速节点连接器", "UDP心跳失败：$e")
            } finally {
                socket?.close()
            }
        }
    }

    /**
     * 方法：解析服务端指令
     */
    internal fun parse(byteArray: ByteArray) {
        // Only the two-byte prefix is checked, so a kick-out command is recognised even when other
        // bytes follow it in the same read.
        if (byteArray.size >= 2 && byteArray[0] == 1.toByte() && byteArray[1] == (16).toByte()) {
            KLog.i("加速节点连接器", "接收服务端指令：踢用户下线")
            throw AccelerateError(
                AccelerateError.Errors.KICK_OUT.code,
                AccelerateError.Errors.KICK_OUT.message
            )
        }
    }

    /**
     * 方法：登出
     */
    private fun logout() {
        // Sent only when a socket is present; write errors are swallowed because the socket is
        // closed right afterwards anyway.
        val byteArray = ByteBuffer.allocate(2).put(1.toByte()).put(4.toByte()).array()
        KLog.i("加速节点连接器", "客户端发送指令：退出加速——${byteArray.takeH()}")
        mSocket?.let {
            it.getOutputStream()?.let { outputStream ->
                try {
                    outputStream.write(byteArray)
                    outputStream.flush()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Node address and credentials for one connection; the parcel constructor reads fields in
     * exactly the order writeToParcel writes them.
     */
    data class Params(
        val userId: Int,
        val nodeIp: String,
        val nodePassword: Int,
        val nodeTcpPort: Int
    ) : Parcelable {
        /**
         * nodeIp must have been written as non-null, or the !! throws while unparcelling.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(userId)
            parcel.writeString(nodeIp)
            parcel.writeInt(nodePassword)
            parcel.writeInt(nodeTcpPort)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Params> {
                override fun createFromParcel(parcel: Parcel): Params {
                    return Params(parcel)
                }

                override fun newArray(size: Int): Array<Params?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Result passed to onSuccess: the UDP port that answered (or the fallback) and the encryption
     * type from login.
     */
    data class Connect(val udpPort: Int, val encryptType: Int) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(udpPort)
            parcel.writeInt(encryptType)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Connect> {
                override fun createFromParcel(parcel: Parcel): Connect {
                    return Connect(parcel)
                }

                override fun newArray(size: Int): Array<Connect?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Called from the IO dispatcher, never the main thread: onStart once per startConnect,
     * onStatus per step, then either onSuccess per successful attempt or onFail once when retries
     * end.
     */
    interface OnListener {
        fun onStart()
        fun onSuccess(connect: Connect)
        fun onFail(code: Int, message: String?)
        fun onStatus(status: Status)
    }

    /**
     * Reported before the login exchange and before the UDP port probes on every attempt.
     */
    enum class Status {
        MASTER_LOGIN, DETECT_PORT
    }

    /**
     * The only way to create an instance, since the constructor is private; unset values fall back
     * to the companion defaults.
     */
    class Builder(private val vpnService: VpnService) {
        private var connectRetryNumber = CONNECT_RETRY_NUMBER
        private var udpDetectTimeout = UDP_DETECT_TIMEOUT
        private var heartbeatTimeout = HEARTBEAT_TIMEOUT
        private var heartbeatIntervalTime = HEARTBEAT_INTERVAL_TIME
        private var heartbeatUdpTime = HEARTBEAT_UDP_TIME
        private var udpPorts: Array<Int> = arrayOf(4010, 4020, 4030)

        fun setConnectRetryNumber(number: Int) = apply { this.connectRetryNumber = number }

        fun setUdpDetectTimeout(timeout: Int) = apply { this.udpDetectTimeout = timeout }

        fun setHeartbeatTimeout(timeout: Int) = apply { this.heartbeatTimeout = timeout }

        fun setHeartbeatIntervalTime(time: Int) = apply { this.heartbeatIntervalTime = time }

        fun setHeartbeatUdpTime(time: Int) = apply { this.heartbeatUdpTime = time }

        /**
         * At least one port is needed, because build takes the first one as the starting mUdpPort.
         */
        fun setUdpPorts(vararg ports: Int) = apply { this.udpPorts = ports.toTypedArray() }

        fun build(): AccelerateConnect {
            val accelerateConnector = AccelerateConnect(vpnService)
            accelerateConnector.mConnectRetryNumber = connectRetryNumber
            accelerateConnector.mUdpDetectTimeout = udpDetectTimeout
            accelerateConnector.mHeartbeatTimeout = heartbeatTimeout
            accelerateConnector.mHeartbeatIntervalTime = heartbeatIntervalTime
            accelerateConnector.mHeartbeatUdpTime = heartbeatUdpTime
            // The first port is the fallback used when no probe on the first connect succeeds.
            accelerateConnector.mUdpPort = udpPorts.first()
            accelerateConnector.mUdpPorts = udpPorts
            return accelerateConnector
        }
    }

    companion object {
        private const val CONNECT_RETRY_NUMBER = 5     // 创建连接失败，重连次数，不包括首次创建
        private const val UDP_DETECT_TIMEOUT = 5000      // udp 端口检测超时时间，检测udp端口的超时时间为 5s
        private const val HEARTBEAT_TIMEOUT = 120        // 心跳超时时间，心跳包超过 120s 未收到回应即判定连接失败
        private const val HEARTBEAT_INTERVAL_TIME = 10// 发送心跳包的间隔时间，每 10s 发送一次心跳包
        /**
         * Seconds of TCP silence before UDP heartbeats start, and the value the silence count
         * drops back to after a UDP reply.
         */
        private const val HEARTBEAT_UDP_TIME = 30
    }
}
