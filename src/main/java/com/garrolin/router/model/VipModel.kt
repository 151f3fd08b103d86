/*
 * Carries a state code, an optional error and an optional VipBean across parcels. The bean is
 * inlined after an int marker: 0 means null, and 1 is followed by the bean's fields.
 * createFromParcel checks the marker before asking VipBean.CREATOR to read the rest.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.VipBean

data class VipModel(
    val state: Int,
    val error: Throwable?,
    val data: VipBean?
) : IModel, Parcelable {

    companion object {
        fun initial(): VipModel {
            // Starting value: state 0, no error and no bean.
            return VipModel(0, null, null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VipModel> = Creator()
    }

    class Creator : Parcelable.Creator<VipModel> {
        override fun createFromParcel(parcel: Parcel): VipModel {
            return VipModel(
                parcel.readInt(),
                parcel.readSerializable() as Throwable?,
                if (parcel.readInt() == 0) null else VipBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VipModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        // presence flag followed by the bean itself
        if (data == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The bean writes its fields straight into this parcel with no class name, matching
            // the direct CREATOR call on the read side.
            data.writeToParcel(parcel, flags)
        }
    }
}
