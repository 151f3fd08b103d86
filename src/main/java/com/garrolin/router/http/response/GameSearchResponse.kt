/*
 * Carries a search reply from the JSON keys "id", "msg", "count" and "list" and copies it through
 * a Parcel.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.bean.GameBean

data class GameSearchResponse(
    @SerializedName("id")
    var code: Int,
    @SerializedName("msg")
    var msg: String,
    @SerializedName("count")
    var count: Int,
    @SerializedName("list")
    var data: List<GameBean>
) : Parcelable {
    /**
     * Reads code, msg and count, then a size followed by that many GameBean items, each decoded in
     * place by GameBean.CREATOR, matching writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        List(parcel.readInt()) { GameBean.CREATOR.createFromParcel(parcel) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(msg)
        parcel.writeInt(count)
        // The written size, not count, decides how many items are read back. With two items and
        // count 10, this writes 2, and the list returns with two items while count stays 10.
        parcel.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameSearchResponse> {
        override fun createFromParcel(parcel: Parcel): GameSearchResponse {
            return GameSearchResponse(parcel)
        }

        override fun newArray(size: Int): Array<GameSearchResponse?> {
            return arrayOfNulls(size)
        }
    }
}
