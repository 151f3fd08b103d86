package com.garrolin.router.http.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 插件请求加速配置信息请求参数
 * @param zoneName 区服名称
 * @param serverId 服务器id
 * @param devType 系统类型
 * @param devName 设备名称
 * @param devIpv4 内网启用的ip
 * @param devMac 内网启用的网口的Mac地址
 */
@Parcelize
data class PluginAccelerateConfigRequest(
    @SerializedName("ctrlType")
    var ctrlType: Int,
    @SerializedName("gameId")
    var gameId: Int,
    @SerializedName("gameName")
    var gameName: String?,
    @SerializedName("gameType")
    var gameType: Int,
    @SerializedName("gameArea")
    var areaId: Int,
    @SerializedName("gameAreaName")
    var areaName: String?,
    @SerializedName("zoneName")
    var zoneName: String? = null,
    @SerializedName("serverid")
    var serverId: Int,
    @SerializedName("serverName")
    var serverName: String? = null,
    @SerializedName("devType")
    var devType: Int,
    @SerializedName("devName")
    var devName: String? = null,
    @SerializedName("devIpv4")
    var devIpv4: String,
    @SerializedName("devMac")
    var devMac: String?
) : Parcelable
