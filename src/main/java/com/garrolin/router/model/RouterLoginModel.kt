/*
 * Holds only a state code and an optional error as one data class value, and moves it through an
 * Android Parcel with state written first and error second, the order in which createFromParcel
 * reads them back.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class RouterLoginModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterLoginModel> = Creator()

        fun initial() = RouterLoginModel(0, null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        // The error goes through Java serialization, so a null error round-trips as null.
        parcel.writeSerializable(error)
    }


    class Creator : Parcelable.Creator<RouterLoginModel> {
        override fun createFromParcel(parcel: Parcel): RouterLoginModel {
            return RouterLoginModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?
            )

        }

        override fun newArray(size: Int): Array<RouterLoginModel?> {
            return arrayOfNulls(size)
        }

    }
}
