/*
 * Holds a device model name and an integer status, mapped from the JSON keys name and
 * built_in_status by Gson and sent between Android components as a Parcelable.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeviceBuiltIn(@SerializedName("name") val model: String,
                         @SerializedName("built_in_status") val status: Int) : Parcelable {
    /**
     * Reads model then status, mirroring writeToParcel; the !! throws if the string slot holds
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceBuiltIn> {
        override fun createFromParcel(parcel: Parcel): DeviceBuiltIn {
            return DeviceBuiltIn(parcel)
        }

        override fun newArray(size: Int): Array<DeviceBuiltIn?> {
            return arrayOfNulls(size)
        }
    }

}
