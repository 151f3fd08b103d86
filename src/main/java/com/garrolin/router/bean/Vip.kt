/*
 * Holds an etime long and a service type string that Gson maps from JSON. They are parcelled as a
 * long then a string, and Creator rebuilds them in that order.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Vip(@SerializedName("etime") var etime: Long,
               @SerializedName("service_type") var serviceType : String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(this@Vip.etime)
            writeString(this@Vip.serviceType)
        }
    }

    class Creator : Parcelable.Creator<Vip> {
        override fun createFromParcel(parcel: Parcel): Vip {
            // Reads in write order; !! throws if serviceType arrives as a null string.
            return Vip(parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Vip?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vip> = Creator()
    }
}
