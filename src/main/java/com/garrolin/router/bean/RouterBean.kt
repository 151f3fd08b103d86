/*
 * Identifies a router by its guid and may also give a vendor and model.
 */
package com.garrolin.router.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only routerId is non-null, so a reply without vendor or model still fits.
 */
@Parcelize
data class RouterBean(
    /**
     * router id
     */
    @SerializedName("guid")
    var routerId: String,
    /**
     * router 生产商
     */
    @SerializedName("vendor")
    var routerVendor: String?,

    /**
     * router 型号
     */
    @SerializedName("model")
    var routerModel: String?
) : Parcelable
