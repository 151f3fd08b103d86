/*
 * Carries the outcome of a router plugin install as an int state plus an optional Throwable, and
 * flattens it into an Android Parcel and back. The reader in CREATOR mirrors writeToParcel step
 * for step, int then serializable, so a change to one side has to be made to the other in the same
 * order.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class RouterPluginInstallModel(
    val state: Int,
    val error: Throwable?
) : IModel, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouterPluginInstallModel> = object : Parcelable.Creator<RouterPluginInstallModel> {

            override fun createFromParcel(parcel: Parcel): RouterPluginInstallModel {
                return RouterPluginInstallModel(
                    state = parcel.readInt(),
                    error = parcel.readSerializable() as Throwable?
                )
            }

            override fun newArray(size: Int): Array<RouterPluginInstallModel?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Fresh model with state 0 and a null error.
         */
        fun initial(): RouterPluginInstallModel {
            return RouterPluginInstallModel(state = 0, error = null)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeSerializable(error)
    }

}
