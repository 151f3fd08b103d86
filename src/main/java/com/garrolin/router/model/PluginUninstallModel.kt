package com.garrolin.router.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PluginUninstallModel(val state: Int, override val error: Throwable?) : IModel, Parcelable {

    companion object {
        fun initial(): PluginUninstallModel {
            // Starting value: state 0 and no error; this model carries no data.
            return PluginUninstallModel(0, null)
        }
    }
}
