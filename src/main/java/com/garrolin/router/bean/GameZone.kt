/*
 * Describes an area by its id and name, a list of GameServerInfo objects and a separate list of
 * plain server ids, all filled by Gson. Each list goes into the Parcel as a count followed by its
 * elements. createFromParcel reads the fields in exactly the write order and hands each server
 * entry to GameServerInfo's own parcel format.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameZone(
    @SerializedName("areaId")
    val areaId: Int,
    @SerializedName("areaName")
    val areaName: String,
    @SerializedName("serverInfo")
    val serverInfoList: List<GameServerInfo>,
    @SerializedName("serverId")
    val serverIdList: List<Int>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(areaId)
        parcel.writeString(areaName)
        // The count prefix tells the reader how many server records follow. For example, two
        // servers write 2, then id, name, id, name.
        parcel.writeInt(serverInfoList.size)
        serverInfoList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(serverIdList.size)
        serverIdList.forEach { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameZone> {
        override fun createFromParcel(parcel: Parcel): GameZone {
            return GameZone(
                parcel.readInt(),
                parcel.readString()!!,
                mutableListOf<GameServerInfo>().apply {
                    // A count of 0 leaves the list empty, so an empty list round-trips as empty.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(GameServerInfo.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<Int>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(parcel.readInt())
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<GameZone?> {
            return arrayOfNulls(size)
        }
    }
}
