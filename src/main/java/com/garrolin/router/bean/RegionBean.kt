/*
 * Describes one region. Gson maps the keys text, icon and data to region, icon and code.
 */
package com.garrolin.router.bean

import android.graphics.Bitmap
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Initial has no SerializedName, so Gson reads it from the key initial. Gson skips bitmap because
 * it is Transient.
 */
@Parcelize
data class RegionBean(
    @SerializedName("text")
    var region: String,
    @SerializedName("icon")
    var icon: String,
    @SerializedName("data")
    var code: String,
    var initial: String?,
    @Transient var bitmap: Bitmap?
) : Parcelable
