/*
 * Holds one game address record of six fields, mapped from JSON keys by Gson and carried as a
 * Parcelable. writeToParcel and the Parcel constructor walk the same sequence of Int, Int, Long,
 * String, Int, Int, so a change on one side needs the same change on the other.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameAddressBean(@SerializedName("gameid") var gameId: Int,
                           @SerializedName("game_areaid") var areaId: Int,
                           @SerializedName("int_ip") var intIp: Long,
                           @SerializedName("port") var port: String,
                           @SerializedName("netmask") var netmask: Int,
                           @SerializedName("protocol") var protocol: Int) : Parcelable {
    /**
     * Only port is read as a string; the !! throws NullPointerException if that slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeInt(areaId)
        // Written as a Long, so readLong must pair with it; mixing Int and Long here shifts every
        // later field.
        parcel.writeLong(intIp)
        parcel.writeString(port)
        parcel.writeInt(netmask)
        parcel.writeInt(protocol)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameAddressBean> {
        override fun createFromParcel(parcel: Parcel): GameAddressBean {
            return GameAddressBean(parcel)
        }

        override fun newArray(size: Int): Array<GameAddressBean?> {
            return arrayOfNulls(size)
        }
    }

}
