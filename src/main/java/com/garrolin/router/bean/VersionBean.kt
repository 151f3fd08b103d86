/*
 * Carries version data that Gson parses from the state, version, describe and url keys. It parcels
 * that data as one int followed by three strings, and Creator reads them back in the same order.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VersionBean(
    @SerializedName("state")
    var state: Int,
    @SerializedName("version")
    var version: String,
    @SerializedName("describe")
    var describe: String?,
    @SerializedName("url")
    var url: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(this@VersionBean.state)
            writeString(this@VersionBean.version)
            writeString(this@VersionBean.describe)
            writeString(this@VersionBean.url)
        }
    }

    class Creator : Parcelable.Creator<VersionBean> {
        override fun createFromParcel(parcel: Parcel): VersionBean {
            // Only version is asserted non-null. Describe and url are nullable, so a null written
            // for either comes back as null rather than throwing.
            return VersionBean(parcel.readInt(), parcel.readString()!!, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VersionBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionBean> = Creator()
    }

}
