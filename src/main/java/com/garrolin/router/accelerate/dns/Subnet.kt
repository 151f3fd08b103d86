/*
 * Parses "ip" or "ip/prefix" into an address and prefix length, and converts it to an Immutable
 * whose host bits are cleared, so matches can compare raw address bytes.
 */
package com.garrolin.router.accelerate.dns

import java.net.InetAddress

/**
 * 网段：地址 + 前缀长度，如 "10.0.0.0/8"；不带前缀时按单个地址（/32 或 /128）
 */
class Subnet(val address: InetAddress, val prefixSize: Int) {
    companion object {
        /**
         * 解析 "ip" 或 "ip/prefix"，地址不是数字形式或前缀超出范围时返回 null
         */
        fun fromString(value: String): Subnet? {
            val parts = value.trim().split('/', limit = 2)
            val address = parseNumericAddress(parts[0]) ?: return null
            // bits is 32 for IPv4 and 128 for IPv6, both the default prefix and the upper bound.
            val bits = address.address.size * 8
            if (parts.size == 1) return Subnet(address, bits)
            val prefixSize = parts[1].toIntOrNull() ?: return null
            return if (prefixSize in 0..bits) Subnet(address, prefixSize) else null
        }
    }

    /**
     * 主机位已清零的网段，用于快速匹配
     */
    class Immutable(private val network: ByteArray, private val prefixSize: Int) {
        /**
         * 地址（同一地址族的字节）是否落在这个网段内
         */
        fun matches(address: ByteArray): Boolean {
            // IPv4 and IPv6 arrays differ in length, so they never match each other.
            if (address.size != network.size) return false
            var bits = prefixSize
            var i = 0
            while (bits >= 8) {
                if (address[i] != network[i]) return false
                bits -= 8
                i++
            }
            if (bits == 0) return true
            // Example /12: after one full byte bits is 4 and mask is 0xf0, so 172.31.x.x matches,
            // since 0x1f and 0xf0 gives 0x10.
            val mask = (0xff shl (8 - bits)) and 0xff
            return (address[i].toInt() and mask) == (network[i].toInt() and 0xff)
        }
    }

    fun toImmutable(): Immutable {
        val bytes = address.address
        for (i in bytes.indices) {
            val bits = prefixSize - i * 8
            bytes[i] = when {
                bits >= 8 -> bytes[i]
                bits <= 0 -> 0
                else -> (bytes[i].toInt() and (0xff shl (8 - bits))).toByte()
            }
        }
        return Immutable(bytes, prefixSize)
    }

    override fun toString(): String = "${address.hostAddress}/$prefixSize"
}
