/*
 * Holds a user id, a client type and a digest method for a Geetest register call. The first two
 * may be null, and digestmod is "md5" unless given. The class is parcelled as three strings in
 * declaration order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GeetestRegisterRequest(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("client_type")
    var clientType: String? = null,
    @SerializedName("digestmod")
    var digestmod: String = "md5"
) : SingTypeRequest(), Parcelable {

    /**
     * writeString accepts null, so a null userId or clientType is written as null and read back as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(clientType)
        parcel.writeString(digestmod)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GeetestRegisterRequest> {
        override fun createFromParcel(parcel: Parcel): GeetestRegisterRequest {
            // Only the third read is asserted non-null, which matches the non-null digestmod. The
            // first two are passed through as nullable.
            return GeetestRegisterRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GeetestRegisterRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeetestRegisterRequest> = Creator()
    }
}
