/*
 * Holds five integer fields read from JSON under snake_case keys and parcels them as five
 * consecutive ints.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LocationBean(
    @SerializedName("client_ip")
    var clientIp: Int,
    @SerializedName("country_no")
    var countryNo: Int,
    @SerializedName("province_no")
    var provinceNo: Int,
    @SerializedName("city_no")
    var cityNo: Int,
    @SerializedName("isp_no")
    var ispNo: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order is the only schema. If any two writes or reads are swapped, values such
        // as provinceNo and cityNo trade places without any error.
        parcel.writeInt(clientIp)
        parcel.writeInt(countryNo)
        parcel.writeInt(provinceNo)
        parcel.writeInt(cityNo)
        parcel.writeInt(ispNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationBean> {
        override fun createFromParcel(parcel: Parcel): LocationBean {
            // The five reads are passed positionally to the constructor in declaration order, and
            // every field is a primitive Int, so no null handling is needed.
            return LocationBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LocationBean?> {
            return arrayOfNulls(size)
        }
    }

}
