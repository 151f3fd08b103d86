/*
 * Holds a state code, a progress value, an optional PluginDeviceBean and an optional error, sent
 * through a Parcel in constructor order, with a presence flag written ahead of the device.
 */
package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable
import com.garrolin.router.bean.PluginDeviceBean

data class PluginAccelerateModel(
    val state: Int,
    val progress: Int = 0,
    val device: PluginDeviceBean?,
    val error: Throwable?,
) : IModel, Parcelable {
    /**
     * The form the websocket handlers and posts use: state as code, error as throwable.
     */
    fun copy(code: Int, throwable: Throwable?): PluginAccelerateModel = copy(state = code, error = throwable)

    companion object {
        fun initial() = PluginAccelerateModel(
            state = 0,
            progress = 0,
            device = null,
            error = null,
        )

        @JvmField
        val CREATOR: Parcelable.Creator<PluginAccelerateModel> = Creator()
    }

    class Creator : Parcelable.Creator<PluginAccelerateModel> {
        /**
         * The reads must follow writeToParcel exactly: state, progress, the flag, the device only
         * when the flag is nonzero, then the error; swapping any two reads would shift every field
         * after them.
         */
        override fun createFromParcel(parcel: Parcel): PluginAccelerateModel {
            return PluginAccelerateModel(
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) PluginDeviceBean.CREATOR.createFromParcel(parcel) else null,
                parcel.readSerializable() as Throwable?,
            )
        }

        override fun newArray(size: Int): Array<PluginAccelerateModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(state)
        out.writeInt(progress)
        // A 0 means there is no device, and a 1 means the device's own fields follow directly.
        if (device == null) out.writeInt(0) else {
            out.writeInt(1)
            device.writeToParcel(out, flags)
        }
        out.writeSerializable(error)
    }
}
