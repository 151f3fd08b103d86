package com.garrolin.router.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PluginUninstallModel(val state: Int, val error: Throwable?) : IModel, Parcelable {
    /**
     * The form the websocket handlers and posts use: state as code (null keeps it), error as
     * throwable. code is Int? so this does not clash with the generated copy(state, error).
     */
    fun copy(code: Int? = null, throwable: Throwable? = error): PluginUninstallModel = copy(state = code ?: state, error = throwable)

    companion object {
        fun initial(): PluginUninstallModel {
            // Starting value: state 0 and no error; this model carries no data.
            return PluginUninstallModel(0, null)
        }
    }
}
