/*
 * Describes a plugin login reply as a WebsocketResponse subclass, filled by Gson from the keys
 * named in each SerializedName and able to travel as a Parcelable.
 */
package com.garrolin.router.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.http.response.WebsocketResponse
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the constructor properties, so fields inherited from WebsocketResponse are
 * not carried through the parcel.
 */
@Parcelize
data class PluginLoginBean(
    /**
     * 登录状态
     */
    @SerializedName("loginState")
    var loginState: Int,
    /**
     * 是否有版本更新
     */
    @SerializedName("update")
    var update: Int,
    /**
     * 赠送天数
     */
    @SerializedName("bxxFreeDays")
    var bxxFreeDays: Int,
    /**
     * 赠送时间
     */
    @SerializedName("bxxParamTime")
    var bxxParamTime: String
) : WebsocketResponse(), Parcelable
