/*
 * Carries one game acceleration record, with game, area, server and device MAC plus packet loss,
 * stability, delay and acceleration time, mapped by Gson from the JSON keys shown and sent through
 * a Parcel. Some keys differ from the property names, such as serverid, pkgLoss and accTime. The
 * JVM getter and setter for stability are named stabilityValue instead of the default accessor
 * names.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PluginAccelerateBean(
    @SerializedName("gameId")
    var gameId: Int,
    @SerializedName("gameName")
    var gameName: String,
    @SerializedName("gameType")
    var gameType: Int,
    @SerializedName("gameArea")
    var gameArea: Int,
    @SerializedName("gameAreaName")
    var gameAreaName: String?,
    @SerializedName("zoneName")
    var zoneName: String?,
    @SerializedName("serverid")
    var serverId: Int,
    @SerializedName("serverName")
    var serverName: String?,
    @SerializedName("devMac")
    var devMac: String?,
    @SerializedName("pkgLoss")
    var packetLoss: Int,
    @SerializedName("stability")
    @get:JvmName("stabilityValue") @set:JvmName("stabilityValue")
    var stability: Int,
    @SerializedName("delay")
    var delay: Int,
    @SerializedName("accTime")
    var accelerateTime: Long,
) : Parcelable {
    /**
     * Reads the thirteen values in the order writeToParcel wrote them. Only gameName is asserted
     * non-null, so a null string in that slot throws NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    ) {
    }

    /**
     * Writes seven ints, five strings and one long. Changing any type or position here without
     * changing the constructor shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeString(gameName)
        parcel.writeInt(gameType)
        parcel.writeInt(gameArea)
        parcel.writeString(gameAreaName)
        parcel.writeString(zoneName)
        parcel.writeInt(serverId)
        parcel.writeString(serverName)
        parcel.writeString(devMac)
        parcel.writeInt(packetLoss)
        parcel.writeInt(stability)
        parcel.writeInt(delay)
        parcel.writeLong(accelerateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PluginAccelerateBean> {
        override fun createFromParcel(parcel: Parcel): PluginAccelerateBean {
            return PluginAccelerateBean(parcel)
        }

        override fun newArray(size: Int): Array<PluginAccelerateBean?> {
            return arrayOfNulls(size)
        }
    }
}
