package com.garrolin.router.http.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * @Description: 线路请求参数
 */
@Parcelize
data class NodeRequest(
    @SerializedName("game_id") var gameId: Int,//加速游戏id
    @SerializedName("area_id") var gameAreaId: Int,//加速游戏区域id
    @SerializedName("server_id") var gameServerId: Int = 0,//加速游戏服务器id
    @SerializedName("user_area") var userArea: Int = 1,//用户区域id
    @SerializedName("isp_no") var ispNo: Int = 0,//用户运营商id
    @SerializedName("mode_type") var modeType: Int = 0,//加速模式
    @SerializedName("encrypt_ver") var encryptVer: String = "v1", //	加密版本
    @SerializedName("env") var env: String? = null,//环境
) : SingTypeRequest(), Parcelable
