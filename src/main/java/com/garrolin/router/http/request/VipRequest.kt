/*
 * Holds a request keyed by spId with optional fields, serialized by Gson and passed through a
 * Parcel. The Boolean and the nullable Int are encoded as ints, so writeToParcel and the Parcel
 * constructor must agree on both order and encoding.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipRequest(
    @SerializedName("spid")
    var spId: String,
    @SerializedName("refresh")
    var refresh: Boolean = true,
    @SerializedName("vip_type")
    var vipType: String? = null,
    @SerializedName("service_type")
    var serviceType: Int? = null,
    @SerializedName("brand")
    var brand: String? = null
): SingTypeRequest(), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString(),
        // presence flag, then the value when present
        parcel.readInt().run {
            // A 0 flag yields null and nothing more is read; otherwise the next int is the value,
            // so a serviceType of 7 arrives as 1 then 7.
            if (this == 0) null else parcel.readInt()
        },
        parcel.readString()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(spId)
        parcel.writeInt(if (refresh) 1 else 0)
        parcel.writeString(vipType)
        // The local copy lets the mutable property smart-cast to Int in the else branch.
        val serviceType = serviceType
        if (serviceType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serviceType)
        }
        parcel.writeString(brand)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VipRequest> {
        override fun createFromParcel(parcel: Parcel): VipRequest {
            return VipRequest(parcel)
        }

        override fun newArray(size: Int): Array<VipRequest?> {
            return arrayOfNulls(size)
        }
    }

}
