package com.garrolin.router.model

import android.os.Parcelable
import com.garrolin.router.bean.PluginUpdateCheckBean
import kotlinx.parcelize.Parcelize

/**
 * Description:插件版本更新检测
 */
@Parcelize
data class PluginUpdateCheckModel(
    val state: Int, val error: Throwable?,
    val data: PluginUpdateCheckBean?
) : IModel, Parcelable {
    /**
     * The form the websocket handlers and posts use: state as code (null keeps it), error as
     * throwable, data as bean. code is Int? so this does not clash with the generated
     * copy(state, error, data).
     */
    fun copy(code: Int? = null, throwable: Throwable? = error, bean: PluginUpdateCheckBean? = data): PluginUpdateCheckModel =
        copy(state = code ?: state, error = throwable, data = bean)

    companion object {
        fun initial(): PluginUpdateCheckModel {
            // Starting value: state 0, with null error and null update check data.
            return PluginUpdateCheckModel(0, null, null)
        }
    }
}
