/*
 * Carries a state, an optional error and an optional list of DeviceBean as a Parcelable. A missing
 * list is written as flag 0. A present list is written as flag 1, then its size, then each bean in
 * order, and the Parcel constructor reads the same sequence back.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

import com.garrolin.router.bean.DeviceBean

data class DeviceModel(
    val state: Int,
    val error: Throwable?,
    val data: List<DeviceBean>?,
) : IModel, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readSerializable() as Throwable?,
        if(parcel.readInt() == 0){ null }else{
            // An empty list is written with size 0, so repeat adds nothing and the result is an
            // empty list, not null; the flag keeps these two cases apart.
            mutableListOf<DeviceBean>().apply {
                repeat(parcel.readInt()){
                    add(DeviceBean.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
        parcel.writeInt(if (data != null) 1 else 0)
        data?.let {
            parcel.writeInt(data.size)
            data.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        fun initial(): DeviceModel {
            return DeviceModel(0,null,null)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DeviceModel> = object : Parcelable.Creator<DeviceModel> {
            override fun createFromParcel(parcel: Parcel): DeviceModel {
                return DeviceModel(parcel)
            }

            override fun newArray(size: Int): Array<DeviceModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
