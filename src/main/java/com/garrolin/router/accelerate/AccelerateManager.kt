/*
 * Acts as the client side of a Messenger link to AccelerateService, starting, binding and stopping
 * that service and sending it start, stop and query requests as Message objects. startService must
 * finish connecting before any request, because every send goes through mServiceMessenger, which
 * is set only in onServiceConnected and cleared on disconnect. Each request has two forms. The
 * listener form routes replies through the shared mClientMessenger to the one stored
 * OnAccelerateListener. The suspend form attaches a one-off reply Messenger and resumes its
 * coroutine on the first matching reply. Params and Accelerate are the Parcelable payloads used by
 * this link.
 */
package com.garrolin.router.accelerate

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.garrolin.router.util.KLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.parcelize.parcelableCreator

/**
 * Process-wide singleton, so the bound service messenger and the current listener are shared by
 * every caller in the app process.
 */
object AccelerateManager {

    /**
     * Stage values handed to OnAccelerateListener.onStatus. They are remapped from the service's
     * raw status codes 2, 3 and 4 in the reply handler.
     */
    const val ACCELERATE_STATUS_CONNECT = 1
    const val ACCELERATE_STATUS_BUILD = 2
    const val ACCELERATE_STATUS_NATIVE = 3

    /**
     * Candidate values for Params.mode. This file only forwards the mode under ACCELERATE_MODE and
     * never compares against these constants.
     */
    const val ACCELERATE_MODE_GLOBAL = 0
    const val ACCELERATE_MODE_PROCESS = 1
    const val ACCELERATE_MODE_DOMAIN = 2
    const val ACCELERATE_MODE_SMART = 3

    /**
     * Bundle key for Params.encode. The three values below are passed through to the service
     * without being interpreted here.
     */
    const val ACCELERATE_ENCODE_TYPE = "accelerate_encode_type"
    const val ACCELERATE_ENCODE_DEFAULT = 0
    const val ACCELERATE_ENCODE_MODEL = 1
    const val ACCELERATE_ENCODE_AES = 2

    /**
     * Bundle keys used to flatten Params into the start request. The service must read the same
     * names, since the Bundle is keyed only by these strings.
     */
    const val ACCELERATE_MODE = "accelerate_mode"
    const val ACCELERATE_USER_ID = "accelerate_user_id"
    const val ACCELERATE_USER_NAME = "accelerate_user_name"
    const val ACCELERATE_USER_LINE_TYPE = "accelerate_user_line_type"
    const val ACCELERATE_NODE_ID = "accelerate_node_id"
    const val ACCELERATE_NODE_PASSWORD = "accelerate_node_password"
    const val ACCELERATE_NODE_IP = "accelerate_node_ip"
    const val ACCELERATE_NODE_SPEED_IP = "accelerate_node_speed_ip"
    const val ACCELERATE_NODE_LINE_ID = "accelerate_node_line_id"
    const val ACCELERATE_GAME_ID = "accelerate_game_id"
    const val ACCELERATE_GAME_NAME = "accelerate_game_name"
    const val ACCELERATE_GAME_TYPE = "accelerate_game_type"
    const val ACCELERATE_GAME_AREA_ID = "accelerate_game_area_id"
    const val ACCELERATE_ADDRESS = "accelerate_address"
    const val ACCELERATE_GAME_SPEED_IP = "accelerate_game_speed_ip"
    const val ACCELERATE_ENABLE_IP = "accelerate_enable_ip"
    const val ACCELERATE_DISABLE_IP = "accelerate_disable_ip"
    const val ACCELERATE_DISCARD_IP = "accelerate_discard_ip"
    const val ACCELERATE_ENABLE_DOMAIN = "accelerate_enable_domain"
    const val ACCELERATE_DISABLE_DOMAIN = "accelerate_disable_domain"
    const val ACCELERATE_DISCARD_DOMAIN = "accelerate_discard_domain"
    const val ACCELERATE_ENABLE_PROCESS = "accelerate_enable_process"
    const val ACCELERATE_DISABLE_PROCESS = "accelerate_disable_process"

    /**
     * Set only by startService's onServiceConnected and reset to null on disconnect. While it is
     * null, the ?.send calls below send nothing and no reply or callback follows.
     */
    internal var mServiceMessenger: Messenger? = null
    /**
     * Single listener slot: each listener-taking request overwrites it, so replies to an earlier
     * request go to whichever listener was set last.
     */
    private var mAccelerateListener: OnAccelerateListener? = null

    /**
     * Reply channel shared by all listener-form requests. Its Handler runs on the main looper, so
     * every listener callback is delivered on the main thread.
     */
    private val mClientMessenger =
        Messenger(
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // Dispatches on the reply code set by the service. Codes not listed here are
                    // ignored. Missing Bundle ints read as 0 and missing strings as null.
                    when (msg.what) {
                        // 加速失败
                        -1 -> {
                            val id = msg.data.getInt("data_id")
                            val code = msg.data.getInt("data_error_code")
                            val message = msg.data.getString("data_error_message")
                            KLog.i("加速管理", "加速失败（异步返回）：id——$id，errorCode——$code，errorMessage——$message")
                            mAccelerateListener?.onFail(id, code, message)
                        }

                        // 加速状态
                        1 -> {
                            val id = msg.data.getInt("data_id")
                            val status = msg.data.getInt("data_status")
                            KLog.i("加速管理", "加速状态（异步返回）：id——$id，status——$status")
                            // Translates the service's raw status into listener calls: 1 goes to
                            // onStart, 5 to onSuccess, and 2/3/4 to onStatus with
                            // CONNECT/BUILD/NATIVE. For example, status 3 becomes onStatus(id, 2).
                            // Any other value produces no callback.
                            when (status) {
                                1 -> mAccelerateListener?.onStart(id)
                                2 -> mAccelerateListener?.onStatus(id, ACCELERATE_STATUS_CONNECT)
                                3 -> mAccelerateListener?.onStatus(id, ACCELERATE_STATUS_BUILD)
                                4 -> mAccelerateListener?.onStatus(id, ACCELERATE_STATUS_NATIVE)
                                5 -> mAccelerateListener?.onSuccess(id)
                            }
                        }

                        // 加速时间
                        2 -> {
                            // Periodic elapsed-time update; the time is passed to onTime as a Long
                            // without conversion.
                            val id = msg.data.getInt("data_id")
                            val time = msg.data.getLong("data_time")
                            mAccelerateListener?.onTime(id, time)
                        }

                        // 加速查询结果
                        3 -> {
                            val id = msg.data.getInt("data_id")
                            val status = msg.data.getInt("data_status")
                            val time = msg.data.getLong("data_time")
                            KLog.i(
                                "加速管理",
                                "加速查询结果（异步返回）：id——$id，status——$status，time——$time"
                            )
                            // Same status mapping as reply code 1, so a query reply drives the
                            // listener exactly as a live status change would.
                            when (status) {
                                1 -> mAccelerateListener?.onStart(id)
                                2 -> mAccelerateListener?.onStatus(id, ACCELERATE_STATUS_CONNECT)
                                3 -> mAccelerateListener?.onStatus(id, ACCELERATE_STATUS_BUILD)
                                4 -> mAccelerateListener?.onStatus(id, ACCELERATE_STATUS_NATIVE)
                                5 -> mAccelerateListener?.onSuccess(id)
                            }
                            // Called after the status dispatch, so a listener receives the stage
                            // callback first and then onTime for the same id.
                            mAccelerateListener?.onTime(id, time)
                        }

                        // 加速停止
                        4 -> {
                            val id = msg.data.getInt("data_id")
                            KLog.i("加速管理", "加速停止（异步返回）：id——$id")
                            mAccelerateListener?.onStop(id)
                        }

                        // 热点状态
                        5 -> {
                            // Only this reply reads data_switch_connect for the listener path. The
                            // query reply in the listener path does not read that flag.
                            val id = msg.data.getInt("data_id")
                            val switchConnect = msg.data.getBoolean("data_switch_connect")
                            KLog.i("加速设置", "接收热点状态：$id $switchConnect")
                            mAccelerateListener?.onSwitchConnect(id, switchConnect)
                        }

                    }
                }
            }
        )

    /**
     * Replaces the listener without sending anything. Passing null stops all callbacks from
     * mClientMessenger.
     */
    fun setAccelerateListener(listener: OnAccelerateListener?) {
        KLog.i("加速管理", "设置加速监听")
        mAccelerateListener = listener
    }

    /**
     * Fire-and-forget start. Progress, success, failure and time arrive later through
     * mClientMessenger and the listener given here.
     */
    fun startAccelerate(params: Params, listener: OnAccelerateListener?) {
        KLog.i("加速管理", "开始加速（异步请求）")
        mAccelerateListener = listener
        // Request code 2 is the start request. The suspend overload sends the same code and the
        // same Bundle layout.
        val message = Message()
        message.what = 2
        // replyTo tells the service where to send status replies. Without it the service has no
        // messenger to answer this request.
        message.replyTo = mClientMessenger
        val data = Bundle()
        data.putInt(ACCELERATE_MODE, params.mode)
        data.putInt(ACCELERATE_USER_ID, params.userId)
        data.putString(ACCELERATE_USER_NAME, params.userName)
        data.putInt(ACCELERATE_USER_LINE_TYPE, params.userLineType)
        data.putInt(ACCELERATE_NODE_ID, params.nodeId)
        data.putInt(ACCELERATE_NODE_PASSWORD, params.nodePassword)
        data.putString(ACCELERATE_NODE_IP, params.nodeIp)
        data.putString(ACCELERATE_NODE_SPEED_IP, params.nodeSpeedIp)
        data.putInt(ACCELERATE_NODE_LINE_ID, params.nodeLineId)
        data.putInt(ACCELERATE_ENCODE_TYPE, params.encode)
        data.putInt(ACCELERATE_GAME_ID, params.gameId)
        data.putString(ACCELERATE_GAME_NAME, params.gameName)
        data.putInt(ACCELERATE_GAME_TYPE, params.gameType)
        data.putInt(ACCELERATE_GAME_AREA_ID, params.gameAreaId)
        // The list fields of Params may be null. They are put into the Bundle as null values, and
        // the Bundle still carries the keys.
        data.putParcelableArrayList(ACCELERATE_ADDRESS, params.address)
        data.putStringArrayList(ACCELERATE_ENABLE_IP, params.enableIp)
        data.putStringArrayList(ACCELERATE_DISABLE_IP, params.disableIp)
        data.putStringArrayList(ACCELERATE_DISCARD_IP, params.discardIp)
        data.putStringArrayList(ACCELERATE_ENABLE_DOMAIN, params.enableDomain)
        data.putStringArrayList(ACCELERATE_DISABLE_DOMAIN, params.disableDomain)
        data.putStringArrayList(ACCELERATE_DISCARD_DOMAIN, params.discardDomain)
        data.putStringArrayList(ACCELERATE_ENABLE_PROCESS, params.enableProcess)
        data.putStringArrayList(ACCELERATE_DISABLE_PROCESS, params.disableProcess)
        message.data = data
        // Sends only if the service is bound. Otherwise the listener has been replaced but no
        // request goes out.
        mServiceMessenger?.send(message)
    }

    /**
     * 开始加速的同步请求
     */
    suspend fun startAccelerate(params: Params): Int =
        suspendCancellableCoroutine {
            // Builds the same start request as the listener form, but with a private reply
            // Messenger. Its replies never reach mAccelerateListener.
            KLog.i("加速管理", "开始加速（同步请求）")
            val message = Message()
            message.what = 2
            val data = Bundle()
            data.putInt(ACCELERATE_MODE, params.mode)
            data.putInt(ACCELERATE_USER_ID, params.userId)
            data.putString(ACCELERATE_USER_NAME, params.userName)
            data.putInt(ACCELERATE_USER_LINE_TYPE, params.userLineType)
            data.putInt(ACCELERATE_NODE_ID, params.nodeId)
            data.putInt(ACCELERATE_NODE_PASSWORD, params.nodePassword)
            data.putString(ACCELERATE_NODE_IP, params.nodeIp)
            data.putString(ACCELERATE_NODE_SPEED_IP, params.nodeSpeedIp)
            data.putInt(ACCELERATE_NODE_LINE_ID, params.nodeLineId)
            data.putInt(ACCELERATE_ENCODE_TYPE, params.encode)
            data.putInt(ACCELERATE_GAME_ID, params.gameId)
            data.putString(ACCELERATE_GAME_NAME, params.gameName)
            data.putInt(ACCELERATE_GAME_TYPE, params.gameType)
            data.putInt(ACCELERATE_GAME_AREA_ID, params.gameAreaId)
            data.putParcelableArrayList(ACCELERATE_ADDRESS, params.address)
            data.putStringArrayList(ACCELERATE_ENABLE_IP, params.enableIp)
            data.putStringArrayList(ACCELERATE_DISABLE_IP, params.disableIp)
            data.putStringArrayList(ACCELERATE_DISCARD_IP, params.discardIp)
            data.putStringArrayList(ACCELERATE_ENABLE_DOMAIN, params.enableDomain)
            data.putStringArrayList(ACCELERATE_DISABLE_DOMAIN, params.disableDomain)
            data.putStringArrayList(ACCELERATE_DISCARD_DOMAIN, params.discardDomain)
            data.putStringArrayList(ACCELERATE_ENABLE_PROCESS, params.enableProcess)
            data.putStringArrayList(ACCELERATE_DISABLE_PROCESS, params.disableProcess)
            message.data = data
            // A new Messenger per call isolates this coroutine's replies from concurrent requests
            // and from the shared listener.
            message.replyTo = Messenger(
                object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        when (msg.what) {
                            // 加速失败
                            -1 -> {
                                val id = msg.data.getInt("data_id")
                                val code = msg.data.getInt("data_error_code")
                                val message = msg.data.getString("data_error_message")
                                KLog.i(
                                    "加速管理",
                                    "加速失败（同步返回）：id——$id，errorCode——$code，errorMessage——$message"
                                )
                                // The isActive check prevents resuming a continuation that was
                                // already resumed or cancelled, which would throw.
                                if (it.isActive) {
                                    it.resumeWithException(AccelerateError(code, message))
                                }
                            }

                            // 加速状态
                            1 -> {
                                val id = msg.data.getInt("data_id")
                                val status = msg.data.getInt("data_status")
                                KLog.i("加速管理", "加速状态（异步返回）：id——$id，status——$status")
                                // Intermediate statuses 1 to 4 and time replies are ignored, so
                                // the coroutine waits until status 5 and returns that reply's id.
                                if (status == 5 && it.isActive) {
                                    it.resume(id)
                                }
                            }
                        }
                    }
                }
            )
            // When not bound, nothing is sent, and the suspension is ended only by cancellation of
            // the calling coroutine.
            mServiceMessenger?.send(message)
        }

    /**
     * 停止加速的异步请求
     *
     * @param listener Listener
     */
    fun stopAccelerate(listener: OnAccelerateListener?) {
        // Overwrites the shared listener, so a listener registered by an earlier start call stops
        // receiving callbacks unless the same one is passed here.
        KLog.i("加速管理", "停止加速（异步请求）")
        mAccelerateListener = listener
        val message = Message()
        // Request code 3 is the stop request. It carries no Bundle, only the reply target.
        message.what = 3
        message.replyTo = mClientMessenger
        mServiceMessenger?.send(message)
    }

    /**
     * 停止加速的同步请求
     */
    suspend fun stopAccelerate(): Int =
        suspendCancellableCoroutine {
            // Waits specifically for reply code 4 and returns its data_id. Status, time and
            // failure replies sent to this Messenger are ignored.
            KLog.i("加速管理", "停止加速（同步请求）")
            val message = Message()
            message.what = 3
            // Dedicated reply Messenger, so this stop confirmation does not also trigger
            // mAccelerateListener.onStop.
            message.replyTo = Messenger(
                object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        when (msg.what) {
                            // 加速停止
                            4 -> {
                                val id = msg.data.getInt("data_id")
                                KLog.i("加速管理", "加速停止（同步返回）：id——$id")
                                if (it.isActive) {
                                    it.resume(id)
                                }
                            }
                        }
                    }
                }
            )
            mServiceMessenger?.send(message)
        }

    /**
     * 查询加速的异步请求
     *
     * @param listener Listener
     */
    fun queryAccelerate(listener: OnAccelerateListener?) {
        // Reply code 3 to this request is routed through the status mapping and then onTime on the
        // current listener.
        KLog.i("加速管理", "查询加速（异步请求）")
        mAccelerateListener = listener
        val message = Message()
        // Request code 1 is the query request, answered by reply code 3.
        message.what = 1
        message.replyTo = mClientMessenger
        mServiceMessenger?.send(message)
    }

    /**
     * 查询加速的同步请求
     */
    suspend fun queryAccelerate(): Accelerate? =
        suspendCancellableCoroutine {
            // Returns an Accelerate snapshot built from the first reply code 3. The declared
            // nullable type is never produced as null by this handler.
            KLog.i("加速管理", "查询加速（同步请求）")
            val message = Message()
            message.what = 1
            // Private reply Messenger, so a synchronous query does not fire the shared listener's
            // status callbacks.
            message.replyTo = Messenger(
                object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        when (msg.what) {
                            // 加速查询结果
                            3 -> {
                                val id = msg.data.getInt("data_id")
                                val status = msg.data.getInt("data_status")
                                val switchConnect = msg.data.getBoolean("data_switch_connect")
                                // The reply's Long time is narrowed with toInt to fit
                                // Accelerate.time, which is declared as Int.
                                val time = msg.data.getLong("data_time").toInt()
                                KLog.i(
                                    "加速管理",
                                    "加速查询结果（同步返回）：id——$id，status——$status，time——$time"
                                )
                                // Keeps the raw service status (1 to 5) rather than the
                                // ACCELERATE_STATUS_ values used by the listener path.
                                val accelerate = Accelerate(id, status, switchConnect, time)
                                if (it.isActive) {
                                    it.resume(accelerate)
                                }
                            }
                        }
                    }
                }
            )
            mServiceMessenger?.send(message)
        }

    /**
     * 检测加速服务是否存活
     *
     * @return 是否存活
     */
    val isServiceActive: Boolean
        get() {
            // Detects liveness by scanning running services, not by bind state, so it can be true
            // while mServiceMessenger is still null.
            KLog.i("加速管理", "检测加速服务是否存活")
            val manager =
                Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE asks for every running service instead of a capped count, so the
            // target is not missed because of list truncation.
            val services = manager.getRunningServices(Int.MAX_VALUE)
            if (services == null || services.size == 0) {
                return false
            }
            for (info in services) {
                // Matches on the fully qualified class name, so only AccelerateService in this
                // package counts.
                if (AccelerateService::class.java.name == info.service.className) {
                    return true
                }
            }
            return false
        }

    /**
     * 启动加速服务
     *
     * @param context Context
     * @return 启动结果
     */
    suspend fun startService(context: Context, onError: (Exception) -> Unit): Boolean =
        suspendCancellableCoroutine {
            // The call returns true once bound and throws AccelerateError if the connection drops
            // before that. It never resolves to false.
            KLog.i("加速管理", "启动加速服务")
            val intent = Intent(context, AccelerateService::class.java)
            // Started as a foreground service before binding, so the service's lifetime is not
            // tied only to this binding.
            ContextCompat.startForegroundService(context, intent)
            // BIND_IMPORTANT raises the bound service's priority to match the client. The returned
            // success flag of bindService is not inspected.
            context.bindService(
                intent,
                object : ServiceConnection {
                    // Called on the main thread by the platform. The stored messenger becomes the
                    // target for every later request.
                    override fun onServiceConnected(name: ComponentName, service: IBinder) {
                        KLog.i("加速管理", "启动加速服务：加速服务连接成功")
                        // Overwrites any earlier messenger, so a second startService call
                        // redirects all requests to the newest binding.
                        mServiceMessenger = Messenger(service)
                        if (it.isActive) {
                            it.resume(true)
                        }
                    }

                    // After a successful connect the continuation is no longer active. A later
                    // drop therefore reaches the caller only through onError, not as an exception.
                    override fun onServiceDisconnected(name: ComponentName) {
                        KLog.i("加速管理", "启动加速服务：加速服务连接断开")
                        // Cleared first, so requests made after the drop send nothing rather than
                        // targeting a dead binder.
                        mServiceMessenger = null
                        val error = AccelerateError(
                            AccelerateError.Errors.SERVICE_DISCONNECT.code,
                            AccelerateError.Errors.SERVICE_DISCONNECT.message
                        )
                        if (it.isActive) {
                            it.resumeWithException(error)
                        } else {
                            onError(error)
                        }
                        // Unbinds this connection after a drop, so the platform will not reconnect
                        // it automatically when the service restarts.
                        context.unbindService(this)
                    }
                },
                Context.BIND_IMPORTANT
            )
        }

    /**
     * 停止加速服务
     *
     * @param context Context
     * @return 停止结果
     */
    suspend fun stopService(context: Context): Boolean =
        suspendCancellableCoroutine {
            // Resolves immediately with the platform result instead of waiting for disconnect.
            // mServiceMessenger is left for onServiceDisconnected to clear.
            KLog.i("加速管理", "停止加速服务")
            val intent = Intent(context, AccelerateService::class.java)
            // The result is true when a matching running service received the stop, and false when
            // none was running.
            val result = context.stopService(intent)
            if (it.isActive) {
                it.resume(result)
            }
        }

    /**
     * Snapshot returned by the synchronous query. status holds the raw 1 to 5 service code, and
     * time is the narrowed elapsed time.
     */
    data class Accelerate(
        val id: Int,
        val status: Int,
        val switchConnect: Boolean,
        val time: Int
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here defines the wire layout. createFromParcel must read the same four ints
         * in the same sequence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(id)
            dest.writeInt(status)
            // Parcel has no plain boolean write used here, so the flag is stored as 1 or 0. The
            // reader treats any nonzero value as true.
            dest.writeInt(if (switchConnect) 1 else 0)
            dest.writeInt(time)
        }

        /**
         * Named CREATOR so the Parcelable machinery finds it as the static CREATOR field of
         * Accelerate.
         */
        companion object CREATOR : Parcelable.Creator<Accelerate> {
            override fun createFromParcel(source: Parcel): Accelerate {
                return Accelerate(
                    id = source.readInt(),
                    status = source.readInt(),
                    switchConnect = source.readInt() != 0,
                    time = source.readInt(),
                )
            }

            override fun newArray(size: Int): Array<Accelerate?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Full start configuration. startAccelerate flattens it into Bundle keys rather than parceling
     * it whole, while the Parcelable form uses the field order below.
     */
    data class Params(
        val mode: Int,
        val encode: Int,
        val userId: Int,
        val userName: String,
        val userLineType: Int,
        val nodeId: Int,
        val nodePassword: Int,
        val nodeIp: String,
        val nodeSpeedIp: String,
        val nodeLineId: Int,
        val gameId: Int,
        val gameName: String,
        val gameType: Int,
        val gameAreaId: Int,
        val address: ArrayList<AccelerateBuilder.Address>? = null,
        val enableIp: ArrayList<String>? = null,
        val disableIp: ArrayList<String>? = null,
        val discardIp: ArrayList<String>? = null,
        val enableDomain: ArrayList<String>? = null,
        val disableDomain: ArrayList<String>? = null,
        val discardDomain: ArrayList<String>? = null,
        val enableProcess: ArrayList<String>? = null,
        val disableProcess: ArrayList<String>? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Write order must match createFromParcel exactly, since the parcel has no field names.
         * Moving one line shifts every later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(mode)
                writeInt(encode)
                writeInt(userId)
                writeString(userName)
                writeInt(userLineType)
                writeInt(nodeId)
                writeInt(nodePassword)
                writeString(nodeIp)
                writeString(nodeSpeedIp)
                writeInt(nodeLineId)
                writeInt(gameId)
                writeString(gameName)
                writeInt(gameType)
                writeInt(gameAreaId)
                // Writes a presence flag, then the count, then each address. For example, two
                // addresses produce 1, 2 and the two address payloads, while null produces a
                // single 0.
                address?.let {
                    writeInt(1)
                    writeInt(it.size)
                    for (address in it) {
                        address.writeToParcel(parcel, flags)
                    }
                } ?: writeInt(0)
                // writeStringList records null lists distinctly, and createStringArrayList on the
                // reading side returns null for them, so null and empty lists survive the round
                // trip as different values.
                writeStringList(enableIp)
                writeStringList(disableIp)
                writeStringList(discardIp)
                writeStringList(enableDomain)
                writeStringList(disableDomain)
                writeStringList(discardDomain)
                writeStringList(enableProcess)
                writeStringList(disableProcess)
            }
        }

        /**
         * Rebuilds Params by reading fields in write order and passing them positionally to the
         * constructor.
         */
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(source: Parcel): Params {
                val mode = source.readInt()
                // Holds the value written from encode, placed second in the constructor call where
                // encode is declared.
                val type = source.readInt()
                val userId = source.readInt()
                // The non-null assertion matches the non-null String fields. A parcel written by
                // writeToParcel always has these strings present.
                val userName = source.readString()!!
                val userLineType = source.readInt()
                val nodeId = source.readInt()
                val nodePassword = source.readInt()
                val nodeIp = source.readString()!!
                val nodeSpeedIp = source.readString()!!
                val nodeLineId = source.readInt()
                val gameId = source.readInt()
                val gameName = source.readString()!!
                val gameType = source.readInt()
                val gameAreaId = source.readInt()
                // The presence flag written by writeToParcel: 0 restores null, and any other value
                // means a count and items follow.
                val addressExit = source.readInt()
                // The ArrayList is pre-sized to the written count, then filled by reading exactly
                // that many addresses.
                val address = if (addressExit != 0) {
                    val addressSize = source.readInt()
                    ArrayList<AccelerateBuilder.Address>(addressSize).apply {
                        for (i in 0 until addressSize) {
                            // Reads each address with the Parcelize-generated creator for Address,
                            // which pairs with the writeToParcel call on each address in the
                            // writer.
                            this.add(parcelableCreator<AccelerateBuilder.Address>().createFromParcel(source))
                        }
                    }
                } else null
                // These reads follow the writer's order of the eight string lists. Each restores
                // null or the list as written.
                val enableIp = source.createStringArrayList()
                val disableIp = source.createStringArrayList()
                val discardIp = source.createStringArrayList()
                val enableDomain = source.createStringArrayList()
                val disableDomain = source.createStringArrayList()
                val discardDomain = source.createStringArrayList()
                val enableProcess = source.createStringArrayList()
                val disableProcess = source.createStringArrayList()
                return Params(
                    mode,
                    type,
                    userId,
                    userName,
                    userLineType,
                    nodeId,
                    nodePassword,
                    nodeIp,
                    nodeSpeedIp,
                    nodeLineId,
                    gameId,
                    gameName,
                    gameType,
                    gameAreaId,
                    address,
                    enableIp,
                    disableIp,
                    discardIp,
                    enableDomain,
                    disableDomain,
                    discardDomain,
                    enableProcess,
                    disableProcess
                )
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Callbacks fed only from mClientMessenger on the main thread. The suspend request forms never
     * call them.
     */
    interface OnAccelerateListener {
        fun onStart(id: Int)
        fun onSuccess(id: Int)
        /**
         * The status argument is one of the ACCELERATE_STATUS_ constants, not the service's raw
         * status code.
         */
        fun onStatus(id: Int, status: Int)
        /**
         * Called for both time updates and query results. In a query result it follows the stage
         * callback.
         */
        fun onTime(id: Int, time: Long)
        fun onSwitchConnect(id: Int, connect: Boolean)
        fun onFail(id: Int, code: Int, message: String?)
        fun onStop(id: Int)
    }

}
