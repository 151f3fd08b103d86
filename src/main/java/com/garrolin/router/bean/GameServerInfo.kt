/*
 * Holds one server's id and name, filled by Gson from the serverId and serverName JSON keys, and
 * carried as a Parcelable. The id is written first and then the name, and the two are read back in
 * that same order.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameServerInfo(
    @SerializedName("serverId")
    val serverId: Int,
    @SerializedName("serverName")
    val serverName: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(serverId)
        parcel.writeString(serverName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameServerInfo> {
        /**
         * The !! throws NullPointerException if the parcel held a null name.
         */
        override fun createFromParcel(parcel: Parcel): GameServerInfo {
            return GameServerInfo(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GameServerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
