/*
 * Carries an update-check reply as a WebsocketResponse.
 */
package com.garrolin.router.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.http.response.WebsocketResponse
import kotlinx.parcelize.Parcelize

/**
 * Gson fills update from the JSON key upgrade, not update.
 */
@Parcelize
data class PluginUpdateCheckBean(
    /**
     * 是否有版本更新
     */
    @SerializedName("upgrade")
    var update: Int,
    /**
     * 版本号
     */
    @SerializedName("version")
    var version: String
) : WebsocketResponse(), Parcelable
