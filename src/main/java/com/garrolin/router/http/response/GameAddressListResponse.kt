/*
 * Holds the game address list parsed from the JSON list key and parcels it. The list is non-null,
 * so the layout is just its size followed by each bean. The constructor reads the beans back with
 * GameAddressBean.CREATOR.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.bean.GameAddressBean

data class GameAddressListResponse(
    @SerializedName("list")
    val addressList : MutableList<GameAddressBean>
): Parcelable {
    constructor(parcel: Parcel) : this(
        MutableList(parcel.readInt()) { GameAddressBean.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // There is no presence flag, unlike the nullable lists elsewhere; three addresses produce
        // 3 followed by three bean records.
        parcel.writeInt(addressList.size)
        for (bean in addressList) {
            bean.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameAddressListResponse> {
        override fun createFromParcel(parcel: Parcel): GameAddressListResponse {
            return GameAddressListResponse(parcel)
        }

        override fun newArray(size: Int): Array<GameAddressListResponse?> {
            return arrayOfNulls(size)
        }
    }


}
