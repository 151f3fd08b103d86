/*
 * Collects device and app details through utilcode helpers, and keeps the colon-free MAC address
 * in the public, mutable deviceMac field, which getDeviceId both reads and fills.
 */
package com.garrolin.statistics.utils

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.NetworkUtils

object Util {

    var deviceMac = ""

    // MD5 of the MAC address without colons, or of the machine code when no MAC is available
    fun getDeviceId(): String {
        // An empty value means the MAC was not fetched yet, so a device with no MAC repeats the
        // lookup on every call.
        if (deviceMac.isEmpty()) {
            deviceMac = DeviceUtils.getMacAddress().replace(":", "")
        }
        val deviceId: String
        if (deviceMac.isEmpty())
            deviceId = machineCode
        else
            deviceId = deviceMac
        return EncryptUtils.encryptMD5ToString(deviceId)
    }

    fun getAppVersion(): String {
        return AppUtils.getAppVersionName()
    }

    fun getManufacturer(): String {
        return DeviceUtils.getManufacturer()
    }

    fun getModel(): String {
        return DeviceUtils.getModel()
    }

    fun getOsVersion(): String {
        return DeviceUtils.getSDKVersionName()
    }

    val machineCode: String
        get() = DeviceUtils.getUniqueDeviceId()

    val operatorName: String
        get() {
            val name = NetworkUtils.getNetworkOperatorName()
            // This is printed only while the LogUtil switch is on.
            LogUtil.logD("OperatorName=$name")
            return name
        }

}
