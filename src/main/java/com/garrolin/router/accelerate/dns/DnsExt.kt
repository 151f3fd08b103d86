package com.garrolin.router.accelerate.dns

import com.garrolin.router.util.KLog
import java.net.InetAddress

/**
 * 把数字形式的 IPv4/IPv6 地址转成 InetAddress，不做域名解析；不是数字地址时返回 null
 */
fun parseNumericAddress(address: String?): InetAddress? {
    if (address.isNullOrEmpty()) return null
    val ipv4 = address.all { it.isDigit() || it == '.' } &&
        address.split('.').let { parts -> parts.size == 4 && parts.all { it.length in 1..3 && it.toInt() <= 255 } }
    val ipv6 = address.contains(':') && address.all { Character.digit(it, 16) != -1 || it == ':' || it == '.' }
    if (!ipv4 && !ipv6) return null
    return try {
        // A literal is parsed in place by getByName, so no lookup is made here.
        InetAddress.getByName(address)
    } catch (e: Exception) {
        null
    }
}

/**
 * 把异常及其堆栈写入日志
 */
fun Throwable.printLog() {
    KLog.e("AccelerateDNS", stackTraceToString())
}
