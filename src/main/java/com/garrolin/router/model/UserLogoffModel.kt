/*
 * Records a user logoff outcome as an int state and an optional error that can be written to and
 * read from an Android Parcel. The reading order in CREATOR follows writeToParcel exactly, the int
 * first and the serializable second, and any new field needs the same slot in both.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class UserLogoffModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLogoffModel> = object : Parcelable.Creator<UserLogoffModel> {

            override fun createFromParcel(parcel: Parcel): UserLogoffModel {
                return UserLogoffModel(
                    state = parcel.readInt(),
                    error = parcel.readSerializable() as Throwable?
                )
            }

            override fun newArray(size: Int): Array<UserLogoffModel?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Default logoff model: state 0, no error.
         */
        fun initial(): UserLogoffModel {
            return UserLogoffModel(state = 0, error = null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
    }

}
