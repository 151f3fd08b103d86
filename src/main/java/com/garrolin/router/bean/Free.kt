/*
 * Pairs an etime Long with a game id, mapped from JSON by Gson and parcelled in a fixed order:
 * Long first, then Int.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Free(@SerializedName("etime") var etime: Long, @SerializedName("game_id") var gameId: Int) :
    Parcelable {
    /**
     * Must read in the same order writeToParcel writes, or the values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(etime)
        parcel.writeInt(gameId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Free> {
        override fun createFromParcel(parcel: Parcel): Free {
            return Free(parcel)
        }

        override fun newArray(size: Int): Array<Free?> {
            return arrayOfNulls(size)
        }
    }

}
