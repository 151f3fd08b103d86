/*
 * An expiry time and service type from the server, mapped by Gson and made Parcelable with a
 * hand-written CREATOR.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MSVip(
    @SerializedName("etime") var etime: Long,
    @SerializedName("service_type") var serviceType: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MSVip> {
        override fun createFromParcel(parcel: Parcel): MSVip {
            // The read order must stay long, string, matching writeToParcel.
            return MSVip(parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MSVip?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * serviceType is non-null, so the string written here never makes readString()!! throw when it
     * is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(etime)
        parcel.writeString(serviceType)
    }
}
