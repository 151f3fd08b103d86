/*
 * Carries four fields filled by Gson and parcels them in a fixed order: success, gt, challenge,
 * then newCaptcha.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GeetestBean(
    @SerializedName("success")
    var success: Int,
    @SerializedName("gt")
    var gt: String,
    @SerializedName("challenge")
    var challenge: String,
    @SerializedName("new_captcha")
    var newCaptcha: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(success)
        parcel.writeString(gt)
        parcel.writeString(challenge)
        // The flag is stored as the int 1 or 0, and createFromParcel treats any non-zero int as
        // true.
        parcel.writeInt(if (newCaptcha) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeetestBean> {
        override fun createFromParcel(parcel: Parcel): GeetestBean {
            return GeetestBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GeetestBean?> {
            return arrayOfNulls(size)
        }
    }
}
