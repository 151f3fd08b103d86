/*
 * Adds two lists to the login preference store, supported devices and supported device names, each
 * kept as JSON under a fixed key.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.garrolin.router.bean.DeviceBean

open class DeviceLocalDataSource constructor(prefs: SharedPreferences) : LoginLocalDataSource(prefs) {
    // 支持设备列表
    var supportDeviceList: List<DeviceBean>? by DeviceBeanListDelegate(prefs, "SP_SUPPORT_DEVICE_LIST")
    // 支持设备名称列表
    var supportDeviceNameList: List<String>? by StringListDelegate(prefs, "SP_SUPPORT_DEVICE_NAME_LIST")


}
