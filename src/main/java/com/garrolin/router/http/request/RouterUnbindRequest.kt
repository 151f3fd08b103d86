/*
 * Carries the user id and router guid for an unbind call, and parcels them as one int followed by
 * one string.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 解绑路由器
 */
data class RouterUnbindRequest(
    @SerializedName("userid")  var userId: Int,
    @SerializedName("guid") var routerId: String

) : SingTypeRequest(), Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(routerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RouterUnbindRequest> {
        override fun createFromParcel(parcel: Parcel): RouterUnbindRequest {
            // routerId is non-null when written, so the read is asserted non-null; arguments
            // follow the write order.
            return RouterUnbindRequest(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RouterUnbindRequest?> {
            return arrayOfNulls(size)
        }
    }


}
