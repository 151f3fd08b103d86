/*
 * Queries the Android connectivity, Wi-Fi and telephony services for link state, network type,
 * Wi-Fi name, access point address, IP addresses, signal strength and channel crowding. Every
 * function takes a Context and reads the system services on each call, so nothing is kept between
 * calls. In the Wifi object, getDisturb and scanAllDisturb both turn scan results into channels
 * through getChannelByFrequency, then count access points per channel. Missing data is reported by
 * return value rather than by exception: the NET_ constants for type, -1 for unknown counts or
 * frequency, and null or an empty string elsewhere.
 */
package com.garrolin.router.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat

import java.lang.reflect.Method

object NetUtil {

    /** 网络未连接 */
    const val NET_UNCONNECTED = -1
    /** 网络未知 */
    const val NET_UNKNOWN = 0
    /** WIFI正常 */
    const val NET_WIFI = 1
    /** 流量正常 */
    const val NET_MOBILE = 2
    /** 以太网正常 */
    const val NET_ETHERNET = 3

    /**
     * 判断是否有网络连接
     * 需添加权限 <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
     */
    fun isConnectNetwork(context: Context): Boolean {
        // From API 29 the answer is true only when the active network's capabilities include
        // Wi-Fi, cellular or Ethernet transport. A network with none of these three, or no active
        // network at all (null capabilities), falls through to false. Older versions use the
        // NetworkInfo connected flag instead.
        val cManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= 29) {//29版本以上
            val network: Network? = cManager.activeNetwork
            val networkCapabilities: NetworkCapabilities? = cManager.getNetworkCapabilities(network)
            if (networkCapabilities != null) {
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return true
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return true
                }
            }
        } else {
            val networkInfo = cManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
        return false
    }

    /**
     * 获取当前网络连接的类型信息
     */
    fun getNetType(context: Context): Int {
        // Cellular is tested before Wi-Fi, so a network reporting both transports yields
        // NET_MOBILE. No capabilities means NET_UNCONNECTED, and any other transport such as
        // Bluetooth gives NET_UNKNOWN.
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return NET_UNCONNECTED
        val activeNetwork = manager.activeNetwork
        val capabilities = manager.getNetworkCapabilities(activeNetwork)
        capabilities?.let {
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NET_MOBILE
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NET_WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NET_ETHERNET
                else -> NET_UNKNOWN
            }
        }
        return NET_UNCONNECTED
    }

    /**
     * 判断是不是开启了WiFi热点
     */
    fun isWifiApEnabled(context: Context): Boolean {
        // Calls a method named isWifiApEnabled on the WifiManager through reflection. Any failure
        // is printed and leaves false: the method being absent, access being refused, or the
        // result not being a Boolean.
        var enabled = false
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        try {
            val method: Method = wifiManager.javaClass.getMethod("isWifiApEnabled")
            method.isAccessible = true
            enabled = method.invoke(wifiManager) as Boolean
        } catch (e: Exception){
            e.printStackTrace()
        }
        return enabled
    }

    /** WIFI信息 */
    object Wifi {
        /**
         * 获取WIFI名称
         */
        fun getName(context: Context): String {
            // The SSID is read from connectionInfo with surrounding quotes removed. Above API 26,
            // an empty or "unknown ssid" value triggers a fallback to the extraInfo of the active
            // NetworkInfo. Exceptions are printed, and whatever tempName held at that moment is
            // kept.
            val manager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var tempName = ""
            try {
                tempName = manager.connectionInfo?.ssid?.trim()?.replace("\"", "") ?: ""
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    if (tempName.isEmpty() || tempName.lowercase().contains("unknown ssid")){
                        // This local manager shadows the Wi-Fi manager above. If the connectivity
                        // service is unavailable the whole function returns an empty string.
                        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return ""
                        val networkInfo = manager.activeNetworkInfo
                        if (networkInfo != null && networkInfo.isConnected) {
                            val name = networkInfo.extraInfo
                            tempName = if (name.isNotEmpty()){
                                name.replace("\"", "")
                            } else {
                                name
                            }
                        }
                    }
                }
            } catch (e: Exception){
                e.printStackTrace()
            }
            // Runs on every path, including below API 27, so callers never see the placeholder.
            // For example, "<unknown ssid>" becomes "".
            if (tempName.lowercase().contains("unknown ssid")) {
                return ""
            }
            return tempName
        }

        /**
         * WIFI MAC地址
         */
        fun getMac(context: Context): String? {
            // Returns the BSSID, which is the MAC of the connected access point rather than of
            // this device. The result is null whenever Wi-Fi is switched off.
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var mac: String? = null
            if (manager.isWifiEnabled) {
                val wifiInfo: WifiInfo = manager.connectionInfo
                mac = wifiInfo.bssid
            }
            return mac
        }

        /**
         * 当前连接的WIFI网关IP
         */
        fun getGateway(context: Context): String? {
            // The gateway comes from the DHCP info as a packed Int. It is null only if the Wi-Fi
            // service is unavailable.
            val ip = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.dhcpInfo?.gateway
            return ip?.let { int2StrIP(it) }
        }

        /**
         * 当前连接的WIFI IP
         */
        fun getAddress(context: Context): String? {
            val ip = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo?.ipAddress
            return ip?.let { int2StrIP(it) }
        }

        /**
         * WIFI数据转换成IP字符串
         */
        private fun int2StrIP(ip: Int): String {
            // The Int holds the first octet in its lowest byte, so bytes are written from low to
            // high. Example: 0x0101A8C0 gives 192.168.1.1. Masking each byte with 0xFF undoes the
            // sign extension of shr when the top octet is 128 or more; shr and "and" share
            // precedence, so the last term is (ip shr 24) and 0xFF.
            val stringBuilder = StringBuilder()
            stringBuilder.append(ip and 0xFF).append(".")
                .append((ip shr 8) and 0xFF).append(".")
                .append((ip shr 16) and 0xFF).append(".")
                .append(ip shr 24 and 0xFF)
            return stringBuilder.toString()
        }

        /**
         * WIFI信号强度
         */
        fun getDbm(context: Context): Int? {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return null
            // Returns the RSSI of the current connection in dBm. It is null only when the Wi-Fi
            // service itself is unavailable.
            return manager.connectionInfo.rssi
        }

        /**
         * WIFI 信道干扰数量
         */
        fun getDisturb(context: Context): Int {
            // Counts the scanned access points on each channel, then reports how many others share
            // the channel of the connected BSSID. It returns -1 when there is no connectionInfo.
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo? = manager.connectionInfo
            if (wifiInfo == null) {
                return -1
            }
            val connectBSSID = wifiInfo.bssid
            var channel: Int
            var currentChannel = -1
            // startScan only requests a scan. scanResults returns the latest results the system
            // holds, which may come from an earlier scan, and the count is based on those.
            manager.startScan()
            val scanResults = manager.scanResults
            val channelCount: MutableMap<Int, Int> = HashMap()
            var total: Int
            if (scanResults != null && scanResults.size > 0) {
                for (result in scanResults) {
                    if (result == null) {
                        continue
                    }
                    // Frequencies missing from the table are counted under key -1. If the
                    // connected access point is on such a frequency, currentChannel becomes -1 and
                    // the check below returns -1.
                    channel = getChannelByFrequency(result.frequency)
                    if (result.BSSID != null && result.BSSID == connectBSSID) {
                        currentChannel = channel
                    }
                    // The first sighting of a channel stores 1 and each later one adds 1. Example:
                    // three results on 2437 MHz leave channelCount[6] = 3.
                    total = if (null == channelCount[channel]) {
                        1
                    } else {
                        channelCount[channel]!! + 1
                    }
                    channelCount[channel] = total
                }
            }
            // Subtracts 1 to exclude the connected access point itself. Example: 3 entries on
            // channel 6, including our own, gives 2. If no entry matched, or the current channel is
            // unmapped, currentChannel stays -1 and the result is -1.
            total = if (currentChannel < 0 || null == channelCount[currentChannel]) {
                -1
            } else {
                channelCount[currentChannel]!! - 1
            }
            return total
        }

        /**
         * 当前连接的WIFI频率
         */
        fun getFrequency(context: Context): Int {
            // Returns the frequency in MHz of the current connection, or -1 when connectionInfo is
            // null.
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo? = manager.connectionInfo
            return wifiInfo?.frequency ?: -1
        }

        /**
         * 所有信道下的WiFi信号干扰情况数量
         */
        fun scanAllDisturb(context: Context): Map<Int, Int> {
            val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            manager.connectionInfo
            manager.startScan()
            val results = manager.scanResults
            // The 18 listed channels are seeded with 0 in a LinkedHashMap, so they always appear,
            // in this order, even when a scan finds nothing. Other mapped channels, such as 36,
            // are appended after them in the order first seen.
            val channelCount: MutableMap<Int, Int> = LinkedHashMap()
            channelCount[1] = 0
            channelCount[2] = 0
            channelCount[3] = 0
            channelCount[4] = 0
            channelCount[5] = 0
            channelCount[6] = 0
            channelCount[7] = 0
            channelCount[8] = 0
            channelCount[9] = 0
            channelCount[10] = 0
            channelCount[11] = 0
            channelCount[12] = 0
            channelCount[13] = 0
            channelCount[14] = 0
            channelCount[149] = 0
            channelCount[157] = 0
            channelCount[161] = 0
            channelCount[165] = 0
            if (results != null && results.size > 0) {
                for (result in results) {
                    if (result == null) {
                        continue
                    }
                    val channel = getChannelByFrequency(result.frequency)
                    // Unlike getDisturb, results on unmapped frequencies are skipped here, so key
                    // -1 never appears.
                    if (channel < 0) {
                        continue
                    }
                    // Seeded channels always take the increment branch. The 1 branch is reached
                    // only for channels outside the seeded set.
                    val total: Int = if (null == channelCount[channel]) {
                        1
                    } else {
                        channelCount[channel]!! + 1
                    }
                    channelCount[channel] = total
                }
            }
            return channelCount
        }

        /**
         * @param frequency 频率
         * @return 对应的信道
         */
        fun getChannelByFrequency(frequency: Int): Int {
            // Maps a centre frequency in MHz to its channel by exact match. The table covers
            // 2412–2472 in 5 MHz steps as channels 1–13, 2484 as 14, and a selection of 5 GHz
            // frequencies. Example: 2437 gives 6 and 5745 gives 149. Any other value, including 5
            // GHz frequencies not listed, returns -1.
            when (frequency) {
                2412 -> return 1
                2417 -> return 2
                2422 -> return 3
                2427 -> return 4
                2432 -> return 5
                2437 -> return 6
                2442 -> return 7
                2447 -> return 8
                2452 -> return 9
                2457 -> return 10
                2462 -> return 11
                2467 -> return 12
                2472 -> return 13
                2484 -> return 14
                5180 -> return 36
                5200 -> return 40
                5210 -> return 42
                5220 -> return 44
                5240 -> return 48
                5250 -> return 50
                5260 -> return 52
                5280 -> return 56
                5290 -> return 58
                5300 -> return 60
                5320 -> return 64
                5745 -> return 149
                5760 -> return 152
                5765 -> return 153
                5785 -> return 157
                5800 -> return 160
                5805 -> return 161
                5825 -> return 165
                else -> {}
            }
            return -1
        }
    }

    /** 移动网络连接信息 */
    object Mobile {
        /**
         * 获取移动网络信号强度
         * 需要定位权限
         */
        fun getDbm(context: Context): Int? {
            // Returns null in four cases: no telephony service, ACCESS_FINE_LOCATION not granted,
            // null allCellInfo, or no registered GSM, CDMA, WCDMA or LTE cell. Registered cells of
            // other types are ignored.
            val tm = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return null
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ) {
                return null
            }
            val cellInfos = tm.allCellInfo ?: return null
            var dbm:Int? = null
            // Only registered cells are read; each matching one overwrites dbm, so the last wins.
            for (cellInfo in cellInfos) {
                if (!cellInfo.isRegistered) {
                    continue
                }
                if (cellInfo is CellInfoGsm) {
                    val cellSignalStrengthGsm = cellInfo.cellSignalStrength
                    dbm = cellSignalStrengthGsm.dbm
                } else if (cellInfo is CellInfoCdma) {
                    val cellSignalStrengthCdma = cellInfo.cellSignalStrength
                    dbm = cellSignalStrengthCdma.dbm
                } else if (cellInfo is CellInfoWcdma) {
                    val cellSignalStrengthWcdma = cellInfo.cellSignalStrength
                    dbm = cellSignalStrengthWcdma.dbm
                } else if (cellInfo is CellInfoLte) {
                    val cellSignalStrengthLte = cellInfo.cellSignalStrength
                    dbm = cellSignalStrengthLte.dbm
                }
            }
            return dbm
        }
    }
}
