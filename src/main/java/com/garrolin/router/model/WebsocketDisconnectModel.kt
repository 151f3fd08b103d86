/*
 * Stores a state code and an optional error and round-trips them through parcels. The int is
 * written first and the serializable error second, and createFromParcel must read them in that
 * order.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class WebsocketDisconnectModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {

    companion object {
        fun initial(): WebsocketDisconnectModel {
            // Starting value: state 0 with no error.
            return WebsocketDisconnectModel(0, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WebsocketDisconnectModel> = Creator()
    }

    class Creator : Parcelable.Creator<WebsocketDisconnectModel> {
        override fun createFromParcel(parcel: Parcel): WebsocketDisconnectModel {
            return WebsocketDisconnectModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<WebsocketDisconnectModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        // The error goes through Java serialization because Throwable is Serializable.
        parcel.writeSerializable(error)
    }
}
