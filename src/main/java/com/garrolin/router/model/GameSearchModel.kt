/*
 * Holds a state code, an optional error and an optional GameBean list, and converts itself to and
 * from an Android Parcel. writeToParcel and Creator.createFromParcel must agree on the order
 * state, error, presence flag, size, items.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.GameBean

data class GameSearchModel(
    @GameState
    val state: Int,
    val error: Throwable?,
    val data: List<GameBean>?
) : IModel, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // 0 marks null data, 1 is followed by the list size and its items
        data?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GameSearchModel> {
        override fun createFromParcel(parcel: Parcel): GameSearchModel {
            return GameSearchModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else mutableListOf<GameBean>().apply {
                    // Reads the size, then builds exactly that many beans; an empty list comes
                    // back as flag 1 and size 0, not as null.
                    repeat(parcel.readInt()) { add(GameBean.CREATOR.createFromParcel(parcel)) }
                }
            )
        }

        override fun newArray(size: Int): Array<GameSearchModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameSearchModel> = Creator()

        fun initial(): GameSearchModel = GameSearchModel(
            0, null, null
        )
    }

}
