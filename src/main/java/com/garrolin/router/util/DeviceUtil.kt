/*
 * Collects device identity and hardware facts: an ID in UUID form built from ANDROID_ID and build
 * properties, the MAC addresses of the wlan0 and eth0 interfaces, and the CPU core count. The
 * methods keep no state and can be called in any order. The MAC lookups catch exceptions and
 * return an empty string when no matching interface yields an address.
 */
package com.garrolin.router.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

import java.io.File
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

object DeviceUtil {

    /**
     * 获取设备ID
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        //AndroidId
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Kotlin string concatenation appends each length % 10 as its own digit rather than
        // summing them, so serial is androidId, the marker, then fifteen digits. A null radio
        // version counts as 0.
        val serial = androidId + "_Android_" +
                Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 +
                Build.USER.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 + Build.HARDWARE.length % 10 + Build.FINGERPRINT.length % 10 +
                Build.VERSION.INCREMENTAL.length % 10 + (Build.getRadioVersion()?.length ?: 0) % 10 + Build.TIME % 10
        // Both halves come from the same 32-bit hash: the high half is the sign-extended hash and
        // the low half is the hash shifted left 32 bits. Equal serials therefore always give the
        // same ID; for example, hash 5 gives high 5 and low 21474836480 (0x500000000).
        val uuid = UUID(serial.hashCode().toLong(), (serial.hashCode().toLong() shl 32))
        return uuid.toString()
    }

    /**
     * 获取wlan0网卡MAC地址
     */
    fun getMacWlan0(): String {
        try {
            val netIfs = Collections.list<NetworkInterface>(
                NetworkInterface.getNetworkInterfaces()
            )
            for (nif: NetworkInterface in netIfs) {
                if (nif.name.equals("wlan0",ignoreCase = true)) {
                    val macBytes = nif.hardwareAddress
                    if (macBytes.isEmpty()) continue
                    val sb = StringBuilder()
                    for (mac: Byte in macBytes) {
                        // %02X on a Byte prints it unsigned with two digits, so -1 becomes FF and
                        // 10 becomes 0A.
                        sb.append(String.format("%02X", mac))
                    }
                    val result = sb.toString()
                    // The regex puts a colon after every two characters and the substring drops
                    // the trailing one, e.g. 0A1BFF → 0A:1B:FF: → 0A:1B:FF.
                    return result.uppercase(Locale.getDefault()).replace("(.{2})".toRegex(), "$1:")
                        .let { it.substring(0, it.length-1) }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取eth0网口MAC地址
     */
    fun getMacEth0(): String {
        try {
            val netIfs = Collections.list<NetworkInterface>(
                NetworkInterface.getNetworkInterfaces()
            )
            for (nif: NetworkInterface in netIfs) {
                if (nif.name.equals("eth0",ignoreCase = true)) {
                    val macBytes = nif.hardwareAddress
                    if (macBytes.isEmpty()) continue
                    val sb = StringBuilder()
                    for (mac: Byte in macBytes) {
                        sb.append(String.format("%02X", mac))
                    }
                    val result = sb.toString()
                    // Same conversion as getMacWlan0, but only an interface named eth0 is
                    // accepted.
                    return result.uppercase(Locale.getDefault()).replace("(.{2})".toRegex(), "$1:")
                        .let { it.substring(0, it.length-1) }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun getCpuFreqMHzs() {

    }

    /**
     * 获取CPU核心数
     */
    fun getCpuCores(): Int {
        var cores = 0
        try {
            // Pattern.matches needs the whole name to match "cpu" plus one or more digits, so entries like
            // cpufreq or cpuidle are not counted.
            cores = File("/sys/devices/system/cpu/")
                .listFiles { pathname ->
                    Pattern.matches("cpu[0-9]+", pathname.name)
                }?.size ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If listing sysfs yields null or no cpuN entries, the JVM's processor count is used
        // instead, so the result is at least 1.
        if (cores <= 0) cores = Runtime.getRuntime().availableProcessors()
        return cores
    }

}
