package com.garrolin.router.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PluginUpdateDeviceModel(val state: Int, override val error: Throwable?) : IModel, Parcelable {

    companion object {
        fun initial(): PluginUpdateDeviceModel {
            // Starting value: state 0 and no error; this model has no data payload.
            return PluginUpdateDeviceModel(0, null)
        }
    }
}
