/*
 * Holds the reply fields under the JSON keys "id" and "ok", both starting at -1 when not given,
 * and copies them through a Parcel as two ints.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LogResponse(
    @SerializedName("id")
    var code: Int = -1,
    @SerializedName("ok")
    var state: Int = -1,
) : Parcelable {
    /**
     * Reads code and then state, the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LogResponse> {
        override fun createFromParcel(parcel: Parcel): LogResponse {
            return LogResponse(parcel)
        }

        override fun newArray(size: Int): Array<LogResponse?> {
            return arrayOfNulls(size)
        }
    }
}
