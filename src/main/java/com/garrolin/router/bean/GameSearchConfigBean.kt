/*
 * Holds one game's search settings that Gson parses from the JSON names in @SerializedName, and
 * carries them between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, since a Parcel stores values only by
 * position. searchDict has no annotation, so Gson matches it by its own name.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameSearchConfigBean(
        @SerializedName("gamecode") val gameId: Int,
        @SerializedName("gamename") val gameName: String,
        @SerializedName("gametype") val gameType: Int,
        @SerializedName("gameoperator") val gameOperator: List<Int>,
        @SerializedName("searchKey") val searchKey: MutableList<String>,
        @SerializedName("byid") val byid: Float,
        @SerializedName("memo") val memo: String?,
        @SerializedName("hidden") val hidden: Int,
        var searchDict: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameSearchConfigBean> {
            override fun createFromParcel(parcel: Parcel) = GameSearchConfigBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    mutableListOf<Int>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readInt())
                        }
                    },
                    parcel.createStringArrayList()!!,
                    parcel.readFloat(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
            )

            override fun newArray(size: Int): Array<GameSearchConfigBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeString(gameName)
        parcel.writeInt(gameType)
        // The count goes first so the reader knows how many Ints follow, e.g. 2, 7, 9 for the list
        // [7, 9].
        parcel.writeInt(gameOperator.size)
        gameOperator.forEach {
            parcel.writeInt(it)
        }
        parcel.writeStringList(searchKey)
        parcel.writeFloat(byid)
        parcel.writeString(memo)
        parcel.writeInt(hidden)
        parcel.writeString(searchDict)
    }
}
