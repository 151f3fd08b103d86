/*
 * Holds a device MAC and a type (-1 when not given), named for Gson and written to a Parcel as a
 * string then an int, read back in that order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PluginDeviceRequest(
    @SerializedName("mac")
    var mac: String,
    @SerializedName("type")
    var type: Int = -1
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(mac)
            writeInt(type)
        }
    }

    class Creator : Parcelable.Creator<PluginDeviceRequest> {
        override fun newArray(size: Int): Array<PluginDeviceRequest?> = arrayOfNulls(size)

        /**
         * readString()!! throws if the parcel held no mac string, because the property is
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): PluginDeviceRequest = parcel.run {
            PluginDeviceRequest(
                readString()!!,
                readInt()
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PluginDeviceRequest> = Creator()
    }
}
