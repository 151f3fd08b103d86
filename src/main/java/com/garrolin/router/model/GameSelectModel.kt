/*
 * Holds a state code, an optional error and at most one GameBean, and converts itself to and from
 * an Android Parcel. The writer emits state, error, a 0/1 presence flag and then the bean's own
 * fields, and createFromParcel reads them back in that order; initial() gives state 0 with nothing
 * else set.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.GameBean

data class GameSelectModel(
    @GameState
    val state: Int,
    val error: Throwable?,
    val data: GameBean?
) : IModel, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // 0 marks null data, 1 is followed by the data
        val model = this.data
        if (model == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            model.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GameSelectModel> {
        override fun createFromParcel(parcel: Parcel): GameSelectModel {
            return GameSelectModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else GameBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GameSelectModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameSelectModel> = Creator()

        fun initial(): GameSelectModel = GameSelectModel(
            0, null, null
        )
    }

}
