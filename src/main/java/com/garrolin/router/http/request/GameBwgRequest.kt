/*
 * Holds a game id, area id, server id, an itype value and the client MAC as a request body with
 * annotated JSON keys. Here the area is serialised under "gamearea". As a Parcelable it is written
 * as four ints and then a string.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GameBwgRequest(
    @SerializedName("gameid")
    var gameId: Int,
    @SerializedName("gamearea")
    var areaId: Int,
    @SerializedName("serverid")
    var serverId: Int,
    @SerializedName("itype")
    var type: Int,
    @SerializedName("client_mac")
    var clientMac: String
) : SingTypeRequest(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeInt(areaId)
        parcel.writeInt(serverId)
        parcel.writeInt(type)
        parcel.writeString(clientMac)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GameBwgRequest> {
        override fun createFromParcel(parcel: Parcel): GameBwgRequest {
            // The four readInt calls map by position to gameId, areaId, serverId and type.
            // Swapping two of them would not raise an error; it would silently exchange the
            // values.
            return GameBwgRequest(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<GameBwgRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameBwgRequest> = Creator()
    }
}
