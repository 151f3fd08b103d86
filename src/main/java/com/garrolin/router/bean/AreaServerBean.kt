/*
 * Describes one area and, optionally, a server within it, parcelled as int, string, int, string in
 * that fixed order.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

data class AreaServerBean(
    val areaId: Int,
    val areaName: String,
    val serverId: Int = 0,
    val serverName: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(areaId)
        parcel.writeString(areaName)
        parcel.writeInt(serverId)
        parcel.writeString(serverName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaServerBean> {
        override fun createFromParcel(parcel: Parcel): AreaServerBean {
            return AreaServerBean(parcel)
        }

        override fun newArray(size: Int): Array<AreaServerBean?> {
            return arrayOfNulls(size)
        }
    }

}
