/*
 * Holds a game id, area id, server id and client MAC as a request body whose JSON keys come from
 * the Gson annotations, and makes it a Parcelable so it can be passed between Android components.
 * writeToParcel and Creator.createFromParcel must keep one layout: three ints, then one string.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GameAddressRequest(
    @SerializedName("gameid")
    var gameId: Int,
    @SerializedName("gameareaid")
    var areaId: Int,
    @SerializedName("serverid")
    var serverId: Int,
    @SerializedName("client_mac")
    var clientMac: String
) : SingTypeRequest(), Parcelable {

    /**
     * The flags are ignored. Values are written in declaration order, and that order is the whole
     * parcel format.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeInt(areaId)
        parcel.writeInt(serverId)
        parcel.writeString(clientMac)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GameAddressRequest> {
        override fun createFromParcel(parcel: Parcel): GameAddressRequest {
            // The reads map by position to gameId, areaId and serverId. The non-null assertion
            // throws if the string slot holds null.
            return GameAddressRequest(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GameAddressRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameAddressRequest> = Creator()
    }
}
