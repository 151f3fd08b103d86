/*
 * Holds a state code, an optional error and an optional RouterInfo as one data class value, and
 * adds a copy overload that takes the error as throwable. The value moves through an Android
 * Parcel in the order state, error, presence flag, then the RouterInfo body.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.RouterInfo

data class RouterCheckModel(
    val state: Int,
    val error: Throwable?,
    val data: RouterInfo?
) : IModel, Parcelable {
    /**
     * The failure form the view model's exception handler uses: error as throwable.
     */
    fun copy(state: Int = this.state, throwable: Throwable?): RouterCheckModel = copy(state = state, error = throwable)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterCheckModel> = Creator()

        fun initial() = RouterCheckModel(0, null, null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // Null data writes only a 0 flag; the reader then sets data to null and reads nothing
        // further for it.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }


    class Creator : Parcelable.Creator<RouterCheckModel> {
        override fun createFromParcel(parcel: Parcel): RouterCheckModel {
            // Arguments are read left to right, matching the order writeToParcel used.
            return RouterCheckModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else
                    RouterInfo.CREATOR.createFromParcel(parcel)
            )

        }

        override fun newArray(size: Int): Array<RouterCheckModel?> {
            return arrayOfNulls(size)
        }

    }
}
