/*
 * Bridges Kotlin and the native tun2socks library: first access to the object loads and
 * initializes it, and the three callback properties let Kotlin code answer requests from the
 * native side.
 */
package com.garrolin.router.accelerate.jni

object AccelerateNative {

    var onCheckRealIpString: ((String) -> String?)? = null
    var onCheckRealIpLong: ((String) -> Long)? = null
    var onProtectSocket: ((Int) -> Unit)? = null

    init {
        // Must run before initTun2Socks, whose external body comes from this library.
        System.loadLibrary("tun2socks")
        initTun2Socks()
    }

    private external fun initTun2Socks()

    external fun startTun2Socks(vararg cmd: Any)

    external fun stopTun2Socks()

    /**
     * 由Native调用，未设置回调或回调返回null时返回 "keepIp"
     */
    private fun checkRealIpString(ipAddr: String): String {
        return onCheckRealIpString?.invoke(ipAddr) ?: "keepIp"
    }

    /**
     * 由Native调用，未设置回调时返回 0
     */
    private fun checkRealIpLong(ipAddr: String): Long {
        return onCheckRealIpLong?.invoke(ipAddr) ?: 0L
    }

    /**
     * Does nothing while onProtectSocket is unset.
     */
    private fun protectSocket(socketId: Int) {
        onProtectSocket?.invoke(socketId)
    }
}
