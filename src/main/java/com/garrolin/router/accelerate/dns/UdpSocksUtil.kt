/*
 * Opens, sends on and listens on UDP sockets. getAvailablePort probes ports by binding and closing
 * a throwaway socket, and initUdpSocks uses it when asked for a fresh port. Each setListener
 * overload launches a GlobalScope coroutine on its own cached thread pool and blocks in receive.
 * It passes every packet to a UdpListener, then closes the socket and the dispatcher and calls
 * onDisconnect, both on a normal end and on an exception.
 */
package com.garrolin.router.accelerate.dns

import com.garrolin.router.util.KLog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object UdpSocksUtil {
    // 接受udp的最大包长度
    const val RECEIVE_SIZE = 65536

    // 本机默认ip
    const val LOCAL_DEFAULT_IP = "localhost"

    // 从 initialPort 开始查找可绑定的端口，到 65535 后从 1025 重新开始
    fun getAvailablePort(ip: String, initialPort: Int): Int {
        // A port counts as free when a socket can bind to it, but another process can still take
        // it before the caller binds. Because the wrap to 1025 keeps port below 65535, -1 is
        // returned only when initialPort starts at 65535 or higher.
        var port = initialPort
        var ds: DatagramSocket? = null
        while (port < 65535) {
            try {
                ds = DatagramSocket(InetSocketAddress(ip, port))
                ds.close()
                return port
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                ds?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            port++
            if (port == 65535) {
                port = 1025
            }
        }
        return -1
    }

    fun initUdpSocks(ip: String, port: Int, isFresh: Boolean): DatagramSocket? {
        var newPort = port
        return try {
            // isFresh=true表示port可能已经有程序在使用，需要重新获取一个可用的端口
            if (isFresh) {
                // If getAvailablePort gives -1, InetSocketAddress rejects it and the catch below
                // returns null.
                newPort = getAvailablePort(ip, port)
            }
            val socketAddress = InetSocketAddress(ip, newPort)
            val ds = DatagramSocket(socketAddress)
            ds.broadcast = true
            ds.reuseAddress = true
            ds
        } catch (e: Exception) {
            KLog.d("ip=${ip} | port=${port} | ${e}")
            e.printStackTrace()
            null
        }
    }

    fun initUdpPackage(size: Int): DatagramPacket {
        val udpData = ByteArray(size)
        return DatagramPacket(udpData, udpData.size)
    }

    // 按 .分割的字符串 => 字节数据
    fun sendUdp(datagramSocket: DatagramSocket?, byteArray: ByteArray?, serverIp: String, serverPort: Int) {
        try {
            if (byteArray == null || byteArray.isEmpty()) return
            val len = byteArray.size
            val address = InetAddress.getByAddress(serverIp.split(".").map { it.toInt().toByte() }.toByteArray())
            val dp = DatagramPacket(byteArray, 0, len, address, serverPort)
            datagramSocket?.send(dp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun setListener(ds: DatagramSocket?, time: Int, listener: UdpListener) {
        // Closing myDispatcher after the loop shuts down this call's own executor.
        val executor = Executors.newCachedThreadPool()
        val myDispatcher = executor.asCoroutineDispatcher()
        GlobalScope.launch(myDispatcher) {
            try {
                // One packet buffer is reused for every receive, so onReceive must take what it
                // needs before it returns. The next receive waits until it does.
                val dp = initUdpPackage(RECEIVE_SIZE)
                KLog.d("${ds?.localSocketAddress} | ${ds?.port}")
                // The time limit is checked only between packets, so with time > 0 the loop can
                // stay blocked past it until one more datagram arrives.
                val startTime = System.currentTimeMillis()
                // time == 0 表示一直监听
                while (time == 0 || System.currentTimeMillis() - startTime < time) {
                    // todo 是否必须判断 ds?.isConnected
                    // DatagramSocket的阻塞模式无法通过阻断接收的线程来停止
                    ds?.receive(dp)
                    listener.onReceive(dp, ds)
                }
                ds?.close()
                myDispatcher.close()
                listener.onDisconnect(ds?.localAddress?.hostAddress?.replace("/", ""), ds?.localPort)
            } catch (e: Exception) {
                KLog.d("${e}")
                ds?.close()
                myDispatcher.close()
                listener.onDisconnect(ds?.localAddress?.hostAddress?.replace("/", ""), ds?.localPort)
                e.printStackTrace()
            }
        }
    }

    // 监听端口，port 为 0 时由系统分配
    @OptIn(DelicateCoroutinesApi::class)
    fun setListener(ip: String, port: Int, time: Int, listener: UdpListener) {
        val executor = Executors.newCachedThreadPool()
        val myDispatcher = executor.asCoroutineDispatcher()
        GlobalScope.launch(myDispatcher) {
            var ds: DatagramSocket? = null
            try {
                ds = initUdpSocks(ip, port, false)
                // onCreate fires even when binding failed and ds is null; the loop is then skipped
                // and onDisconnect follows.
                listener.onCreate(ds)
                val dp = initUdpPackage(RECEIVE_SIZE)
                KLog.d("listenPort=${port} | ${ds?.localSocketAddress} | ${ds?.port}")
                val startTime = System.currentTimeMillis()
                // time == 0 表示一直监听
                while (ds != null && (time == 0 || System.currentTimeMillis() - startTime < time)) {
                    // todo 是否必须判断 ds?.isConnected
                    // DatagramSocket的阻塞模式无法通过阻断接收的线程来停止
                    ds?.receive(dp)
                    listener.onReceive(dp, ds)
                }
                ds?.close()
                myDispatcher.close()
                // The reported values are the requested ip and port, so a port of 0 is reported as
                // 0, not as the port the system assigned.
                listener.onDisconnect(ip, port)
            } catch (e: Exception) {
                KLog.d("${e}")
                ds?.close()
                myDispatcher.close()
                listener.onDisconnect(ip, port)
                e.printStackTrace()
            }
        }
    }

    /**
     * Callbacks run on the listener's pool thread, and each setListener call ends with one
     * onDisconnect.
     */
    interface UdpListener {
        fun onCreate(datagramSocket: DatagramSocket?)
        suspend fun onReceive(dataPackage: DatagramPacket, datagramSocket: DatagramSocket?)
        fun onDisconnect(ip: String?, port: Int?)
    }

}
