package com.garrolin.router.http.request

import com.google.gson.annotations.SerializedName

/**
 * 日志上报：one log text with the device and user it came from.
 */
data class LogRequest(
    @SerializedName("version") var version: String,
    @SerializedName("system") var system: String,
    @SerializedName("os_version") var osVersion: String?,
    @SerializedName("device_id") var deviceId: String?,
    @SerializedName("manufacturer") var manufacturer: String?,
    @SerializedName("device_model") var deviceModel: String?,
    @SerializedName("user_name") var userName: String?,
    @SerializedName("user_id") var userId: Int?,
    @SerializedName("message") var message: String?
)
