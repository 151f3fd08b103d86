/*
 * Holds an error code and message that Gson fills from JSON keys, and passes them between Android
 * components as a Parcelable. The parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RouterResponse(
    @SerializedName("errCode") var errCode: Int?,
    @SerializedName("errMsg") var errMsg: String?
) : Parcelable {
    /**
     * Kotlin evaluates the arguments left to right, so the presence flag is read first, then the
     * code if the flag is nonzero, and the message last.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val code = errCode
        // 0 marks a missing errCode, 1 is followed by its value
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        parcel.writeString(errMsg)
    }

    companion object CREATOR : Parcelable.Creator<RouterResponse> {
        override fun createFromParcel(parcel: Parcel): RouterResponse {
            return RouterResponse(parcel)
        }

        override fun newArray(size: Int): Array<RouterResponse?> {
            return arrayOfNulls(size)
        }
    }

}
