/*
 * Holds a user id, a version string and an update flag (default 1) for a plugin update request,
 * named for Gson by @SerializedName. As a Parcelable it writes and reads these three fields in one
 * shared order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PluginUpdateRequest(
    @SerializedName("userId")
    var userId: Int,
    @SerializedName("version")
    var version: String,
    @SerializedName("update")
    var update: Int = 1
) : Parcelable {
    /**
     * version is read with !!, so a parcel holding a null version throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(version)
        parcel.writeInt(update)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PluginUpdateRequest> {
        override fun createFromParcel(parcel: Parcel): PluginUpdateRequest {
            return PluginUpdateRequest(parcel)
        }

        override fun newArray(size: Int): Array<PluginUpdateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
