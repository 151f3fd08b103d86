/*
 * Holds the data for a token request: service and sales ids, an optional earlier token, client mac
 * and version, and an optional router mac. serialNo and entryId have fixed defaults. Gson sends
 * these under snake_case keys beside the inherited sign fields. The Parcel code writes the eight
 * strings and reads them back in the same order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 获取令牌
 */
data class TokenRequest(
    @SerializedName("spid") var spId: String,
    @SerializedName("sales_id") var salesId: String?,
    @SerializedName("token") var token: String?,
    @SerializedName("serial_no") var serialNo: String = "103471",
    @SerializedName("client_mac") var clientMac: String,
    @SerializedName("client_ver") var clientVer: String,
    @SerializedName("entry_id") var entryId: String = "router",
    @SerializedName("router_mac") var routerMac: String? = null

    ) : SingTypeRequest(), Parcelable {

    /**
     * Position, not name, ties each write to a read below, so reordering either side swaps fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(spId)
        parcel.writeString(salesId)
        parcel.writeString(token)
        parcel.writeString(serialNo)
        parcel.writeString(clientMac)
        parcel.writeString(clientVer)
        parcel.writeString(entryId)
        parcel.writeString(routerMac)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TokenRequest> {
        override fun createFromParcel(parcel: Parcel): TokenRequest {
            // Non-null properties are asserted on read, and the written serialNo and entryId
            // replace the constructor defaults.
            return TokenRequest(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TokenRequest?> {
            return arrayOfNulls(size)
        }
    }

}
