package com.garrolin.router.util

/**
 * IPv4 addresses as numbers, first octet highest: "1.2.3.4" is 16909060 (0x01020304), the form
 * the server uses for node and game addresses.
 */
object AddressUtil {

    /**
     * A part that is not a number counts as 0, so a malformed address still sorts.
     */
    fun String.ipToLong(): Long {
        return split(".").fold(0L) { value, part -> (value shl 8) or (part.trim().toLongOrNull() ?: 0L) }
    }

    fun ipToString(ip: Long): String {
        return "${ip shr 24 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 8 and 0xFF}.${ip and 0xFF}"
    }
}
