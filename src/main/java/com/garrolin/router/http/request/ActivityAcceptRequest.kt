/*
 * Carries an activity-accept payload whose properties Gson maps to the annotated JSON keys, with
 * brand defaulting to "xy" and sign to null. It is Parcelable: writeToParcel and the Parcel
 * constructor move the six fields through the parcel in one fixed positional order.
 */
package com.garrolin.router.http.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActivityAcceptRequest(
    @SerializedName("user_id") var userId: Int,
    @SerializedName("push_id") var pushId: Int,
    @SerializedName(value = "push_info_id") var pushInfoId: Int,
    @SerializedName("create_time") var createTime: Long,
    @SerializedName("brand") var brand: String = "xy",
    @SerializedName("sign") var sign: String? = null
) : Parcelable {
    /**
     * The read order must match writeToParcel: three Ints, a Long, then two strings. brand is
     * forced non-null with !!, and sign stays nullable. Every argument comes from the parcel, so
     * the primary constructor's defaults never apply here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeInt(pushId)
        parcel.writeInt(pushInfoId)
        parcel.writeLong(createTime)
        parcel.writeString(brand)
        parcel.writeString(sign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityAcceptRequest> {
        override fun createFromParcel(parcel: Parcel): ActivityAcceptRequest {
            return ActivityAcceptRequest(parcel)
        }

        override fun newArray(size: Int): Array<ActivityAcceptRequest?> {
            return arrayOfNulls(size)
        }
    }
}
