/*
 * Holds the ten string fields of a payment request, mapped from snake_case JSON keys through
 * Gson's SerializedName, and passes them between Android components as a Parcelable. writeToParcel
 * writes the fields in declaration order, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Alipay(
    @SerializedName("app_id")
    val appId: String?,
    @SerializedName("biz_content")
    val bizContent: String?,
    @SerializedName("charset")
    val charset: String?,
    @SerializedName("format")
    val format: String?,
    @SerializedName("method")
    val method: String?,
    @SerializedName("notify_url")
    val notifyUrl: String?,
    @SerializedName("sign")
    val sign: String?,
    @SerializedName("sign_type")
    val signType: String?,
    @SerializedName("timestamp")
    val timestamp: String?,
    @SerializedName("version")
    val version: String?
) : Parcelable {
    /**
     * Each field comes back through readString, so a field written as null returns as null. The
     * reads must match writeToParcel one for one, or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(bizContent)
        parcel.writeString(charset)
        parcel.writeString(format)
        parcel.writeString(method)
        parcel.writeString(notifyUrl)
        parcel.writeString(sign)
        parcel.writeString(signType)
        parcel.writeString(timestamp)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up the object named CREATOR when it unparcels this class, and
     * both methods hand off to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Alipay> {
        override fun createFromParcel(parcel: Parcel): Alipay {
            return Alipay(parcel)
        }

        override fun newArray(size: Int): Array<Alipay?> {
            return arrayOfNulls(size)
        }
    }

}
