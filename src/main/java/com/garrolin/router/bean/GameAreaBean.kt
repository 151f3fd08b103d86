/*
 * Describes an area by code and name with its nested server list, built from JSON by Gson and
 * parcelled. The list is written as a count followed by each GameServerBean's own writeToParcel,
 * and the Parcel constructor reads the count and then calls GameServerBean.CREATOR that many
 * times.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameAreaBean(@SerializedName("areacode") var areaId: Int,
                        @SerializedName("areaname") var areaName: String,
                        @SerializedName("serverlist") var serverList: MutableList<GameServerBean>) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        mutableListOf<GameServerBean>().apply {
            // A count of 0 yields an empty list rather than null, so serverList is never null
            // after unparcelling.
            parcel.readInt().let { size ->
                for (position in 0 until size)
                    add(GameServerBean.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(areaId)
        parcel.writeString(areaName)
        parcel.writeInt(serverList.size)
        serverList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameAreaBean> {
        override fun createFromParcel(parcel: Parcel): GameAreaBean {
            return GameAreaBean(parcel)
        }

        override fun newArray(size: Int): Array<GameAreaBean?> {
            return arrayOfNulls(size)
        }
    }

}
