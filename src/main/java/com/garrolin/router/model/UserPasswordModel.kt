/*
 * Holds a state code, an optional error and an optional UserPasswordBean, and parcels them by
 * hand. Writing puts down state, error, then a 1 or 0 presence flag, and the bean only after a 1.
 * createFromParcel reads back in that order, since named arguments are evaluated left to right.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.UserPasswordBean

data class UserPasswordModel(
    val state: Int,
    val error: Throwable?,
    val data: UserPasswordBean?
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserPasswordModel> = object : Parcelable.Creator<UserPasswordModel> {

            override fun createFromParcel(parcel: Parcel): UserPasswordModel {
                // A 0 flag yields null data. Otherwise UserPasswordBean.CREATOR consumes the bean
                // fields that follow.
                return UserPasswordModel(
                    state = parcel.readInt(),
                    error = parcel.readSerializable() as Throwable?,
                    data = if (parcel.readInt() == 0) null else UserPasswordBean.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<UserPasswordModel?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Blank start with state 0, no error and no bean.
         */
        fun initial(): UserPasswordModel {
            return UserPasswordModel(state = 0, error = null, data = null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
        // A null bean writes just the 0 flag, so the reader knows not to parse bean fields.
        data?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

}
