/*
 * Describes a version request for Gson serialization and Parcel transport; version, channel and
 * osType are written and read in the same order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VersionRequest (
    @SerializedName("version")
    var version: String,
    @SerializedName("channel")
    var channel: Int,
    @SerializedName("os_type")
    var osType: Int = 2
): SingTypeRequest(), Parcelable {
    /**
     * osType is read back from the parcel rather than taken from the default, so a value other
     * than 2 survives the round trip; for example, 5 stays 5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeInt(channel)
        parcel.writeInt(osType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionRequest> {
        override fun createFromParcel(parcel: Parcel): VersionRequest {
            return VersionRequest(parcel)
        }

        override fun newArray(size: Int): Array<VersionRequest?> {
            return arrayOfNulls(size)
        }
    }

}
