/*
 * Models a verification step as an int state plus an optional Throwable, parceled by hand.
 * writeToParcel emits the int and then the serialized error, and CREATOR reads them back in the
 * same order, so both have to change together.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class VerifyModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VerifyModel> = object : Parcelable.Creator<VerifyModel> {

            override fun createFromParcel(parcel: Parcel): VerifyModel {
                return VerifyModel(
                    state = parcel.readInt(),
                    error = parcel.readSerializable() as Throwable?
                )
            }

            override fun newArray(size: Int): Array<VerifyModel?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Initial verify state: 0 and no error.
         */
        fun initial(): VerifyModel {
            return VerifyModel(state = 0, error = null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
    }

}
