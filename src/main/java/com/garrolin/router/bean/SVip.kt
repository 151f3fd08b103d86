/*
 * Uses the same Parcelable pattern as SSVip, without the game fields: etime, serviceType and the
 * permanent flag are written and then read back in that order.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SVip(
    @SerializedName("etime") var etime: Long,
    @SerializedName("service_type") var serviceType: String,
    @SerializedName("permanent") var permanent: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SVip> {
        override fun createFromParcel(parcel: Parcel): SVip {
            return SVip(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SVip?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(etime)
        parcel.writeString(serviceType)
        parcel.writeInt(if (permanent) 1 else 0)
    }
}
