/*
 * Joins a GameBean with an optional list of AreaServerEntityBean for parcelling. The game is
 * written first through its own writeToParcel, then a presence flag, then, only when the list
 * exists, a count and each entry in order.
 */
package com.garrolin.router.bean

import android.os.Parcel
import android.os.Parcelable

data class GameAreaServerBean(var game: GameBean,
                              var serverEntityList: MutableList<AreaServerEntityBean>?) : Parcelable {
    constructor(parcel: Parcel) : this(
        GameBean.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else mutableListOf<AreaServerEntityBean>().apply {
            parcel.readInt().let { size ->
                for (position in 0 until size)
                    add(AreaServerEntityBean.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        game.writeToParcel(parcel, flags)
        if (serverEntityList == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(serverEntityList!!.size)
            serverEntityList!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameAreaServerBean> {
        override fun createFromParcel(parcel: Parcel): GameAreaServerBean {
            return GameAreaServerBean(parcel)
        }

        override fun newArray(size: Int): Array<GameAreaServerBean?> {
            return arrayOfNulls(size)
        }
    }

}
