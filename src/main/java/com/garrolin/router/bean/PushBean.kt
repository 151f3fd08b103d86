/*
 * Holds one push message that Gson reads from snake_case keys.
 */
package com.garrolin.router.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The SerializedName annotations map push_info_id, prop_url and jump_url onto camelCase
 * properties, and Parcelize lets the object be passed as a Parcelable.
 */
@Parcelize
data class PushBean(
    /**
     * 推送id
     */
    @SerializedName("push_info_id")
    var pushInfoId: Int,

    /**
     * prop包地址
     */
    @SerializedName("prop_url")
    var propUrl: String,

    /**
     * 跳转地址
     */
    @SerializedName("jump_url")
    var jumpUrl: String
) : Parcelable
