/*
 * Holds a state code, an optional error and an integer result, and carries them through Android
 * parcels. writeToParcel writes int, serializable, int, and Creator.createFromParcel reads them
 * back in that exact order, so a change to one side must be made to the other or later fields are
 * read from the wrong position.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class VerifyTimeModel(
    val state: Int,
    val error: Throwable?,
    val data: Int
) : IModel, Parcelable {

    companion object {
        /**
         * Starting value: state 0, no error and data 0.
         */
        fun initial(): VerifyTimeModel {
            return VerifyTimeModel(0, null, 0)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VerifyTimeModel> = Creator()
    }

    class Creator : Parcelable.Creator<VerifyTimeModel> {
        override fun createFromParcel(parcel: Parcel): VerifyTimeModel {
            return VerifyTimeModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VerifyTimeModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        parcel.writeInt(data)
    }
}
