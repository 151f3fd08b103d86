/*
 * Holds a state code and an optional error, and lets Android carry that pair across a Parcel; the
 * write in writeToParcel and the reads in Creator must keep the same field order, state then
 * error.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class GeetestValidateModel(
    val state: Int,
    val error: Throwable?,
) : IModel, Parcelable {
    companion object {
        /**
         * Starts at state 0, the value of IModel.State.STATE_INIT, with no error.
         */
        fun initial() = GeetestValidateModel(
            state = 0,
            error = null,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<GeetestValidateModel> = Creator()
    }

    class Creator : Parcelable.Creator<GeetestValidateModel> {
        override fun createFromParcel(parcel: Parcel): GeetestValidateModel {
            return GeetestValidateModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
            )
        }

        override fun newArray(size: Int): Array<GeetestValidateModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
    }

}
