/*
 * Holds a game id and client MAC as a request body under the annotated JSON keys, and parcels them
 * as one int followed by one string.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GameAreaRequest(
    @SerializedName("gameid")
    var gameId: Int,
    @SerializedName("client_mac")
    var clientMac: String
) : SingTypeRequest(), Parcelable {

    /**
     * A new field must be added here and in createFromParcel at the same position. Otherwise every
     * later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeString(clientMac)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GameAreaRequest> {
        override fun createFromParcel(parcel: Parcel): GameAreaRequest {
            // Uses the same positional order as writeToParcel. The assertion fails if the string
            // slot holds null.
            return GameAreaRequest(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GameAreaRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameAreaRequest> = Creator()
    }
}
