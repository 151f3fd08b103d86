/*
 * Combines an area string, a line number and a nested NodeSpeedResultBean from the JSON keys
 * "area", "line" and "result", and copies all three through one Parcel.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.bean.NodeSpeedResultBean

data class NodeSpeedResponse(
    @SerializedName("area")
    var area: String,
    @SerializedName("line")
    var line: Int,
    @SerializedName("result")
    var speedResult: NodeSpeedResultBean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        NodeSpeedResultBean.createFromParcel(parcel)
    ) {
    }

    /**
     * The nested bean writes its fields inline with no marker before them, so the constructor must
     * call NodeSpeedResultBean.createFromParcel right after reading line.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(area)
        parcel.writeInt(line)
        speedResult.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NodeSpeedResponse> {
        override fun createFromParcel(parcel: Parcel): NodeSpeedResponse {
            return NodeSpeedResponse(parcel)
        }

        override fun newArray(size: Int): Array<NodeSpeedResponse?> {
            return arrayOfNulls(size)
        }
    }
}
