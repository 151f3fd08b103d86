/*
 * Carries a state code, an optional error, an integer progress and an optional path string through
 * parcels. writeToParcel writes state, error, progress, path, and createFromParcel reads the same
 * four in the same order, so adding or moving a field means editing both methods together.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class VersionDownloadModel(
    val state: Int,
    val error: Throwable?,
    val progress: Int,
    val path: String?
) : IModel, Parcelable {

    companion object {
        fun initial(): VersionDownloadModel {
            // Starting value: state 0, no error, progress 0 and no path.
            return VersionDownloadModel(0, null, 0, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VersionDownloadModel> = Creator()
    }

    class Creator : Parcelable.Creator<VersionDownloadModel> {
        override fun createFromParcel(parcel: Parcel): VersionDownloadModel {
            return VersionDownloadModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VersionDownloadModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        parcel.writeInt(progress)
        parcel.writeString(path)
    }
}
