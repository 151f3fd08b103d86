/*
 * Holds a state code and an optional error for a router plugin download, and moves both through an
 * Android Parcel. writeToParcel and CREATOR have to agree on field order: the int state first,
 * then the error as a serializable object, so a new field has to be added at the same position in
 * both.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class RouterPluginDownloadModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterPluginDownloadModel> = object : Parcelable.Creator<RouterPluginDownloadModel> {

            override fun createFromParcel(parcel: Parcel): RouterPluginDownloadModel {
                return RouterPluginDownloadModel(
                    state = parcel.readInt(),
                    error = parcel.readSerializable() as Throwable?
                )
            }

            override fun newArray(size: Int): Array<RouterPluginDownloadModel?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Starting value: state 0 with no error attached.
         */
        fun initial(): RouterPluginDownloadModel {
            return RouterPluginDownloadModel(state = 0, error = null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
    }

}
