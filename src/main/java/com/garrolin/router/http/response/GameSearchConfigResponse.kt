/*
 * Wraps a possibly null list of GameSearchConfigBean from the "games" JSON key and copies it
 * through a Parcel by hand. writeToParcel writes a presence flag, then a count, then each bean's
 * own fields, and createFromParcel reads them back in that same order.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garrolin.router.bean.GameSearchConfigBean

data class GameSearchConfigResponse(@SerializedName("games") var games: List<GameSearchConfigBean>?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks null, and nothing else is written. Otherwise a 1 and the size follow,
        // so an empty list writes 1, 0 and comes back as an empty list, not as null.
        if (games == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(games!!.size)
            for (item in games!!) {
                item.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameSearchConfigResponse> {
        override fun createFromParcel(parcel: Parcel): GameSearchConfigResponse {
            val games: ArrayList<GameSearchConfigBean>? = if(parcel.readInt() == 0){
                null
            }else{
                val mapSize = parcel.readInt()
                val arrayList = arrayListOf<GameSearchConfigBean>()
                for (i in 0 until mapSize) {
                    arrayList += GameSearchConfigBean.CREATOR.createFromParcel(parcel)
                }
                arrayList
            }

            return GameSearchConfigResponse(games)
        }

        override fun newArray(size: Int): Array<GameSearchConfigResponse?> {
            return arrayOfNulls(size)
        }
    }
}
