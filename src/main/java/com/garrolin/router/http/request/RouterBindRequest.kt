/*
 * Carries a user id and a router's guid, mac, vendor and model for a bind call. Gson sends them
 * under the annotated keys alongside the inherited channel and sign fields. The five values go
 * into and out of a Parcel in one fixed order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 绑定路由器
 */
data class RouterBindRequest(
    @SerializedName("userid")  var userId: Int,
    @SerializedName("guid") var routerId: String?,
    @SerializedName("mac") var routerMac: String?,
    @SerializedName("vendor") var routerVendor: String?,
    @SerializedName("model") var routerModel: String?
) : SingTypeRequest(), Parcelable
{
    // Only the constructor values are written, so after unparceling the sign and channel fields
    // return to their defaults.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(routerId)
        parcel.writeString(routerMac)
        parcel.writeString(routerVendor)
        parcel.writeString(routerModel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RouterBindRequest> {
        override fun createFromParcel(parcel: Parcel): RouterBindRequest {
            return RouterBindRequest(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RouterBindRequest?> {
            return arrayOfNulls(size)
        }
    }

}
