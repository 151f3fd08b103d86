/*
 * Carries a state, an optional error, an optional ActivityBean and an optional Bitmap as a
 * Parcelable. The Parcel constructor reads in the same order that writeToParcel writes: state,
 * serialized error, bean flag and bean, then bitmap.
 */
package com.garrolin.router.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import com.garrolin.router.bean.ActivityBean

data class ActivityModel(
    val state: Int,
    val error: Throwable?,
    val data: ActivityBean?,
    val img: Bitmap?
) : IModel, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readSerializable() as Throwable?,
        parcel.readInt().let { if (it == 0) null else ActivityBean.CREATOR.createFromParcel(parcel) },
        parcel.readParcelable(ActivityModel::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        parcel.writeInt(if (data != null) 1 else 0)
        data?.writeToParcel(parcel, flags)
        // The bitmap is written last, after the bean's fields, so any change to ActivityBean's
        // parcel layout shifts where the bitmap read begins.
        parcel.writeParcelable(img, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Starting value, with state 0 and every other field null.
         */
        fun initial(): ActivityModel {
            return ActivityModel(0, null, null, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ActivityModel> = object : Parcelable.Creator<ActivityModel> {
            override fun createFromParcel(parcel: Parcel): ActivityModel {
                return ActivityModel(parcel)
            }

            override fun newArray(size: Int): Array<ActivityModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
