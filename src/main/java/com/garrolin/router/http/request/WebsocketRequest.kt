/*
 * Wraps one websocket command with a sequence number, routing ids and a generic payload for Gson
 * serialization and Parcel transport. The payload goes through Parcel.writeValue, so its runtime
 * type must be one that Parcel can marshal, and CREATOR rebuilds the request as
 * WebsocketRequest<Any?>.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WebsocketRequest<T>(
    @SerializedName("seq")
    var seq: Long,
    @SerializedName("cmd")
    var cmd: String,
    @SerializedName("token")
    var token: String?,
    @SerializedName("src_id")
    var srcId: String?,
    @SerializedName("endpoint_type")
    val srcType: Int = 1,
    @SerializedName("dest_id")
    var destId: String,
    @SerializedName("data")
    var data: T? = null
): Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them. The cast of the payload to T is
     * unchecked because T is erased, so a wrong type shows up only where data is used.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readValue(WebsocketRequest::class.java.classLoader) as T
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(seq)
        parcel.writeString(cmd)
        parcel.writeString(token)
        parcel.writeString(srcId)
        parcel.writeInt(srcType)
        parcel.writeString(destId)
        parcel.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebsocketRequest<*>> {
        override fun createFromParcel(parcel: Parcel): WebsocketRequest<*> {
            return WebsocketRequest<Any?>(parcel)
        }

        override fun newArray(size: Int): Array<WebsocketRequest<*>?> {
            return arrayOfNulls(size)
        }
    }
}
