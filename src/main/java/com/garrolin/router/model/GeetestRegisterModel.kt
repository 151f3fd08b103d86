/*
 * Holds a state code checked against GeetestInitState, an optional error and an optional
 * GeetestBean, and converts itself to and from an Android Parcel. The writer emits state, error, a
 * 0/1 presence flag and then the bean's fields, and the Creator reads them back in that same
 * order.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.GeetestBean

data class GeetestRegisterModel(
    @GeetestInitState
    val state: Int,
    val error: Throwable?,
    val data: GeetestBean?
) : IModel, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // 0 marks null data, 1 is followed by the data
        val model = this.data
        // A null bean writes only the 0 flag, so the reader must not read any bean fields after
        // it.
        if (model == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            model.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GeetestRegisterModel> {
        override fun createFromParcel(parcel: Parcel): GeetestRegisterModel {
            return GeetestRegisterModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else GeetestBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GeetestRegisterModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeetestRegisterModel> = Creator()

        fun initial(): GeetestRegisterModel = GeetestRegisterModel(
            0, null, null
        )
    }

}
