package com.garrolin.router.ssh

import com.garrolin.router.util.KLog
import com.jcraft.jsch.ChannelExec
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

/**
 * One SSH session to the router, shared by the router log-in and the plug-in install. The work
 * runs on a worker thread; results come back through the listeners.
 *
 * The port is the one in [userInfo] unless the system property `ssh.port` gives another, so a run
 * can point the session at a local server.
 */
class SessionController private constructor() {

    var userInfo: SessionUserInfo? = null
    var connectionStatusListener: ConnectionStatusListener? = null

    @Volatile
    private var session: Session? = null

    /**
     * Opens a new session with [userInfo] (closing the one before) and reports it to
     * [connectionStatusListener].
     */
    fun connect() {
        val info = userInfo
        val listener = connectionStatusListener
        thread(name = "ssh-connect") {
            try {
                if (info == null) throw IllegalStateException("no user info")
                disconnect()
                val port = System.getProperty("ssh.port")?.toIntOrNull() ?: info.port
                val newSession = JSch().getSession(info.user, info.host, port).apply {
                    setPassword(info.password)
                    // A router's host key is not known beforehand.
                    setConfig("StrictHostKeyChecking", "no")
                    connect(CONNECT_TIMEOUT)
                }
                session = newSession
                KLog.i("SSH", "connected ${info.user}@${info.host}:$port")
                listener?.onConnected()
            } catch (e: Exception) {
                KLog.i("SSH", "connect failed: $e")
                listener?.onDisconnected(e.message ?: e.toString())
            }
        }
    }

    /**
     * Runs [command] on the router and hands "exitStatus=<code>" (after the output when
     * [withOutput]) to [callback]; onFail when there is no connected session or the run breaks.
     */
    fun executeCommand(callback: ExecTaskCallbackHandler, command: String, withOutput: Boolean) {
        val current = session
        thread(name = "ssh-exec") {
            if (current == null || !current.isConnected) {
                callback.onFail()
                return@thread
            }
            var channel: ChannelExec? = null
            val completeString = try {
                channel = current.openChannel("exec") as ChannelExec
                val output = ByteArrayOutputStream()
                channel.setCommand(command)
                channel.setErrStream(output, true)
                val input = channel.inputStream
                channel.connect(CONNECT_TIMEOUT)
                input.copyTo(output)
                while (!channel.isClosed) Thread.sleep(50)
                val status = "exitStatus=${channel.exitStatus}"
                if (withOutput) output.toString(Charsets.UTF_8.name()) + status else status
            } catch (e: Exception) {
                KLog.i("SSH", "exec failed: $e")
                null
            } finally {
                channel?.disconnect()
            }
            if (completeString == null) callback.onFail() else callback.onComplete(completeString)
        }
    }

    fun disconnect() {
        session?.disconnect()
        session = null
    }

    companion object {
        private const val CONNECT_TIMEOUT = 10_000

        private val controller by lazy { SessionController() }

        @JvmStatic
        fun getSessionController(): SessionController = controller
    }
}
