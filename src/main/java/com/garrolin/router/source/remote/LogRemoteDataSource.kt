/*
 * Delivers log data in two ways: sendLog serializes a LogRequest with Gson and sends it as a UDP
 * datagram, treating any reply as an acknowledgement. submitLog and submitSpeed instead post JSON
 * bodies through the injected ILogServiceApi and let processResponse wrap the outcome in Results.
 */
package com.garrolin.router.source.remote

import com.google.gson.Gson
import com.garrolin.router.http.ILogServiceApi
import com.garrolin.router.http.Results
import com.garrolin.router.http.processResponse
import com.garrolin.router.http.request.LogRequest
import com.garrolin.router.http.response.LogResponse
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class LogRemoteDataSource(
    private val api: ILogServiceApi
) : IRemoteDataSource {

    companion object {
        const val LOG_URL = "udp-collector.example"
        const val LOG_PORT = 39400
    }

    private val gson = Gson()

    /**
     * UDP 发送日志
     */
    suspend fun sendLog(request: LogRequest): Boolean {
        return try {
            DatagramSocket().use { socket ->
            socket.soTimeout = 5000
            val msgBuff = gson.toJson(request).toByteArray(Charsets.UTF_8)
            val dpSend = DatagramPacket(msgBuff, msgBuff.size, InetSocketAddress(LOG_URL, LOG_PORT))
            socket.send(dpSend)
            // A one-byte buffer is enough because only the arrival of a reply matters, not its
            // content.
            val dpReceive = DatagramPacket(ByteArray(1), 1)
            socket.receive(dpReceive)
            true
            }
        } catch (e: Exception) {
            false
        }
    }

    suspend fun submitLog(request: LogRequest): Results<LogResponse> {
        return processResponse {
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            api.submitLog(body)
        }
    }

    suspend fun submitSpeed(message: String): Results<com.garrolin.router.http.response.LogResponse> {
        return processResponse {
            // The message string goes out unchanged, so the caller must supply the JSON text.
            val body = message.toRequestBody("application/json".toMediaTypeOrNull())
            api.submitSpeed(body)
        }
    }
}
