/*
 * Serves one accepted client socket as an HTTP proxy. run reads the request head, takes the target
 * from a CONNECT line or the Host header, reports the host to the listener and opens the remote
 * socket. CONNECT gets a 200 reply, while any other request has its head forwarded unchanged. Two
 * pipe calls then copy bytes in opposite directions, each closing the opposite socket when its
 * input ends, and finally both sockets are closed.
 */
package com.garrolin.router.accelerate.bioproxy

import com.garrolin.router.util.KLog
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ExecutorService

/**
 * 一个客户端连接的 http 代理工作：读请求头，CONNECT 建隧道，其他方法把请求原样转发给 Host，
 * 之后双向转发数据直到任一端关闭
 */
class HttpProxyServerTask(
    private val name: String,
    private val socket: Socket,
    private val pool: ExecutorService,
    private val listener: ProxyListener
) : Runnable {
    companion object {
        private const val TAG = "HttpProxyServer"
        private const val CONNECT_TIMEOUT = 10_000
        private const val MAX_HEADER = 64 * 1024
    }

    override fun run() {
        var remote: Socket? = null
        try {
            val clientIn = socket.getInputStream()
            val clientOut = socket.getOutputStream()
            // Null also comes back when the head passes MAX_HEADER bytes without a blank line; the
            // task then only closes the client.
            val head = readHead(clientIn) ?: return
            val lines = head.split("\r\n")
            val request = lines[0].split(" ")
            // A request line needs method, target and version, as in "CONNECT example.com:443
            // HTTP/1.1"; anything shorter is dropped.
            if (request.size < 3) return
            val isConnect = request[0].equals("CONNECT", true)
            // CONNECT names host:port in the request line; other methods name it in Host.
            val target = if (isConnect) request[1]
            else lines.drop(1).firstOrNull { it.startsWith("Host:", true) }?.substring(5)?.trim() ?: return
            // Example: "[::1]:8443" gives host "::1", while "example.com" with no colon stays
            // whole, because substringBeforeLast returns the string when the delimiter is missing.
            val host = target.substringBeforeLast(':').removePrefix("[").removeSuffix("]")
            // A missing or non-numeric port falls back to 443 for CONNECT and 80 otherwise, so
            // "Host: example.com" gives port 80.
            val port = target.substringAfterLast(':', "").toIntOrNull() ?: if (isConnect) 443 else 80
            KLog.d(TAG, "$name ${request[0]} $host:$port")
            // Called before connecting, so the listener hears of the host even when the connect
            // then fails.
            listener.onConnectHost(host)
            // An unknown host or a timeout after CONNECT_TIMEOUT (10 s) is an IOException, which
            // is logged below.
            remote = Socket().apply { connect(InetSocketAddress(host, port), CONNECT_TIMEOUT) }
            val remoteOut = remote.getOutputStream()
            if (isConnect) {
                clientOut.write("HTTP/1.1 200 Connection Established\r\n\r\n".toByteArray())
                clientOut.flush()
            } else {
                // ISO-8859-1 maps each char back to exactly one byte, so the head goes out byte
                // for byte as it was read.
                remoteOut.write(head.toByteArray(Charsets.ISO_8859_1))
                remoteOut.flush()
            }
            // A val copy, so the lambda captures a non-null Socket rather than the var remote.
            val upstream = remote
            // Client -> remote runs on another pool thread; remote -> client runs here.
            pool.submit { pipe(clientIn, remoteOut, upstream) }
            pipe(remote.getInputStream(), clientOut, socket)
        } catch (e: IOException) {
            KLog.d(TAG, "$name $e")
        } finally {
            // close swallows IOException, so closing sockets a pipe already closed is harmless.
            close(remote)
            close(socket)
        }
    }

    /**
     * 读到空行为止的请求头（含结尾的 \r\n\r\n），连接在此之前关闭时返回 null
     */
    private fun readHead(input: InputStream): String? {
        val buffer = ByteArrayOutputStream()
        var matched = 0
        // matched counts how much of \r\n\r\n has been seen so far; the loop also stops at
        // MAX_HEADER (64 KiB).
        while (matched < 4 && buffer.size() < MAX_HEADER) {
            val b = input.read()
            if (b == -1) return null
            buffer.write(b)
            // Example: after "Host: a\r\n" matched is 2, then "\r" makes 3 and "\n" makes 4; a
            // stray "\r" restarts at 1 and any other byte at 0.
            matched = when {
                b == '\r'.code && (matched == 0 || matched == 2) -> matched + 1
                b == '\n'.code && (matched == 1 || matched == 3) -> matched + 1
                b == '\r'.code -> 1
                else -> 0
            }
        }
        return if (matched == 4) buffer.toString("ISO-8859-1") else null
    }

    /**
     * 把 input 的数据写到 output，读完或出错后关闭 closeOnEnd，让另一方向也结束
     */
    private fun pipe(input: InputStream, output: OutputStream, closeOnEnd: Socket) {
        val buffer = ByteArray(8192)
        try {
            while (true) {
                // Blocks until data arrives, the stream ends with -1, or the other pipe closes
                // this socket, which throws and ends the loop.
                val n = input.read(buffer)
                if (n == -1) break
                output.write(buffer, 0, n)
                output.flush()
            }
        } catch (_: IOException) {
        } finally {
            close(closeOnEnd)
        }
    }

    private fun close(s: Socket?) {
        try {
            s?.close()
        } catch (_: IOException) {
        }
    }
}
