/*
 * Holds an allow flag and two optional LogoffReason lists mapped from JSON, the second taken from
 * the tappel_reason key, and parcels them so that null and empty lists stay distinct. Each list is
 * preceded by a presence marker, then a count, then the LogoffReason records in their own parcel
 * format. createFromParcel reads them back in the same sequence.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LogoffCheckBean(
    @SerializedName("is_allow")
    var isAllow: Boolean,
    @SerializedName("account_reason")
    var accountReason: List<LogoffReason>?,
    @SerializedName("tappel_reason")
    var appealReason: List<LogoffReason>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isAllow) 1 else 0)
        // Marker 0 means null, and nothing follows it. Marker 1 means a count comes next, so an
        // empty list writes 1 and then 0.
        if (accountReason == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(accountReason!!.size)
            accountReason!!.forEach { it.writeToParcel(parcel, flags) }
        }
        if (appealReason == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(appealReason!!.size)
            appealReason!!.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LogoffCheckBean> {
        override fun createFromParcel(parcel: Parcel): LogoffCheckBean {
            // Arguments are evaluated left to right, which ensures the second marker is read only
            // after the whole first list has been consumed.
            return LogoffCheckBean(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else mutableListOf<LogoffReason>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(LogoffReason.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else mutableListOf<LogoffReason>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(LogoffReason.CREATOR.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<LogoffCheckBean?> {
            return arrayOfNulls(size)
        }
    }
}
