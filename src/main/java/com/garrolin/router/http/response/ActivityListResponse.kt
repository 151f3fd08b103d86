/*
 * Carries an activity list plus interval and limit_count values parsed from JSON, and lets them
 * cross process or component boundaries as a Parcelable. writeToParcel and the Parcel constructor
 * must stay mirror images, writing and reading the list, the interval and the count in that order.
 * CREATOR rebuilds instances by handing the parcel to that constructor.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.bean.ActivityBean

data class ActivityListResponse(
    @SerializedName("result")
    val activityList: List<ActivityBean>? = null,

    @SerializedName("interval")
    val interval: Long? = null,

    @SerializedName("limit_count")
    val count: Int? = null
): Parcelable {
    // Each nullable field is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { ActivityBean.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (activityList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the beans so the reading side knows how many to decode; two
            // activities produce 1, 2, bean, bean.
            parcel.writeInt(activityList.size)
            for (bean in activityList) {
                bean.writeToParcel(parcel, flags)
            }
        }
        // Moving this block above the list would shift every later read, because the constructor
        // reads the fields in a fixed order.
        if (interval == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(interval)
        }
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityListResponse> {
        override fun createFromParcel(parcel: Parcel): ActivityListResponse {
            return ActivityListResponse(parcel)
        }

        override fun newArray(size: Int): Array<ActivityListResponse?> {
            return arrayOfNulls(size)
        }
    }


}
