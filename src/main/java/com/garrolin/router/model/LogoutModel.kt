/*
 * Carries a logout's state code and optional error across a Parcel, writing state then error and
 * reading them back in that same order in Creator.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class LogoutModel(
    val state: Int,
    val error: Throwable?,
) : IModel, Parcelable {
    companion object {
        fun initial() = LogoutModel(
            state = 0,
            error = null,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<LogoutModel> = Creator()
    }

    class Creator : Parcelable.Creator<LogoutModel> {
        override fun createFromParcel(parcel: Parcel): LogoutModel {
            return LogoutModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
            )
        }

        override fun newArray(size: Int): Array<LogoutModel?> {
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
