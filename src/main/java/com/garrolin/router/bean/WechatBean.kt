/*
 * Carries seven optional strings that Gson fills from the JSON keys appid, noncestr, partnerid,
 * prepayid, package, timestamp and sign, and passes them between Android components as a
 * Parcelable. writeToParcel and createFromParcel both handle the fields in declaration order. That
 * order must stay in step, since the parcel stores only values.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WechatBean(@SerializedName("appid") val appId: String?,
                      @SerializedName("noncestr") val nonceStr: String?,
                      @SerializedName("partnerid") val partnerid: String?,
                      @SerializedName("prepayid") val prepayId: String?,
                      @SerializedName("package") val packageValue: String?,
                      @SerializedName("timestamp") val timestamp: String?,
                      @SerializedName("sign") val sign: String?):
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, so any missing field survives the round trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(nonceStr)
        parcel.writeString(partnerid)
        parcel.writeString(prepayId)
        parcel.writeString(packageValue)
        parcel.writeString(timestamp)
        parcel.writeString(sign)
    }

    companion object CREATOR : Parcelable.Creator<WechatBean> {
        override fun createFromParcel(parcel: Parcel): WechatBean {
            // Arguments are read positionally, so the seventh readString becomes sign. Swapping
            // two writes would swap their values on the reading side.
            return WechatBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WechatBean?> {
            return arrayOfNulls(size)
        }
    }
}
