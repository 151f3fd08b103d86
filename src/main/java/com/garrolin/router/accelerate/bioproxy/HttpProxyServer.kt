/*
 * Runs a blocking-socket proxy on the loopback address. start binds the socket and launches one
 * accept thread that wraps each connection, with the shared pool and listener, in an
 * HttpProxyServerTask run on the pool; stop clears the flag and closes the socket to end that
 * loop.
 */
package com.garrolin.router.accelerate.bioproxy

import com.garrolin.router.util.KLog
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** BIO的socket http代理服务 */
object HttpProxyServer {
    private const val PORT: Int = 8881 // 本地监听端口

    // 用于生成线程池中工作线程的序号
    private var taskCount: Long = 0

    private var serverSocket: ServerSocket? = null

    // http工作线程池
    private val pool: ExecutorService

    // 服务开关，为true时持续运行
    // 为false时退出
    @Volatile
    private var isRun = true

    fun start(listener: ProxyListener) {
        try {
            // Bound to loopback only, so only clients on this device can connect.
            serverSocket = ServerSocket(PORT, 50, InetAddress.getLoopbackAddress())
            isRun = true
            KLog.d("HttpProxyServer", "start on port: $PORT")
            // 起一个线程监听，防止线程阻塞
            val accpetThread = Thread {
                while (isRun) {
                    try {
                        // Blocks until a client connects; after stop closes the socket this
                        // throws, and the loop then sees isRun false and exits.
                        val socket: Socket = serverSocket!!.accept()
                        val task: Runnable = HttpProxyServerTask("task-$taskCount", socket, pool, listener)
                        // The name takes the count before the increment, so the first task is
                        // task-0.
                        taskCount++
                        pool.submit(task)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            accpetThread.start()
        } catch (e: Exception) {
            e.printStackTrace()
            KLog.e("HttpProxyServer", "http proxy start error")
        }
    }

    /** 关闭http代理服务实现 */
    fun stop() {
        isRun = false
        try {
            serverSocket?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // 初始化线程池
    // 核心线程数为0，最大线程数不限，60秒不使用则释放
    init {
        pool = Executors.newCachedThreadPool()
    }
}
