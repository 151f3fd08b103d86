/*
 * Carries one pushed activity record, with Gson JSON keys, and parcels it as the push id, then the
 * nested PushBean's fields inline, then three longs, which the Creator reads back in the same
 * order.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class ActivityBean(
    @SerializedName("push_id")
    var pushId: Int,
    @SerializedName("push_info")
    var pushInfo: PushBean,
    @SerializedName("push_time")
    var pushTime: Long,
    @SerializedName("create_time")
    var createTime: Long,
    @SerializedName("current_time")
    var currentTime: Long
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityBean> = Creator()
    }

    class Creator : Parcelable.Creator<ActivityBean> {
        override fun createFromParcel(parcel: Parcel): ActivityBean {
            // The PushBean is read inline through parcelableCreator, which finds PushBean's
            // CREATOR, with no class-name marker in the parcel.
            return ActivityBean(
                parcel.readInt(),
                parcelableCreator<PushBean>().createFromParcel(parcel),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ActivityBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pushId)
        // Writes PushBean's fields directly, so reading must use its creator rather than
        // readParcelable.
        pushInfo.writeToParcel(parcel, flags)
        parcel.writeLong(pushTime)
        parcel.writeLong(createTime)
        parcel.writeLong(currentTime)
    }
}
