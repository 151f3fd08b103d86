/*
 * Keeps one websocket connection to a control gateway and turns its asynchronous text messages
 * into suspending request/reply calls. connectWebsocket opens the client and then runs a loop that
 * reopens it when it closes; disconnectWebsocket cancels that loop and drops the client. Each
 * plugin method builds a Call for its reply type and registers it in callMap under "cmd#seq". It
 * then suspends in processCall while the Call sends the JSON request through sendMessage. Incoming
 * messages reach parsMessage, which removes the matching Call and lets it parse the reply, after
 * which the method maps the reply to success or error.
 */
package com.garrolin.router.source.remote

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.PluginInfoBean
import com.garrolin.router.bean.PluginLoginBean
import com.garrolin.router.bean.PluginUpdateCheckBean
import com.garrolin.router.error.ErrorEntity
import com.garrolin.router.error.Errors

import com.garrolin.router.http.Results
import com.garrolin.router.http.request.PluginInfoRequest
import com.garrolin.router.http.request.PluginLoginRequest
import com.garrolin.router.http.request.WebsocketRequest
import com.garrolin.router.http.response.WebsocketBaseResponse
import com.garrolin.router.util.CryptUtil
import com.garrolin.router.util.KLog
import java.lang.reflect.Type
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject

object WebsocketRemoteDataSource : IRemoteDataSource {

    /**
     * The two placeholders receive, in order, the hashed token as session_id and the raw token.
     */
    private const val WEBSOCKET_URL =
        "wss://wsgw.vendor.example/ws/v2/control?session_id=%s&token=%s&endpoint_type=1&version=1"

    /**
     * The current client. It is null before the first connect and after disconnectWebsocket, which
     * ends the reconnect loop and makes sendMessage throw.
     */
    private var websocketClient: WebSocketClient? = null

    /**
     * Created on first use and set on every new client, so the wss handshake uses the platform's
     * default TLS socket factory.
     */
    private val sslSocketFactory by lazy { SSLSocketFactory.getDefault() }

    /**
     * Handle of the reconnect loop. It is cancelled before a new connect, on disconnect and on any
     * client error.
     */
    private var jobConnect: Job? = null

    /**
     * Pending requests keyed "cmd#seq". It is a concurrent map because replies are handled on IO
     * threads while callers add entries from their own coroutines.
     */
    private val callMap = ConcurrentHashMap<String, Call<*>>()

    /**
     * Shared for serializing requests; each Call parses its reply with a fresh Gson.
     */
    private val gson = Gson()

    /**
     * 建立连接
     */
    suspend fun connectWebsocket(token: String, result: (Results<Any?>) -> Unit): Unit =
        coroutineScope {
            // Because coroutineScope waits for its children, this call does not return until the
            // reconnect loop stops. The result callback can fire several times: once per open,
            // including reopenings by the loop, and once per error.
            try {
                KLog.i("长连接数据", "准备建立连接")
                // Cancelling the old loop first stops it from reopening the old client while
                // closeBlocking waits for the close handshake.
                jobConnect?.cancel()
                if (websocketClient?.isClosed == false) {
                    KLog.i("长连接数据", "建立连接前断开之前的连接")
                    websocketClient?.closeBlocking()
                }
                // The token goes into the URL twice, once through CryptUtil.encodeMD5 as
                // session_id and once unchanged. It is not URL-encoded here, so URI.create throws
                // on characters illegal in a query, and the outer catch reports that as
                // WEBSOCKET_NOT_OPEN.
                val url = String.format(
                    WEBSOCKET_URL,
                    CryptUtil.encodeMD5(token),
                    token
                )
                val uri = URI.create(url)
                val client = object : WebSocketClient(uri, Draft_6455()) {
                    override fun onOpen(handshakedata: ServerHandshake) {
                        KLog.i("长连接数据", "websocket onOpen")
                        result(Results.success(null))
                    }

                    override fun onMessage(message: String) {
                        KLog.i("长连接数据", "websocket 接收消息 $message")
                        // Replies are parsed on the IO dispatcher as children of this scope, off
                        // the socket's read thread.
                        launch(Dispatchers.IO) {
                            parsMessage(message)
                        }
                    }

                    override fun onError(e: Exception) {
                        KLog.i("长连接数据", "websocket onError $e")
                        // Stopping the loop here means an error ends automatic reconnection until
                        // connectWebsocket is called again.
                        jobConnect?.cancel()
                        result(Results.error(e))
                    }

                    // A close only logs here; the loop sees isClosed within 3 seconds and reopens.
                    override fun onClose(code: Int, reason: String?, remote: Boolean) {
                        KLog.i("长连接数据", "websocket onClose $code $reason $remote")
                    }
                }
                client.setSocketFactory(sslSocketFactory)
                websocketClient = client
                KLog.i("长连接数据", "开始建立连接")
                try {
                    // Waits at most 5 000 ms for the handshake. The outcome reaches the caller
                    // through onOpen or onError rather than through this return value.
                    websocketClient?.connectBlocking(5 * 1000L, TimeUnit.MILLISECONDS)
                } catch (e: Exception) {
                    result(Results.error(ErrorEntity.WEBSOCKET_NOT_OPEN.error))
                }
                // Reconnect loop: checks every 3 seconds while a client is set
                jobConnect = launch(Dispatchers.IO) {
                    while (isActive && websocketClient != null) {
                        if (websocketClient?.isClosed == true) {
                            KLog.i("长连接数据", "重新建立连接")
                            // reconnectBlocking reuses the same client and URL, so the token in
                            // the URL stays the one given to connectWebsocket.
                            websocketClient?.reconnectBlocking()
                        }
                        delay(3000L)
                    }
                }
            } catch (e: Exception) {
                result(Results.error(ErrorEntity.WEBSOCKET_NOT_OPEN.error))
            }
        }

    /**
     * 断开连接
     */
    suspend fun disconnectWebsocket(result: (Results<Any?>) -> Unit) {
        try {
            KLog.i("长连接数据", "准备断开连接")
            jobConnect?.cancel()
            if (websocketClient?.isClosed == false) {
                KLog.i("长连接数据", "断开连接")
                websocketClient?.closeBlocking()
            }
            // Clearing the client also ends the loop's while condition and makes later sends throw
            // NULL_WEBSOCKET.
            websocketClient = null
            result(Results.success(null))
        } catch (e: Exception) {
            result(Results.error(e))
        }
    }

    suspend fun pluginInfo(request: WebsocketRequest<PluginInfoRequest>): Results<PluginInfoBean> {
        val call = createCall<WebsocketBaseResponse<PluginInfoBean>>(request)
        // The call is registered before it is sent so that a reply arriving straight after the
        // send finds it. It is tracked under its cmd and seq, so requests with the same cmd in
        // flight at once each get their own reply.
        callMap["${request.cmd}#${request.seq}"] = call
        // processCall suspends until the reply arrives, the send fails or the caller is cancelled.
        // With no reply, the caller keeps waiting and the entry stays in callMap.
        return when (val results = processCall { call }) {
            is Results.Success -> {
                val data = results.result.data
                // A reply whose data has errCode 5 becomes DataError(5, errMessage). With errCode
                // 0, the data passes through and routerState is copied from the envelope's
                // destStatus.
                if (data != null) {
                    if (data.errCode != 0) {
                        Results.Error(Errors.DataError(data.errCode, data.errMessage))
                    } else {
                        (data as? PluginInfoBean)?.routerState = results.result.destStatus
                        Results.Success(data)
                    }
                } else {
                    Results.Error(Errors.NullError())
                }
            }
            is Results.Error -> Results.Error(results.error)
        }
    }

    suspend fun pluginLogin(request: WebsocketRequest<PluginLoginRequest>): Results<PluginLoginBean> {
        val call = createCall<WebsocketBaseResponse<PluginLoginBean>>(request)
        // A second request with the same cmd and seq replaces the earlier entry, so only the later
        // one can receive the reply.
        callMap["${request.cmd}#${request.seq}"] = call
        return when (val results = processCall { call }) {
            is Results.Success -> {
                val data = results.result.data
                if (data != null) {
                    if (data.errCode != 0) {
                        Results.Error(Errors.DataError(data.errCode, data.errMessage))
                    } else {
                        (data as? PluginInfoBean)?.routerState = results.result.destStatus
                        Results.Success(data)
                    }
                } else {
                    Results.Error(Errors.NullError())
                }
            }
            is Results.Error -> Results.Error(results.error)
        }
    }

    /**
     * Sends a PluginInfoRequest body but parses the reply as PluginUpdateCheckBean.
     */
    suspend fun pluginUpdateCheck(request: WebsocketRequest<PluginInfoRequest>): Results<PluginUpdateCheckBean> {
        val call = createCall<WebsocketBaseResponse<PluginUpdateCheckBean>>(request)
        callMap["${request.cmd}#${request.seq}"] = call
        return when (val results = processCall { call }) {
            is Results.Success -> {
                val data = results.result.data
                if (data != null) {
                    if (data.errCode != 0) {
                        Results.Error(Errors.DataError(data.errCode, data.errMessage))
                    } else {
                        (data as? PluginInfoBean)?.routerState = results.result.destStatus
                        Results.Success(data)
                    }
                } else {
                    Results.Error(Errors.NullError())
                }
            }
            is Results.Error -> Results.Error(results.error)
        }
    }

    /**
     * Accepts any request body; the reply is always parsed as PluginInfoBean.
     */
    suspend fun pluginCommand(request: WebsocketRequest<*>): Results<PluginInfoBean> {
        val call = createCall<WebsocketBaseResponse<PluginInfoBean>>(request)
        callMap["${request.cmd}#${request.seq}"] = call
        return when (val results = processCall { call }) {
            is Results.Success -> {
                val data = results.result.data
                if (data != null) {
                    if (data.errCode != 0) {
                        Results.Error(Errors.DataError(data.errCode, data.errMessage))
                    } else {
                        (data as? PluginInfoBean)?.routerState = results.result.destStatus
                        Results.Success(data)
                    }
                } else {
                    Results.Error(Errors.NullError())
                }
            }
            is Results.Error -> Results.Error(results.error)
        }
    }

    private inline fun <reified T> createCall(request: Any) = object : Call<T> {

        override var callback: Callback<T>? = null
        // The reified T lets TypeToken keep the full generic type, such as
        // WebsocketBaseResponse<PluginInfoBean>, which erasure would drop from a plain class
        // literal.
        private val type: Type = object : TypeToken<T>() {}.type

        override fun back(message: String) {
            try {
                // A reply that does not match T's shape is reported through onFailure, so the
                // caller gets Results.Error.
                val data = Gson().fromJson<T>(message, type)
                callback?.onResponse(data)
            } catch (e: Exception) {
                callback?.onFailure(e)
            }
        }

        // A serialization or send failure is reported through onFailure. That resumes processCall
        // with Results.Error, which the plugin methods then return.
        override fun call(callback: Callback<T>) {
            this.callback = callback
            try {
                val data = gson.toJson(request)
                sendMessage(data)
            } catch (e: Exception) {
                // Removes the map entry whose value is this Call, so a failed send leaves no
                // pending entry.
                callMap.values.remove(this)
                this.callback?.onFailure(e)
            }
        }
    }

    private suspend fun <T> processCall(onCall: () -> Call<T>) =
        suspendCancellableCoroutine<Results<T>> { cont ->
            onCall().call(object : Callback<T> {
                override fun onResponse(response: T) {
                    // The isActive checks resume the continuation at most once and never after the
                    // caller was cancelled.
                    if (cont.isActive) cont.resume(Results.success(response))
                }

                override fun onFailure(e: Exception) {
                    if (cont.isActive) cont.resume(Results.error(e))
                }
            })
        }

    private fun sendMessage(message: String) {
        // Both checks throw inside Call.call, whose catch turns them into onFailure.
        if (websocketClient == null) {
            throw ErrorEntity.NULL_WEBSOCKET.error
        }
        if (websocketClient?.isOpen == false) {
            throw ErrorEntity.WEBSOCKET_NOT_OPEN.error
        }
        KLog.i("长连接数据", "websocket 发送请求 $message")
        websocketClient?.send(message)
    }

    /**
     * Replies are routed by their "cmd" and "seq" fields, and the call is then removed. A reply
     * with no registered call is dropped, as is a message without them or one that is not JSON.
     */
    private fun parsMessage(message: String) {
        try {
            val data = JSONObject(message)
            val cmd = data.getString("cmd")
            // getLong renders seq in plain decimal, so a request sent with seq 7 matches "cmd#7"
            // only when its cmd string is identical. The removal is atomic, so a reply delivered
            // twice resolves the call once.
            val call = callMap.remove("$cmd#${data.getLong("seq")}")
            call?.back(message)
        } catch (e: Exception) {
            KLog.i("长连接数据", "websocket 忽略无法解析的消息 $e")
        }
    }

    /**
     * Carries one nullable string; writeToParcel and the Parcel constructor must handle fields in
     * the same order.
     */
    data class Request(val body: String?) : Parcelable {
        constructor(parcel: Parcel) : this(parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(body)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR because Android looks up a static field with that name to rebuild a
         * Parcelable.
         */
        companion object CREATOR : Parcelable.Creator<Request> {
            override fun createFromParcel(parcel: Parcel): Request {
                return Request(parcel)
            }

            override fun newArray(size: Int): Array<Request?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pairs one outgoing request with its reply: call records the callback and sends, and back
     * receives the raw reply text.
     */
    interface Call<T> {

        var callback: Callback<T>?

        fun call(callback: Callback<T>)

        fun back(message: String)
    }

    /**
     * Receives either the parsed reply or the exception that stopped the send or the parse.
     */
    interface Callback<T> {
        fun onResponse(response: T)

        fun onFailure(e: Exception)
    }
}
