/*
 * Holds plugin-login state, error and bean as a parcelable value; initial() gives state 0 with
 * neither error nor bean.
 */
package com.garrolin.router.model

import android.os.Parcelable
import com.garrolin.router.bean.PluginLoginBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class PluginLoginModel(
        val state: Int, val error: Throwable?,
        val data: PluginLoginBean?
) : IModel, Parcelable {

    companion object {
        fun initial(): PluginLoginModel {
            return PluginLoginModel(0, null, null)
        }
    }
}
