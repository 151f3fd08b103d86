package com.garrolin.router.model

import android.os.Parcel
import android.os.Parcelable

data class PluginWakenModel(val state: Int, val error: Throwable?) : IModel, Parcelable {
    /**
     * The form the websocket handlers and posts use: state as code (null keeps it), error as
     * throwable. code is Int? so this does not clash with the generated copy(state, error).
     */
    fun copy(code: Int? = null, throwable: Throwable? = error): PluginWakenModel = copy(state = code ?: state, error = throwable)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PluginWakenModel> = Creator()

        fun initial() = PluginWakenModel(0, null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(state)
        parcel.writeSerializable(error)
    }

    class Creator : Parcelable.Creator<PluginWakenModel> {
        override fun createFromParcel(parcel: Parcel): PluginWakenModel {
            // Reads run in write order; a null error is written and read back as null.
            return PluginWakenModel(parcel.readInt(), parcel.readSerializable() as Throwable?)
        }

        override fun newArray(size: Int): Array<PluginWakenModel?> {
            return arrayOfNulls(size)
        }

    }
}
