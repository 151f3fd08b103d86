/*
 * Holds a token string with the server_time and expire_in values that Gson maps from JSON. The
 * token is parceled as one string and then two longs, in the same order they are read back.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TokenBean(
    @SerializedName("token") var token: String,
    @SerializedName("server_time") var serverTime: Long,
    @SerializedName("expire_in") var expireIn: Long
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TokenBean> {
        override fun createFromParcel(parcel: Parcel): TokenBean {
            return TokenBean(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TokenBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeLong(serverTime)
        parcel.writeLong(expireIn)
    }
}
