/*
 * Packs a state code, an optional error and an optional Intent into a parcel and rebuilds them.
 * The sequence written, int then serializable then parcelable, is the sequence createFromParcel
 * reads. The Intent is restored with this class's class loader.
 */
package com.garrolin.router.model

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

data class VersionInstallModel(
    val state: Int,
    val error: Throwable?,
    val data: Intent?
) : IModel, Parcelable {

    companion object {
        fun initial(): VersionInstallModel {
            return VersionInstallModel(0, null, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VersionInstallModel> = Creator()
    }

    class Creator : Parcelable.Creator<VersionInstallModel> {
        override fun createFromParcel(parcel: Parcel): VersionInstallModel {
            return VersionInstallModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                parcel.readParcelable<Intent>(VersionInstallModel::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<VersionInstallModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // Passing flags on lets the Intent write itself under the same conditions as this model.
        parcel.writeParcelable(data, flags)
    }
}
