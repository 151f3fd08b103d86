/*
 * Holds a state code, an optional error and an optional RegionBean list as one data class value
 * that travels through an Android Parcel. writeToParcel and Creator.createFromParcel use the same
 * order: state, error, a 0/1 presence flag, and only when the flag is 1, the count followed by
 * each item.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.RegionBean
import kotlinx.parcelize.parcelableCreator

data class RegionSearchModel(
    val state: Int,
    val error: Throwable?,
    val data: List<RegionBean>?
) : IModel, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegionSearchModel> = Creator()

        fun initial() = RegionSearchModel(0, null, null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            data.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }


    class Creator : Parcelable.Creator<RegionSearchModel> {
        override fun createFromParcel(parcel: Parcel): RegionSearchModel {
            val state = parcel.readInt()
            val error = parcel.readSerializable() as Throwable?
            var data: List<RegionBean>? = null
            // A 0 flag means the list was null and nothing more follows for it; a flag of 1 with
            // count 0 gives an empty list, not null.
            if (parcel.readInt() != 0) {
                val n = parcel.readInt()
                data = ArrayList(n)
                for (i in 0 until n) {
                    data.add(parcelableCreator<RegionBean>().createFromParcel(parcel))
                }
            }
            return RegionSearchModel(state, error, data)

        }

        override fun newArray(size: Int): Array<RegionSearchModel?> {
            return arrayOfNulls(size)
        }

    }
}
