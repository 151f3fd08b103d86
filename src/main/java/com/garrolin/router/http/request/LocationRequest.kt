/*
 * Holds the client MAC and client version as a request body under the annotated JSON keys, and
 * parcels them as two strings.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LocationRequest(
    @SerializedName("client_mac")
    var clientMac: String,
    @SerializedName("client_ver")
    var clientVer: String
) : SingTypeRequest(), Parcelable {

    /**
     * The MAC is written first and the version second. Both are strings, so reading them in the
     * other order would swap the values without any error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientMac)
        parcel.writeString(clientVer)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LocationRequest> {
        override fun createFromParcel(parcel: Parcel): LocationRequest {
            // Both reads are asserted non-null, which matches the non-null constructor parameters.
            return LocationRequest(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LocationRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationRequest> = Creator()
    }
}
