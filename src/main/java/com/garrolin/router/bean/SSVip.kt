/*
 * Holds an etime, a game id, area and server code, and a service type, filled by Gson through the
 * SerializedName keys and passed between components as a Parcelable. The parcel layout is one
 * long, then three ints, then a string, read back in that same order.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SSVip(
    @SerializedName("etime") var etime: Long,
    @SerializedName("game_id") var gameId: Int,
    @SerializedName("game_area_code") var gameAreaCode: Int,
    @SerializedName("game_server_code") var gameServerCode: Int,
    @SerializedName("service_type") var serviceType: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SSVip> {
        override fun createFromParcel(parcel: Parcel): SSVip {
            return SSVip(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SSVip?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(etime)
        parcel.writeInt(gameId)
        parcel.writeInt(gameAreaCode)
        parcel.writeInt(gameServerCode)
        parcel.writeString(serviceType)
    }
}
