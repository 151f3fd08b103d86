/*
 * Describes a device's vendor, display name, supported names and an optional list of DeviceBuiltIn
 * entries, read from JSON with Gson keys and passed as a Parcelable. The nullable list is
 * parcelled with a presence flag ahead of its count, so a null list and an empty list stay
 * distinct.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeviceBean(
    @SerializedName("vandor")
    val vendor: String,
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("supportList")
    val supportList: List<String>,
    @SerializedName("supportBuiltInList")
    val supportBuiltInList: List<DeviceBuiltIn>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        if (parcel.readInt() == 0) null else mutableListOf<DeviceBuiltIn>().apply {
            repeat(parcel.readInt()) {
                this.add(DeviceBuiltIn.CREATOR.createFromParcel(parcel))
            }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vendor)
        parcel.writeString(displayName)
        parcel.writeStringList(supportList)

        // For null, only 0 is written; otherwise 1, the size and each entry, the layout the Parcel
        // constructor reads.
        if (supportBuiltInList == null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(supportBuiltInList.size)
            supportBuiltInList.forEach { bean: DeviceBuiltIn ->
                bean.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceBean> {
        override fun createFromParcel(parcel: Parcel): DeviceBean {
            return DeviceBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceBean?> {
            return arrayOfNulls(size)
        }
    }

}
