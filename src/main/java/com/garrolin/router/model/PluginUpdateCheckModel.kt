package com.garrolin.router.model

import android.os.Parcelable
import com.garrolin.router.bean.PluginUpdateCheckBean
import kotlinx.parcelize.Parcelize

/**
 * Description:插件版本更新检测
 */
@Parcelize
data class PluginUpdateCheckModel(
    val state: Int, override val error: Throwable?,
    val data: PluginUpdateCheckBean?
) : IModel, Parcelable {

    companion object {
        fun initial(): PluginUpdateCheckModel {
            // Starting value: state 0, with null error and null update check data.
            return PluginUpdateCheckModel(0, null, null)
        }
    }
}
