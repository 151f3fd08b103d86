/*
 * Carries a state code, an optional error and an optional GameBean list, and turns itself into an
 * Android Parcel and back. writeToParcel and Creator.createFromParcel must use the same field
 * order (state, error, presence flag, list), or every later read shifts.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.GameBean

data class GameModel(
    @GameState
    val state: Int,
    val error: Throwable?,
    val data: List<GameBean>?
) : IModel, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // 0 marks null data, 1 is followed by the list size and its items
        val model = this.data
        if (model == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(model.size)
            // Items follow the size with no separators; two games give 1, 2, game, game after the
            // error.
            model.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GameModel> {
        override fun createFromParcel(parcel: Parcel): GameModel {
            return GameModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else mutableListOf<GameBean>().apply {
                    repeat(parcel.readInt()) { add(GameBean.CREATOR.createFromParcel(parcel)) }
                }
            )
        }

        override fun newArray(size: Int): Array<GameModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameModel> = Creator()

        fun initial(): GameModel = GameModel(
            0, null, null
        )
    }

}
