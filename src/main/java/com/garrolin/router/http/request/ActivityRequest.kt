/*
 * Builds the activity query payload, with Gson naming each JSON key. Defaults fill spId "0000",
 * brand "xy", platform "router", trigger 1 and a null sign, so callers only have to supply userId,
 * mac, tgyId and version. Parcelable support writes and reads the nine fields in one shared order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActivityRequest(
    @SerializedName("userid") var userId: Int,
    @SerializedName("mac") var mac: String,
    @SerializedName("sp_id") var spId: String = "0000",
    @SerializedName("tgy_id") var tgyId: String,
    @SerializedName("client_version") var version: String,
    @SerializedName("brand") var brand: String = "xy",
    @SerializedName("platform") var platform: String = "router",
    @SerializedName("trigger") var trigger: Int = 1,
    @SerializedName("sign") var sign: String? = null
) : Parcelable {
    /**
     * Arguments are passed by position, so the defaults never apply and each value comes from the
     * parcel. A null among the six required strings throws at its !!, while sign may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(mac)
        parcel.writeString(spId)
        parcel.writeString(tgyId)
        parcel.writeString(version)
        parcel.writeString(brand)
        parcel.writeString(platform)
        // trigger is the only Int after userId, so it sits between the platform string and sign,
        // matching the readInt in the Parcel constructor.
        parcel.writeInt(trigger)
        parcel.writeString(sign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityRequest> {
        override fun createFromParcel(parcel: Parcel): ActivityRequest {
            return ActivityRequest(parcel)
        }

        override fun newArray(size: Int): Array<ActivityRequest?> {
            return arrayOfNulls(size)
        }
    }
}
