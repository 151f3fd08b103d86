/*
 * Holds three string lists and copies them into an Android Parcel and back, so the object can pass
 * between components. writeToParcel and the Parcel constructor must keep the same discard, enable,
 * disable order, or the lists come back in the wrong fields.
 */
package com.garrolin.router.http.response

import android.os.Parcel
import android.os.Parcelable

data class GameBwg(val discard: List<String>, val enable: List<String>, val disable: List<String>) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(discard)
        parcel.writeStringList(enable)
        parcel.writeStringList(disable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameBwg> {
        override fun createFromParcel(parcel: Parcel): GameBwg {
            return GameBwg(parcel)
        }

        override fun newArray(size: Int): Array<GameBwg?> {
            return arrayOfNulls(size)
        }
    }
}
