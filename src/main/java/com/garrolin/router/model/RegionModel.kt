/*
 * Bundles a state code, an optional error, an optional RegionEntityBean list and optional titles
 * into one data class value that is carried through an Android Parcel. The writer and Creator must
 * keep one field order: state, error, data flag, count and items, then titles.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.RegionEntityBean
import kotlinx.parcelize.parcelableCreator

data class RegionModel(
    val state: Int,
    val error: Throwable?,
    val data: List<RegionEntityBean>?,
    val title: List<String>?
) : IModel, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegionModel> = Creator()

        fun initial() = RegionModel(0, null, null, null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // The 0/1 flag keeps null apart from empty: a null list writes only 0, while an empty list
        // writes 1 and then size 0.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            data.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeStringList(title)
    }


    class Creator : Parcelable.Creator<RegionModel> {
        override fun createFromParcel(parcel: Parcel): RegionModel {
            val state = parcel.readInt()
            val error = parcel.readSerializable() as Throwable?
            var data: List<RegionEntityBean>? = null
            if (parcel.readInt() != 0) {
                val n = parcel.readInt()
                data = ArrayList(n)
                for (i in 0 until n) {
                    // Items carry no class header, since the writer calls writeToParcel on each
                    // one directly, so they are read back with the bean's creator rather than
                    // readParcelable.
                    data.add(parcelableCreator<RegionEntityBean>().createFromParcel(parcel))
                }
            }
            val title = parcel.createStringArrayList()
            return RegionModel(state, error, data, title)

        }

        override fun newArray(size: Int): Array<RegionModel?> {
            return arrayOfNulls(size)
        }

    }
}
