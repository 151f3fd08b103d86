/*
 * Holds one server's id and name, parsed by Gson from the servercode and servername keys and
 * passed between components as a Parcelable.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameServerBean(
        @SerializedName("servercode") var serverId: Int,
        @SerializedName("servername") var serverName: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameServerBean> {
            // Reads serverId then serverName, the same order writeToParcel writes them.
            override fun createFromParcel(parcel: Parcel) = GameServerBean(parcel.readInt(), parcel.readString()!!)
            override fun newArray(size: Int): Array<GameServerBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(serverId)
        parcel.writeString(serverName)
    }
}
