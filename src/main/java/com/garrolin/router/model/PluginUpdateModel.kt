package com.garrolin.router.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PluginUpdateModel(
        val state: Int, override val error: Throwable?,
        /**
         * 下载进度
         */
        val progress: Int
) : IModel, Parcelable {


    companion object {
        fun initial(): PluginUpdateModel {
            // Starting value: state 0, no error, and download progress at 0.
            return PluginUpdateModel(0, null, 0)
        }
    }
}
