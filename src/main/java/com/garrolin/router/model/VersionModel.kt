/*
 * Moves a state code, an optional error and an optional VersionBean through parcels. The bean is
 * not written with writeParcelable. Instead writeToParcel writes 0 for null, or 1 followed by the
 * bean's own fields. createFromParcel reads that flag first and only then hands the same parcel to
 * VersionBean.CREATOR.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.VersionBean

data class VersionModel(
    val state: Int,
    val error: Throwable?,
    val data: VersionBean?
) : IModel, Parcelable {

    companion object {
        fun initial(): VersionModel {
            return VersionModel(0, null, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VersionModel> = Creator()
    }

    class Creator : Parcelable.Creator<VersionModel> {
        override fun createFromParcel(parcel: Parcel): VersionModel {
            return VersionModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else VersionBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VersionModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // presence flag followed by the bean itself
        if (data == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // No class name is written here, which is why the reader calls VersionBean.CREATOR
            // directly rather than readParcelable.
            data.writeToParcel(parcel, flags)
        }
    }
}
