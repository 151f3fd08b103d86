/*
 * Holds a user id and an interface version (1 by default), named for Gson and flattened into a
 * Parcel as two ints.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PluginInfoRequest(
    @SerializedName("userId")
    var userId: Int,
    @SerializedName("ifVers")
    var ifVers: Int = 1
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(userId)
            writeInt(ifVers)
        }
    }

    class Creator : Parcelable.Creator<PluginInfoRequest> {
        override fun newArray(size: Int): Array<PluginInfoRequest?> = arrayOfNulls(size)

        /**
         * Both values are ints, so reads must follow the write order, userId then ifVers, or the
         * two values would silently swap.
         */
        override fun createFromParcel(parcel: Parcel): PluginInfoRequest = parcel.run {
            PluginInfoRequest(readInt(), readInt())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PluginInfoRequest> = Creator()
    }
}
