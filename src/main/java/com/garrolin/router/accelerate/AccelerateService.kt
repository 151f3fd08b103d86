/*
 * Runs an acceleration session as a bound VpnService in the foreground, taking commands over a
 * Messenger and sending progress back to the client's reply Messenger. A start command is unpacked
 * into Params and runs as one coroutine with these steps in order: connect to the node, start the
 * local HTTP proxy, establish the tun descriptor through a mode-specific AccelerateBuilder, launch
 * the native tun2socks loop on its own thread, then tick a per-second timer. Status, elapsed time,
 * the host-match flag and the params live in service fields. Queries read these fields, and
 * stopAccelerate resets them. Failures inside a running session are reported through sendFail and
 * end in stopAccelerate, which tears everything down in a fixed order and then ends the process.
 */
package com.garrolin.router.accelerate

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.os.Process

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.accelerate.AccelerateBuilder.Address
import com.garrolin.router.accelerate.bioproxy.HttpProxyServer
import com.garrolin.router.accelerate.bioproxy.ProxyListener
import com.garrolin.router.accelerate.dns.AccelerateDNS
import com.garrolin.router.accelerate.jni.AccelerateNative
import com.garrolin.router.broadcast.PowerScreenBroadcastReceiver
import com.garrolin.router.handler.FileHandler
import com.garrolin.router.util.KLog
import com.garrolin.router.view.activity.MainActivity

import kotlin.concurrent.thread
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.parcelize.parcelableCreator

class AccelerateService : VpnService() {

    /**
     * The codes fall into groups: MODE_* pick the builder in build, QUERY/START/STOP_ACCELERATE
     * are the msg.what values the service accepts, and STATUS_* travel under DATA_STATUS.
     * ACCELERATE_FAIL and ACCELERATE_* are the msg.what values sent to the client, with the DATA_*
     * names as bundle keys.
     */
    companion object {
        /** 隧道模式：0-全局模式 */
        const val MODE_GLOBAL = 0

        /** 隧道模式：1-进程模式 */
        const val MODE_PROCESS = 1

        /** 隧道模式：2-域名模式 */
        const val MODE_DOMAIN = 2

        /** 隧道模式：3-智能模式 */
        const val MODE_SMART = 3

        /** 隧道模式：4-路由模式 */
        const val MODE_ROUTER = 4

        /** 服务指令：1-查询加速 */
        const val QUERY_ACCELERATE = 1

        /** 服务指令：2-启动加速 */
        const val START_ACCELERATE = 2

        /** 服务指令：3-停止加速 */
        const val STOP_ACCELERATE = 3

        /** 加速状态：0-初始化 */
        const val STATUS_INIT = 0

        /** 加速状态：1-开始加速 */
        const val STATUS_START = 1

        /** 加速状态：2-连接节点 */
        const val STATUS_CONNECT = 2

        /** 加速状态：3-创建隧道 */
        const val STATUS_BUILD = 3

        /** 加速状态：4-启动底层 */
        const val STATUS_NATIVE = 4

        /** 加速状态：5-加速成功 */
        const val STATUS_SUCCESS = 5

        /** 加速失败 */
        const val ACCELERATE_FAIL = -1

        /** 加速状态：1-加速状态 */
        const val ACCELERATE_STATUS = 1

        /** 加速状态：2-加速时间变化 */
        const val ACCELERATE_TIME = 2

        /** 加速状态：3-加速状态同步 */
        const val ACCELERATE_QUERY = 3

        /** 加速状态：4-加速已停止 */
        const val ACCELERATE_STOP = 4

        /** 加速状态：5-加速主机连接 */
        const val ACCELERATE_SWITCH_CONNECT = 5

        /** 通知参数：游戏ID */
        const val DATA_ID = "data_id"

        /** 通知参数：加速状态 */
        const val DATA_STATUS = "data_status"

        /** 通知参数：加速时间 */
        const val DATA_TIME = "data_time"

        /** 通知参数：加速主机 */
        const val DATA_SWITCH_CONNECT = "data_switch_connect"

        /** 通知参数：加速失败码 */
        const val DATA_ERROR_CODE = "data_error_code"

        /** 通知参数：加速失败提示 */
        const val DATA_ERROR_MESSAGE = "data_error_message"
    }

    /** 加速状态 */
    var mAccelerateStatus = 0

    /** 加速时间 */
    var mAccelerateTime = 0L

    /** 加速参数 */
    var mAccelerateParams: Params? = null

    /** 加速主机 */
    var mSwitchConnect = false

    /**
     * Handle to the running session coroutine. startAccelerate checks isActive on it to refuse a
     * second session, and stopAccelerate cancels it, which also cancels the timer launched inside
     * it.
     */
    private var mAccelerateJob: Job? = null

    /**
     * Builder chosen by mode in build. It is kept so stopAccelerate can call destroy on it.
     */
    private var mAccelerateBuilder: AccelerateBuilder? = null

    /**
     * Reply channel of the most recent incoming command, and every send* call goes through it. It
     * stays null until the first command arrives, so updates sent before that are dropped.
     */
    private var mClientMessenger: Messenger? = null

    /**
     * The handler runs on the main looper, so commands are handled one at a time on the main
     * thread; the slow start work is moved to an IO coroutine.
     */
    private val mServiceMessenger = Messenger(object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Overwritten by every message, including one with an unknown what code, so updates
            // always go to the last sender. A message without replyTo sets it to null, and later
            // updates are then dropped.
            mClientMessenger = msg.replyTo
            when (msg.what) {
                QUERY_ACCELERATE -> {
                    KLog.i("加速服务", "接收指令：查询加速")
                    queryAccelerate()
                }
                START_ACCELERATE -> {
                    KLog.i("加速服务", "接收指令：启动加速")
                    val data = msg.data
                    // The bundle needs a class loader that knows Address before
                    // getParcelableArrayList can unmarshal the address list.
                    data.classLoader = AccelerateBuilder.Address::class.java.classLoader
                    // Keys missing from the bundle give 0 for ints, an empty string for names and
                    // null for lists. Only mode defaults to -1, which build rejects with
                    // MODE_ERROR.
                    val params = Params(
                        data.getInt("accelerate_mode", -1),
                        data.getInt("accelerate_user_id"),
                        data.getString("accelerate_user_name").orEmpty(),
                        data.getInt("accelerate_user_line_type"),
                        data.getInt("accelerate_node_id"),
                        data.getString("accelerate_node_ip").orEmpty(),
                        data.getInt("accelerate_node_password"),
                        when (data.getInt("accelerate_encode_type")) {
                            // The encode type picks the value stored as nodeTcpPort: 1 gives 3020,
                            // 2 gives 3030, and anything else, including an absent key read as 0,
                            // gives 3010.
                            1 -> 3020
                            2 -> 3030
                            else -> 3010
                        },
                        data.getString("accelerate_node_speed_ip").orEmpty(),
                        data.getInt("accelerate_node_line_id"),
                        data.getInt("accelerate_game_id"),
                        data.getString("accelerate_game_name").orEmpty(),
                        data.getInt("accelerate_game_type"),
                        data.getInt("accelerate_game_area_id"),
                        data.getParcelableArrayList("accelerate_address"),
                        data.getStringArrayList("accelerate_enable_ip"),
                        data.getStringArrayList("accelerate_disable_ip"),
                        data.getStringArrayList("accelerate_discard_ip"),
                        data.getStringArrayList("accelerate_enable_domain"),
                        data.getStringArrayList("accelerate_disable_domain"),
                        data.getStringArrayList("accelerate_discard_domain"),
                        data.getStringArrayList("accelerate_enable_process"),
                        data.getStringArrayList("accelerate_disable_process")
                    )
                    startAccelerate(params)
                }
                STOP_ACCELERATE -> {
                    KLog.i("加速服务", "接收指令：停止加速")
                    stopAccelerate()
                }
            }
        }
    })

    /**
     * Created on first use in screenMonitor and unregistered in onDestroy.
     */
    private val mPowerScreenReceiver: PowerScreenBroadcastReceiver by lazy { PowerScreenBroadcastReceiver() }

    private val mConnectivityManager: ConnectivityManager by lazy { getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager }

    /**
     * Only logs network changes; it does not touch a running session.
     */
    private val mNetworkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                KLog.i("加速服务", "网络状态：网络已连接")
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                KLog.i("加速服务", "网络状态：网络已断开")
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                // Unvalidated networks are ignored. A validated network whose transport is neither
                // Wi-Fi nor cellular falls to the else branch.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                            KLog.i("加速服务", "网络状态：wifi已经连接")
                        }
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                            KLog.i("加速服务", "网络状态：数据流量已经连接")
                        }
                        else -> {
                            KLog.i("加速服务", "网络状态：暂无网络")
                        }
                    }
                }
            }
        }

    /**
     * Created when the service object is constructed, with the service as its context. connect and
     * stopAccelerate share this one instance.
     */
    private var mAccelerateConnect: AccelerateConnect = AccelerateConnect.Builder(this).build()

    override fun onCreate() {
        super.onCreate()
        KLog.i("加速服务", "onCreate")
        // Enters the foreground at once, before any session exists, so this first notification has
        // no game name or icon.
        setNotification()
        screenMonitor()
        networkMonitor()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        KLog.i("加速服务", "onStartCommand action=${intent?.action}")
        // The system does not recreate the service after killing it; sessions start only through
        // the bound Messenger.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        val vpnBinder = super.onBind(intent)
        KLog.i("加速服务", "onBind")
        // The system binds with VpnService.SERVICE_INTERFACE and needs the VpnService binder. Any
        // other bind, such as the app's client, gets the Messenger binder that carries commands.
        return if (intent.action == VpnService.SERVICE_INTERFACE) vpnBinder else mServiceMessenger.binder
    }

    override fun unbindService(conn: ServiceConnection) {
        KLog.i("加速服务", "unbindService")
        super.unbindService(conn)
    }

    /** 来自系统的关闭指令 */
    override fun onRevoke() {
        // Called when the system revokes the VPN, for example when another VPN takes over. The
        // session is then torn down the same way as for a stop command.
        KLog.i("加速服务", "onRevoke")
        super.onRevoke()
        stopAccelerate()
    }

    override fun onDestroy() {
        KLog.i("加速服务", "onDestroy")
        // Undoes the registrations made in onCreate before tearing down the session.
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback)
        unregisterReceiver(mPowerScreenReceiver)
        stopAccelerate()
        super.onDestroy()
    }

    /**
     * 设置后台保活通知
     */
    fun setNotification() {
        KLog.i("加速服务", "设置通知")
        // Each call draws a fresh id between 10000 and 999999, so the refresh during a session
        // posts under a different id than the call from onCreate.
        val notificationId = (10000..999999).random()
        val channelId = "${javaClass.simpleName}_id"
        val channelName = javaClass.simpleName
        // IMPORTANCE_NONE and a null sound keep the channel silent. The channel id and name come
        // from the class name, so repeated calls reuse one channel.
        val notificationChannel = NotificationChannel(
            channelId,
            channelName,
            NotificationManager.IMPORTANCE_NONE
        ).apply {
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            setSound(null, null)
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
        val builder = NotificationCompat.Builder(this, channelId)
            .setOngoing(true)
            .setSmallIcon(R.mipmap.ic_launcher)
        // Runs only when params are set, which is the call made from the session coroutine on an
        // IO thread. targetSize.get() blocks until the icon loads, and a failed load leaves the
        // notification without a large icon.
        mAccelerateParams?.gameId?.let {
            try {
                val targetSize = Glide.with(App.instance)
                    .asBitmap()
                    .load(String.format("https://download.accel.example/gamelogo2014/%d.ico", it))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .submit()
                KLog.i("加速通知", "通知图标:$targetSize")
                builder.setLargeIcon(targetSize.get())
            } catch (_: Exception) {
            }
        }
        // The title shows the game name, or nothing when there are no params. Tapping opens
        // MainActivity. The intent uses FLAG_MUTABLE from Android 12 on, where a mutability flag
        // is required, and FLAG_UPDATE_CURRENT before that.
        val notification = builder
            .setContentTitle("星途正在加速 ${mAccelerateParams?.gameName ?: ""}")
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, MainActivity::class.java),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
        startForeground(notificationId, notification)
        KLog.i("加速服务", "设置通知完成 id:$notificationId notification:$notification")
    }

    /**
     * 开启屏幕监控
     */
    private fun screenMonitor() {
        KLog.i("加速服务", "启动屏幕熄亮监控")
        try {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }
            // Screen on and off broadcasts go to PowerScreenBroadcastReceiver. A registration
            // failure is swallowed, and only the log shows the attempt.
            registerReceiver(mPowerScreenReceiver, filter)
        } catch (_: Exception) {
        }
    }

    /**
     * 开启网络监控
     */
    private fun networkMonitor() {
        KLog.i("加速服务", "启动网络监控")
        // Registered once in onCreate and unregistered in onDestroy.
        mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback)
    }

    private fun queryAccelerate() {
        KLog.i("加速服务", "查询加速")
        // Answers with a snapshot of the shared fields. With no session this is game id 0, status
        // 0, false and time 0.
        sendQuery(
            mAccelerateParams?.gameId ?: 0,
            mAccelerateStatus,
            mSwitchConnect,
            mAccelerateTime
        )
    }

    /**
     * 启动加速
     * @param params Params
     */
    private fun startAccelerate(params: Params) {
        // Only one session runs at a time. While the previous job is active, the request gets
        // AROUND_ERROR and the running session is left as it is.
        if (mAccelerateJob?.isActive == true) {
            KLog.i("加速服务", "已存在加速")
            sendFail(
                params.gameId,
                AccelerateError.Errors.AROUND_ERROR.code,
                AccelerateError.Errors.AROUND_ERROR.message
            )
        } else {
            // 异常回调
            val exceptionHandler =
                CoroutineExceptionHandler { _: CoroutineContext, throwable: Throwable ->
                    KLog.i("加速服务", "加速失败：$throwable")
                    // A throwable that is not an AccelerateError, such as a runtime exception from
                    // a step, is reported with the generic ACCELERATE_ERROR code and message.
                    var code = AccelerateError.Errors.ACCELERATE_ERROR.code
                    var errorMessage: String? = AccelerateError.Errors.ACCELERATE_ERROR.message
                    if (throwable is AccelerateError) {
                        code = throwable.code
                        errorMessage = throwable.message
                    }
                    // The game id comes from the shared field, since the handler cannot see
                    // params. The teardown that follows also ends the process.
                    sendFail(mAccelerateParams?.gameId ?: 0, code, errorMessage)
                    stopAccelerate()
                }
            // 加速任务
            val task =
                CoroutineScope(Dispatchers.IO + SupervisorJob()).launch(Dispatchers.IO + exceptionHandler) {
                    KLog.i("加速服务", "开始加速${Process.myPid()}：$params")
                    // The shared fields are reset first, so a query during the session reports
                    // this game with time 0 and no host match.
                    mAccelerateParams = params
                    mAccelerateTime = 0L
                    mSwitchConnect = false
                    // 开始加速
                    mAccelerateStatus = STATUS_START
                    sendStatus(mAccelerateParams?.gameId ?: 0, mAccelerateStatus)
                    val accelerateParams = mAccelerateParams
                        ?: throw AccelerateError(
                            AccelerateError.Errors.PARAM_ERROR.code,
                            AccelerateError.Errors.PARAM_ERROR.message
                        )
                    // 连接加速节点
                    KLog.i("加速服务", "连接加速节点")
                    mAccelerateStatus = STATUS_CONNECT
                    sendStatus(accelerateParams.gameId, mAccelerateStatus)
                    // Suspends until the node connection reports success or failure. The returned
                    // Connect supplies the UDP port later passed to native.
                    val connect = connect(
                        AccelerateConnect.Params(
                            accelerateParams.userId,
                            accelerateParams.nodeIp,
                            accelerateParams.nodePassword,
                            accelerateParams.nodeTcpPort
                        )
                    )
                    // 保活通知栏
                    setNotification()
                    // 启动本地代理服务
                    startProxyService(accelerateParams.gameId)
                    // 创建本地tun文件描述符
                    KLog.i("加速服务", "创建文件描述符")
                    // By this point the notification shows the game name and the HTTP proxy is
                    // running. The client has been sent statuses 1 and 2, and now gets 3.
                    mAccelerateStatus = STATUS_BUILD
                    sendStatus(mAccelerateParams?.gameId ?: 0, mAccelerateStatus)
                    // The node IP is passed to build as its DNS server. A null result means
                    // establish failed, and the session ends with BUILD_ERROR.
                    val pfd = build(
                        accelerateParams.mode,
                        accelerateParams.nodeIp,
                        accelerateParams.address,
                        accelerateParams.enableIp,
                        accelerateParams.disableIp,
                        accelerateParams.discardIp,
                        accelerateParams.enableDomain,
                        accelerateParams.disableDomain,
                        accelerateParams.discardDomain,
                        accelerateParams.enableProcess,
                        accelerateParams.disableProcess
                    ) ?: throw AccelerateError(
                        AccelerateError.Errors.BUILD_ERROR.code,
                        AccelerateError.Errors.BUILD_ERROR.message
                    )
                    // 启动底层工作
                    KLog.i("加速服务", "启动底层加速")
                    mAccelerateStatus = STATUS_NATIVE
                    sendStatus(accelerateParams.gameId, mAccelerateStatus)
                    // The socks address uses the TCP port from Params, and the UDP proxy uses the
                    // port returned by the connect step.
                    native(
                        accelerateParams.userId,
                        accelerateParams.userName,
                        accelerateParams.nodeIp,
                        accelerateParams.nodePassword,
                        accelerateParams.nodeTcpPort,
                        connect.udpPort,
                        pfd
                    )
                    // 加速成功
                    KLog.i("加速服务", "加速成功")
                    // native returns as soon as its thread starts, so success is reported once the
                    // native loop has been launched, not after it has handled traffic. record then
                    // starts the timer as a child of this job.
                    mAccelerateStatus = STATUS_SUCCESS
                    sendStatus(accelerateParams.gameId, mAccelerateStatus)
                    // 记录加速时间
                    record(this)
                }
            // Stored after launch so the next start command sees this job as active.
            mAccelerateJob = task
        }
    }

    /**
     * 连接加速服务
     * @param params Params
     * @return Connect
     */
    private suspend fun connect(params: AccelerateConnect.Params) =
        suspendCancellableCoroutine<AccelerateConnect.Connect> { continuation ->
            mAccelerateConnect.startConnect(
                params,
                object :
                    AccelerateConnect.OnListener {
                    // Progress callbacks are ignored; only success and failure resume the
                    // coroutine.
                    override fun onStart() {
                    }

                    override fun onStatus(status: AccelerateConnect.Status) {
                    }

                    override fun onSuccess(connect: AccelerateConnect.Connect) {
                        KLog.i(
                            "加速服务",
                            "${continuation.isActive} 加速节点连接成功：$connect"
                        )
                        // Resumes only while the coroutine is still waiting. After it has been
                        // resumed or cancelled, a late success is only logged.
                        if (continuation.isActive) {
                            continuation.resume(connect)
                        }
                    }

                    override fun onFail(code: Int, message: String?) {
                        KLog.i(
                            "加速服务",
                            "${continuation.isActive} 加速节点连接失败：$code $message"
                        )
                        // While the coroutine waits, the failure is thrown into it and reaches
                        // exceptionHandler. Otherwise, as with a failure after success, nothing is
                        // suspended here, so the failure is reported and the session is torn down
                        // directly.
                        if (continuation.isActive) {
                            continuation.resumeWithException(AccelerateError(code, message))
                        } else {
                            sendFail(
                                mAccelerateParams?.gameId ?: 0,
                                code,
                                message
                            )
                            stopAccelerate()
                        }
                    }
                })
        }

    /**
     * 启动本地代理服务
     */
    fun startProxyService(id: Int) {
        // The listener runs for each host the proxy sees. A matching host sets the shared flag and
        // tells the client under the given game id.
        HttpProxyServer.start(object : ProxyListener {
            override fun onConnectHost(host: String?) {
                // Matching is a plain substring test, so any host containing that text counts. The
                // flag is only set to true here and is cleared in stopProxyService.
                if (!host.isNullOrEmpty() && host.contains("nintendo.net")) {
                    mSwitchConnect = true
                    sendSwitchConnect(id, mSwitchConnect)
                }
            }
        })
    }

    /**
     * 创建加速隧道配置
     * @param mode Int
     * @param dnsServer String?
     * @param address ArrayList<Address>
     * @param enableIp ArrayList<String>
     * @param disableIp ArrayList<String>
     * @param discardIp ArrayList<String>
     * @param enableDomain ArrayList<String>
     * @param disableDomain ArrayList<String>
     * @param discardDomain ArrayList<String>
     * @param enableProcess ArrayList<String>
     * @param disableProcess ArrayList<String>
     * @return ParcelFileDescriptor?
     */
    suspend fun build(
        mode: Int,
        dnsServer: String,
        address: ArrayList<Address>?,
        enableIp: ArrayList<String?>?,
        disableIp: ArrayList<String?>?,
        discardIp: ArrayList<String?>?,
        enableDomain: ArrayList<String?>?,
        disableDomain: ArrayList<String?>?,
        discardDomain: ArrayList<String?>?,
        enableProcess: ArrayList<String?>?,
        disableProcess: ArrayList<String?>?
    ): ParcelFileDescriptor? {
        // Only modes 0 to 3 have a builder. MODE_ROUTER and the -1 default throw MODE_ERROR before
        // the try below, so that error reaches the exception handler unchanged.
        val builder = when (mode) {
            MODE_GLOBAL -> AccelerateBuilder.GlobalBuilder(this@AccelerateService)
            MODE_PROCESS -> AccelerateBuilder.ProcessBuilder(this@AccelerateService)
            MODE_DOMAIN -> AccelerateBuilder.DomainBuilder(this@AccelerateService)
            MODE_SMART -> AccelerateBuilder.SmartBuilder(this@AccelerateService)
            else -> throw AccelerateError(
                AccelerateError.Errors.MODE_ERROR.code,
                AccelerateError.Errors.MODE_ERROR.message
            )
        }
        // Stored before establish, so stopAccelerate can destroy the builder even when
        // establishing fails.
        mAccelerateBuilder = builder
        try {
            val pfd = builder
                .setStrategy(
                    AccelerateBuilder.Strategy(
                        getString(R.string.app_name),
                        PendingIntent.getActivity(
                            this@AccelerateService,
                            0,
                            Intent(this@AccelerateService, MainActivity::class.java),
                            PendingIntent.FLAG_IMMUTABLE
                        ),
                        1500,
                        "172.19.0.1",
                        30,
                        "172.19.0.2"
                    )
                )
                .setAddress(address)
                .setDNS(
                    this,
                    dnsServer,
                    AccelerateBuilder.DNS(
                        enableIp?.filterNotNull(),
                        disableIp?.filterNotNull(),
                        discardIp?.filterNotNull(),
                        enableDomain?.filterNotNull(),
                        disableDomain?.filterNotNull(),
                        discardDomain?.filterNotNull()
                    )
                ) { it.let { protect(it) } }
                .setProcess(AccelerateBuilder.Process(enableProcess?.filterNotNull(), disableProcess?.filterNotNull()))
                .establish()
            return pfd
        } catch (e: Exception) {
            // Any exception from the builder chain is logged and becomes a null return, which the
            // caller reports as BUILD_ERROR.
            KLog.i("加速服务", "文件描述符创建异常：$e")
        }
        return null
    }

    /**
     * 启动底层加速工作
     * @param userId Int
     * @param userName String
     * @param nodeIp String
     * @param nodePassword Int
     * @param nodeTcpPort Int
     * @param nodeUdpPort Int
     * @param pfd ParcelFileDescriptor
     */
    fun native(
        userId: Int,
        userName: String,
        nodeIp: String,
        nodePassword: Int,
        nodeTcpPort: Int,
        nodeUdpPort: Int,
        pfd: ParcelFileDescriptor
    ) {
        try {
            // Arguments for the native loop: the tun descriptor as a raw int, TCP to the node's
            // socks address with user id, name and password, DNS to the local resolver on
            // LOCAL_DNS_PORT, and UDP to the node's UDP port with up to 100 connections.
            val params = arrayListOf(
                "--loglevel",
                "warning",
                "--tun-fd",
                "${with(FileHandler) { pfd.fileDescriptor.int }}",
                "--netif-ipaddr",
                "172.19.0.2",
                "--socks-server-addr",
                "$nodeIp:${nodeTcpPort}",
                "--tunmtu",
                "1500",
                "--userid",
                userId.toString(),
                "--username",
                userName,
                "--password",
                nodePassword.toString(),
                "--dnsgw",
                "127.0.0.1:${AccelerateDNS.LOCAL_DNS_PORT}",
                "--udpproxy-server-addr",
                "$nodeIp:$nodeUdpPort",
                "--udpproxy-max-connections",
                "100"
            )
            KLog.i("加速服务", "加速tun2socke配置：$params")
            // Sockets handed over by the native side are protected through the service, so they
            // are not routed back into the tun.
            AccelerateNative.onProtectSocket = { it.let { protect(it) } }
            AccelerateNative.onCheckRealIpString = { "" }
            AccelerateNative.onCheckRealIpLong = { 0L }
            // startTun2Socks runs on its own thread, so native returns at once. The try covers
            // only building the arguments and starting the thread. stopAccelerate ends the loop
            // with stopTun2Socks.
            thread {
                AccelerateNative.startTun2Socks(*(params.toTypedArray()))
            }
        } catch (e: Exception) {
            // Any failure here is rethrown as NATIVE_ERROR, so the session's exception handler
            // reports it.
            KLog.i("加速服务", "加速底层启动异常：$e")
            throw AccelerateError(
                AccelerateError.Errors.NATIVE_ERROR.code,
                AccelerateError.Errors.NATIVE_ERROR.message
            )
        }
    }

    /**
     * 记录加速时间
     * @param scope CoroutineScope
     */
    fun record(scope: CoroutineScope) {
        // The timer is a child of the session job passed in as scope, so cancelling mAccelerateJob
        // ends it at the next delay.
        scope.launch(Dispatchers.IO) {
            if (isActive) {
                delay(1000L)
                // The first tick comes one second after success, and each tick adds one. Three
                // seconds in, the client has received times 1, 2 and 3.
                while (true) {
                    mAccelerateTime++
                    sendTime(mAccelerateParams?.gameId ?: 0, mAccelerateTime)
                    // Checked after each send. Cancellation during delay also ends the loop,
                    // because delay throws.
                    if (!isActive) break
                    delay(1000L)
                }
            }
        }
    }

    /**
     * 停止加速
     */
    fun stopAccelerate() {
        KLog.i("加速服务", "停止加速")
        try {
            // Cancelling first stops the session steps and the timer before their resources are
            // torn down below.
            mAccelerateJob?.cancel()
            mAccelerateConnect.stopConnect()
            // Sends the cleared host flag while mAccelerateParams still holds the game id.
            stopProxyService()
            mAccelerateBuilder?.destroy()
            mAccelerateBuilder = null
            AccelerateNative.stopTun2Socks()
            // Leaves the foreground, removes the notification, then asks the system to stop the
            // service.
            stopForeground(true)
            stopSelf()
            // Sent before the params are cleared, so the client gets the stopped game's id.
            sendStop(mAccelerateParams?.gameId ?: 0)
            mAccelerateStatus = 0
            mAccelerateTime = 0
            mAccelerateParams = null
            // Ends the whole process, including the native thread. An exception in any step above
            // is swallowed and skips the remaining steps, this one included.
            System.exit(0)
        } catch (_: Exception) {
        }
    }

    /**
     * 停止本地代理服务
     */
    private fun stopProxyService() {
        // Also called from stopAccelerate. If stopping the proxy throws, the flag reset and its
        // message are skipped.
        try {
            HttpProxyServer.stop()
            mSwitchConnect = false
            sendSwitchConnect(mAccelerateParams?.gameId ?: 0, mSwitchConnect)
        } catch (_: Exception) {
        }
    }

    /**
     * 发送状态
     * @param id Int
     * @param status Int
     */
    fun sendStatus(id: Int, status: Int) {
        // Each send* helper builds a fresh Message with a what code from the companion and a
        // bundle keyed by the DATA_* names, then hands it to sendMessage.
        val msg = Message.obtain()
        msg.what = ACCELERATE_STATUS
        val data = Bundle()
        data.putInt(DATA_ID, id)
        data.putInt(DATA_STATUS, status)
        msg.data = data
        sendMessage(msg)
    }

    /**
     * Tells the client whether the proxy has seen a matching host. It is sent with true on each
     * match and with false on stop.
     */
    private fun sendSwitchConnect(id: Int, switchConnect: Boolean) {
        val msg = Message.obtain()
        msg.what = ACCELERATE_SWITCH_CONNECT
        val data = Bundle()
        data.putInt(DATA_ID, id)
        data.putBoolean(DATA_SWITCH_CONNECT, switchConnect)
        msg.data = data
        sendMessage(msg)
    }

    /**
     * 发送加速时间
     * @param id
     * @param time
     */
    private fun sendTime(id: Int, time: Long) {
        // Sent once per timer tick with the elapsed seconds.
        val msg = Message.obtain()
        msg.what = ACCELERATE_TIME
        val data = Bundle()
        data.putInt(DATA_ID, id)
        data.putLong(DATA_TIME, time)
        msg.data = data
        sendMessage(msg)
    }

    /**
     * Carries the whole snapshot in one message, as the reply to QUERY_ACCELERATE.
     */
    private fun sendQuery(id: Int, status: Int, switchConnect: Boolean, time: Long) {
        val msg = Message.obtain()
        msg.what = ACCELERATE_QUERY
        val data = Bundle()
        data.putInt(DATA_ID, id)
        data.putInt(DATA_STATUS, status)
        data.putBoolean(DATA_SWITCH_CONNECT, switchConnect)
        data.putLong(DATA_TIME, time)
        msg.data = data
        sendMessage(msg)
    }

    /**
     * 发送加速停止
     * @param id Int
     */
    private fun sendStop(id: Int) {
        // Carries only the game id; the what code tells the client that the session ended.
        val msg = Message.obtain()
        msg.what = ACCELERATE_STOP
        val data = Bundle()
        data.putInt(DATA_ID, id)
        msg.data = data
        sendMessage(msg)
    }

    /**
     * 发送加速失败
     * @param id Int
     * @param errorCode Int
     * @param errorMessage String?
     */
    fun sendFail(id: Int, errorCode: Int, errorMessage: String?) {
        // msg.what is ACCELERATE_FAIL, which is -1. The error message may be null and is stored as
        // given.
        val msg = Message.obtain()
        msg.what = ACCELERATE_FAIL
        val data = Bundle()
        data.putInt(DATA_ID, id)
        data.putInt(DATA_ERROR_CODE, errorCode)
        data.putString(DATA_ERROR_MESSAGE, errorMessage)
        msg.data = data
        sendMessage(msg)
    }

    /**
     * 发送通知
     * @param msg Message
     */
    private fun sendMessage(msg: Message) {
        // Messages are dropped when no client has sent a command yet or the client's binder is
        // dead. Send errors are only logged, so a lost client does not interrupt the session.
        try {
            if (mClientMessenger != null && mClientMessenger?.binder?.isBinderAlive == true) {
                mClientMessenger?.send(msg)
            }
        } catch (e: Exception) {
            KLog.w("加速服务", "向客户端发送Message异常：$e")
        }
    }

    /**
     * mode：隧道模式（0-全局模式，1-进程模式，2-域名模式，3-智能模式）
     * userId：用户ID
     *userName：用户名
     * nodeId：节点ID
     * nodeIp：节点主机
     * nodePassword：节点口令
     * nodeTcpPort：节点TCP端口
     * nodeSpeedIp：最优加速IP
     * gameId：游戏ID
     * gameName：游戏名称
     * enableIp：白名单IP集合
     * disableIp：黑名单IP集合
     * enableDomain：白名单域名集合
     * disableDomain：黑名单域名集合
     * enableProcess：白名单进程集合
     * disableProcess：黑名单进程集合
     * address：虚拟IP地址及路由
     */
    data class Params(
        val mode: Int,
        val userId: Int,
        val userName: String,
        val userLineType: Int,
        val nodeId: Int,
        val nodeIp: String,
        val nodePassword: Int,
        val nodeTcpPort: Int,
        val nodeSpeedIp: String,
        val nodeLineId: Int,
        val gameId: Int,
        val gameName: String,
        val gameType: Int,
        val gameAreaId: Int,
        val address: ArrayList<Address>? = null,
        val enableIp: ArrayList<String?>? = null,
        val disableIp: ArrayList<String?>? = null,
        val discardIp: ArrayList<String?>? = null,
        val enableDomain: ArrayList<String?>? = null,
        val disableDomain: ArrayList<String?>? = null,
        val discardDomain: ArrayList<String?>? = null,
        val enableProcess: ArrayList<String?>? = null,
        val disableProcess: ArrayList<String?>? = null
    ) :
        Parcelable {

        /**
         * Hand-written Parcelable creator. It must read the fields in exactly the order
         * writeToParcel writes them.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Params> {

                // The four string reads use !!, which holds for parcels written by writeToParcel,
                // because those properties are non-null.
                override fun createFromParcel(parcel: Parcel) = Params(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    run {
                        // The address list is written as a 0 or 1 presence flag, then its size and
                        // each Address. Reading mirrors this: for example, flag 1 and size 2 are
                        // followed by two Address records.
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            ArrayList<Address>().apply { repeat(parcel.readInt()) { add(parcelableCreator<Address>().createFromParcel(parcel)) } }
                        }
                    },
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList()
                )

                override fun newArray(size: Int): Array<Params?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(mode)
            parcel.writeInt(userId)
            parcel.writeString(userName)
            parcel.writeInt(userLineType)
            parcel.writeInt(nodeId)
            parcel.writeString(nodeIp)
            parcel.writeInt(nodePassword)
            parcel.writeInt(nodeTcpPort)
            parcel.writeString(nodeSpeedIp)
            parcel.writeInt(nodeLineId)
            parcel.writeInt(gameId)
            parcel.writeString(gameName)
            parcel.writeInt(gameType)
            parcel.writeInt(gameAreaId)
            // A null list writes only the 0 flag, so createFromParcel returns null for it rather
            // than an empty list.
            if (address == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(address.size)
                address.forEach { it.writeToParcel(parcel, flags) }
            }
            // writeStringList keeps a null list null, which matches createStringArrayList on the
            // read side.
            parcel.writeStringList(enableIp)
            parcel.writeStringList(disableIp)
            parcel.writeStringList(discardIp)
            parcel.writeStringList(enableDomain)
            parcel.writeStringList(disableDomain)
            parcel.writeStringList(discardDomain)
            parcel.writeStringList(enableProcess)
            parcel.writeStringList(disableProcess)
        }
    }

}
