/*
 * Describes the result of unbinding a router as an int state and an optional error, and supports
 * Android parceling. Fields are written as int then serializable, and CREATOR reads them back in
 * the same sequence, so the two methods have to change together.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class RouterUnbindModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterUnbindModel> = object : Parcelable.Creator<RouterUnbindModel> {

            override fun createFromParcel(parcel: Parcel): RouterUnbindModel {
                return RouterUnbindModel(
                    state = parcel.readInt(),
                    error = parcel.readSerializable() as Throwable?
                )
            }

            override fun newArray(size: Int): Array<RouterUnbindModel?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Default instance with state 0 and no error.
         */
        fun initial(): RouterUnbindModel {
            return RouterUnbindModel(state = 0, error = null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
    }

}
