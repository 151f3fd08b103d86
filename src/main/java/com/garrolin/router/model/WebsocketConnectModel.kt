/*
 * Holds just a state code and an optional error, and parcels them as an int followed by a
 * serializable. createFromParcel reads them back in that same order.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class WebsocketConnectModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {

    companion object {
        fun initial(): WebsocketConnectModel {
            // Starting value: state 0 and no error.
            return WebsocketConnectModel(0, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WebsocketConnectModel> = Creator()
    }

    class Creator : Parcelable.Creator<WebsocketConnectModel> {
        override fun createFromParcel(parcel: Parcel): WebsocketConnectModel {
            return WebsocketConnectModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?
            )
        }

        override fun newArray(size: Int): Array<WebsocketConnectModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        // Throwable implements Serializable, which is what lets the error be written here.
        parcel.writeSerializable(error)
    }
}
