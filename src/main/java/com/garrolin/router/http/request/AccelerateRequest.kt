/*
 * Holds the fields of an accelerate request, with Gson mapping each property to the snake_case
 * JSON key in its annotation, and makes the object Parcelable so Android can pass it between
 * components. writeToParcel and the Parcel constructor must handle the eleven properties in the
 * same order and with the same read/write types, because a Parcel stores values by position and
 * carries no field names.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccelerateRequest(
    @SerializedName("acct") var acct: String,
    @SerializedName("mac") var mac: String,
    @SerializedName("game_id") var gameId: Int,
    @SerializedName("game_area") var gameAreaId: Int,
    @SerializedName("server_id") var gameServerId: Int,
    @SerializedName("auto_node") var autoNode: Int,
    @SerializedName("node_infos") var nodeInfo: String,
    @SerializedName("client_ver") var clientVersion: String,
    @SerializedName("spid") var spId: String,
    @SerializedName("sales_id") var salesId: Int,
    @SerializedName("router_mac") var routerMac: String? = null
) : SingTypeRequest(), Parcelable {

    /**
     * Reads back in writeToParcel's order. The !! makes a null in any string other than routerMac
     * throw NullPointerException, while routerMac, read without !!, may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(acct)
        parcel.writeString(mac)
        parcel.writeInt(gameId)
        parcel.writeInt(gameAreaId)
        parcel.writeInt(gameServerId)
        parcel.writeInt(autoNode)
        parcel.writeString(nodeInfo)
        parcel.writeString(clientVersion)
        parcel.writeString(spId)
        parcel.writeInt(salesId)
        // routerMac is written last so this nullable value lines up with the final readString in
        // the Parcel constructor.
        parcel.writeString(routerMac)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances; newArray only allocates an
     * array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<AccelerateRequest> {
        override fun createFromParcel(parcel: Parcel): AccelerateRequest {
            return AccelerateRequest(parcel)
        }

        override fun newArray(size: Int): Array<AccelerateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
