/*
 * Holds a state code, an optional error and an optional string, and converts itself to and from an
 * Android Parcel in the order state, error, string; initial() gives state 0 with nothing else set.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class GeetestInitModel(
    @GeetestInitState
    val state: Int,
    val error: Throwable?,
    val data: String?
) : IModel, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // No presence flag is written here: writeString records null itself and readString hands
        // it back as null.
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GeetestInitModel> {
        override fun createFromParcel(parcel: Parcel): GeetestInitModel {
            return GeetestInitModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GeetestInitModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeetestInitModel> = Creator()

        fun initial(): GeetestInitModel = GeetestInitModel(
            0, null, null
        )
    }

}
