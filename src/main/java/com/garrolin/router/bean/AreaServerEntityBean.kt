/*
 * Groups a titled list of AreaServerBean entries and parcels it as the title, then a count, then
 * each entry written inline.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

data class AreaServerEntityBean(
    var title: String,
    var serverList: MutableList<AreaServerBean>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        mutableListOf<AreaServerBean>().apply {
            // Reads the count first and then that many entries through AreaServerBean's CREATOR.
            // For example, a count of 3 reads three int-string-int-string groups, and a count of 0
            // gives an empty list.
            repeat(parcel.readInt()) {
                this.add(AreaServerBean.CREATOR.createFromParcel(parcel))
            }
        }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(serverList.size)
        // Entries carry no class tag, so the reader must assume every item is an AreaServerBean.
        serverList.forEach { bean: AreaServerBean ->
            bean.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaServerEntityBean> {
        override fun createFromParcel(parcel: Parcel): AreaServerEntityBean {
            return AreaServerEntityBean(parcel)
        }

        override fun newArray(size: Int): Array<AreaServerEntityBean?> {
            return arrayOfNulls(size)
        }
    }

}
