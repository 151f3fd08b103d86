/*
 * Holds the challenge, validate and seccode strings for a Geetest validate call under the
 * annotated JSON keys, and parcels them as three strings in that order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GeetestValidateRequest(
    @SerializedName("geetest_challenge")
    var geetestChallenge: String,
    @SerializedName("geetest_validate")
    var geetestValidate: String,
    @SerializedName("geetest_seccode")
    var geetestSeccode: String
) : SingTypeRequest(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(geetestChallenge)
        parcel.writeString(geetestValidate)
        parcel.writeString(geetestSeccode)
    }

    /**
     * Returning 0 declares that the parcelled contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GeetestValidateRequest> {
        override fun createFromParcel(parcel: Parcel): GeetestValidateRequest {
            // All three reads are asserted non-null, which matches the non-null properties. A
            // parcel with a null in any slot throws here.
            return GeetestValidateRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GeetestValidateRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeetestValidateRequest> = Creator()
    }
}
