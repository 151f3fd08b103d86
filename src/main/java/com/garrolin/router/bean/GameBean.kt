/*
 * Holds one game entry that Gson parses from the JSON keys named in @SerializedName, plus mutable
 * area, zone, server and device fields, and carries it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and with the
 * same encoding, since a Parcel stores values only by position. Nullable Ints are sent as a
 * presence flag followed by the value. The zone list is sent as a flag, a count, then each zone's
 * own parcel form. Two derived flags read the download type and the shape of the zone list.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameBean(
        @SerializedName("gameId") val gameId: Int,
        @SerializedName("gameName") val gameName: String,
        @SerializedName("gameType") val gameType: Int,
        @SerializedName("gameZone") val gameZone: List<GameZone>? = null,
        @SerializedName("isGameDown") val downloadType: String? = null,
        @SerializedName("isForeign") val isForeign: Boolean = false,
        @SerializedName("gameArea") var areaId: Int? = null,
        @SerializedName("gameAreaName") var areaName: String? = null,
        @SerializedName("zoneName") var zoneName: String? = null,
        @SerializedName("serverid")  var serverId: Int? = null,
        @SerializedName("serverName") var serverName: String? = null,
        @SerializedName("devMac") var devMac: String? = null,
        @SerializedName("devType") var devType: Int? = null,
)
: Parcelable {
    /**
     * True only when downloadType is exactly "1"; null or any other string gives false.
     */
    val isDownloadCdn: Boolean
        get() = downloadType == "1"

    /**
     * True only for a single zone whose serverInfoList is empty: one zone with no servers gives
     * true, while two zones or a null list give false.
     */
    val isServerSingle: Boolean
        get() = gameZone != null && gameZone.size == 1 && gameZone[0].serverInfoList.isEmpty()


    companion object {
        const val TYPE_PC = 1
        const val TYPE_PSN = 2
        const val TYPE_XBOX = 3
        const val TYPE_NS = 4
        const val TYPE_NS_PHONE = 6
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameBean> {
            // Reads values in exactly the order writeToParcel writes them; changing one side
            // without the other shifts every later field.
            override fun createFromParcel(parcel: Parcel) = GameBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else mutableListOf<GameZone>().apply {
                        for (i in 0 until parcel.readInt()) {
                            // Each zone is rebuilt by GameZone.CREATOR from the same parcel,
                            // consuming exactly what its writeToParcel wrote.
                            add(GameZone.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
            )

            override fun newArray(size: Int): Array<GameBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 0 means the parcel form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeString(gameName)
        parcel.writeInt(gameType)
        // A null list writes only 0; otherwise it writes 1, the size, then each zone, so two zones
        // give 1, 2, zone, zone.
        gameZone.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { zone ->
                    zone.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(downloadType)
        // Booleans go as 1 or 0 and are read back as true for any non-zero value.
        parcel.writeInt(if (isForeign) 1 else 0)
        // Flag then value, so areaId 5 writes 1 then 5, and null writes a lone 0 that the reader
        // turns back into null.
        areaId.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(areaName)
        parcel.writeString(zoneName)
        serverId.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(serverName)
        parcel.writeString(devMac)
        devType.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
    }

}
