/*
 * Maps a JSON reply, through the Gson key names, into four ints and three string lists, and copies
 * it through a Parcel. The four ints go first and the lists follow, in the same order in both
 * directions; swapping two writes of the same type would silently swap their values.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys "blacklist", "whitelist" and "greylist" fill discardList, enableList and
 * disableList, while "itype" fills type and "defaultDNSFlow" fills dnsFlow.
 */
data class GameBwgListResponse(@SerializedName("gameid") val gameId: Int, @SerializedName("gamearea") val gameAreaId: Int,
                               @SerializedName("itype") val type: Int,
                               @SerializedName("defaultDNSFlow") val dnsFlow: Int,
                               @SerializedName("blacklist") val discardList: List<String>,
                               @SerializedName("whitelist") val enableList: List<String>,
                               @SerializedName("greylist") val disableList: List<String>) :
    Parcelable {
    /**
     * Reads gameId, gameAreaId, type and dnsFlow, then the three lists, mirroring writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeInt(gameAreaId)
        parcel.writeInt(type)
        parcel.writeInt(dnsFlow)
        parcel.writeStringList(discardList)
        parcel.writeStringList(enableList)
        parcel.writeStringList(disableList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameBwgListResponse> {
        override fun createFromParcel(parcel: Parcel): GameBwgListResponse {
            return GameBwgListResponse(parcel)
        }

        override fun newArray(size: Int): Array<GameBwgListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
