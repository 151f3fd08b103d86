/*
 * Holds a nullable game area list parsed from the area_list key and parcels it. The constructor
 * and writeToParcel must agree on the layout: a flag, then, only when the flag is 1, a size and
 * the beans. CREATOR delegates to that constructor.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.bean.GameAreaBean

data class GameAreaListResponse(
    @SerializedName("area_list")
    val areaList : MutableList<GameAreaBean>?
): Parcelable {
    // The list is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { GameAreaBean.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only a single 0, while an empty list writes 1 then 0, so null and
        // empty stay distinct after unparcelling.
        if (areaList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(areaList.size)
            for (bean in areaList) {
                bean.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameAreaListResponse> {
        override fun createFromParcel(parcel: Parcel): GameAreaListResponse {
            return GameAreaListResponse(parcel)
        }

        override fun newArray(size: Int): Array<GameAreaListResponse?> {
            return arrayOfNulls(size)
        }
    }


}
