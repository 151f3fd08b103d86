/*
 * Carries a state code, an optional error and an optional RouterInfo as one data class value, and
 * writes it to an Android Parcel in the order state, error, presence flag, then the RouterInfo
 * body.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.RouterInfo

data class RouterBindModel(
    val state: Int,
    val error: Throwable?,
    val data: RouterInfo?
) : IModel, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterBindModel> = Creator()

        fun initial() = RouterBindModel(0, null, null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // The reader takes 0 as null data and any other flag as a RouterInfo body that follows,
        // read through RouterInfo.CREATOR.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }


    class Creator : Parcelable.Creator<RouterBindModel> {
        override fun createFromParcel(parcel: Parcel): RouterBindModel {
            // Arguments are evaluated left to right, which matches the order writeToParcel used.
            return RouterBindModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else
                    RouterInfo.CREATOR.createFromParcel(parcel)

            )

        }

        override fun newArray(size: Int): Array<RouterBindModel?> {
            return arrayOfNulls(size)
        }

    }
}
