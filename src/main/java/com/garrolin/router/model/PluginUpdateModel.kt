package com.garrolin.router.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PluginUpdateModel(
        val state: Int, val error: Throwable?,
        /**
         * 下载进度
         */
        val progress: Int
) : IModel, Parcelable {
    /**
     * The form the websocket handlers and posts use: state as code, error as throwable.
     */
    fun copy(code: Int = state, throwable: Throwable? = error): PluginUpdateModel = copy(state = code, error = throwable)


    companion object {
        fun initial(): PluginUpdateModel {
            // Starting value: state 0, no error, and download progress at 0.
            return PluginUpdateModel(0, null, 0)
        }
    }
}
