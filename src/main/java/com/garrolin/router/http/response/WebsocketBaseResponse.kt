/*
 * Wraps one websocket message: a sequence number, a command, source and destination ids, two
 * integer status fields, and a generic data payload, with Gson mapping each property from its JSON
 * key. The Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WebsocketBaseResponse<T>(
    @SerializedName("seq") var seq: Long,
    @SerializedName("cmd") var cmd: String,
    @SerializedName("src_id") var srcId: String,
    @SerializedName("endpoint_type") val srcType: Int,
    @SerializedName("dest_id") var destId: String,
    @SerializedName("dest_status") val destStatus: Int,
    @SerializedName("data") var data: T? = null
) : Parcelable {

    /**
     * The three strings are read with !!, so a parcel holding null in any of those positions
     * throws here. The payload is read with this class's class loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readValue(WebsocketBaseResponse::class.java.classLoader) as T?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(seq)
        parcel.writeString(cmd)
        parcel.writeString(srcId)
        parcel.writeInt(srcType)
        parcel.writeString(destId)
        parcel.writeInt(destStatus)
        parcel.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The creator cannot know T, so it rebuilds every message as WebsocketBaseResponse<Any?>.
     */
    companion object CREATOR : Parcelable.Creator<WebsocketBaseResponse<*>> {
        override fun createFromParcel(parcel: Parcel): WebsocketBaseResponse<*> {
            return WebsocketBaseResponse<Any?>(parcel)
        }

        override fun newArray(size: Int): Array<WebsocketBaseResponse<*>?> {
            return arrayOfNulls(size)
        }
    }
}
