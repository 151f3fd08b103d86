/*
 * Pairs a url with an untyped data payload, turns that payload into a form string through
 * CryptUtil.sortAlipay, and passes both as a Parcelable.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.garrolin.router.util.CryptUtil

data class AlipayBean(
    @SerializedName("url")
    val url: String,
    @SerializedName("data")
    val data: Any?
) : Parcelable {

    /**
     * The !! holds because url is never null when written. readValue restores data with this
     * class's loader, so data must be a type that writeValue can write.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readValue(AlipayBean::class.java.classLoader)) {
    }

    /**
     * Returns null when data is null; otherwise it returns whatever CryptUtil.sortAlipay produces
     * from data.
     */
    fun toFormData(): String?{
        data?.let {
            return CryptUtil.sortAlipay(data)
        }
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlipayBean> {
        override fun createFromParcel(parcel: Parcel): AlipayBean {
            return AlipayBean(parcel)
        }

        override fun newArray(size: Int): Array<AlipayBean?> {
            return arrayOfNulls(size)
        }
    }

}
