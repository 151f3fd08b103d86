/*
 * Carries the state, optional error and optional GameBean of an acceleration result as a
 * Parcelable. The error goes through Java serialization. The game is written as a 0/1 presence
 * flag followed by its own fields.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

import com.garrolin.router.bean.GameBean

data class AccelerateModel(
    val state: Int,
    val error: Throwable?,
    val data: GameBean?,
) : IModel, Parcelable {
    /**
     * Reads fields in the order they were written: first the state, then the serialized error,
     * then a flag. A flag of 0 means no GameBean follows; any other value lets GameBean's creator
     * read its fields from the current position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readSerializable() as Throwable?,
        parcel.readInt().let { if (it == 0) null else GameBean.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        parcel.writeInt(if (data != null) 1 else 0)
        data?.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns true for states 1 and 2; the state 0 set by initial() gives false.
     */
    fun isAccelerate(): Boolean {
        return state == 2 || state == 1
    }

    companion object {
        fun initial(): AccelerateModel {
            return AccelerateModel(0, null, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AccelerateModel> = object : Parcelable.Creator<AccelerateModel> {
            override fun createFromParcel(parcel: Parcel): AccelerateModel {
                return AccelerateModel(parcel)
            }

            override fun newArray(size: Int): Array<AccelerateModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
