/*
 * Holds plugin-info state as a parcelable value, starting from state 0 with no error or bean. The
 * predicates read state 1 together with the bean's own flags and state -1 together with the error.
 * Callers can therefore branch on acceleration, offline or lookup failure without unpacking
 * fields.
 */
package com.garrolin.router.model

import android.os.Parcelable
import com.garrolin.router.bean.PluginInfoBean
import com.garrolin.router.error.ErrorEntity
import kotlinx.parcelize.Parcelize

@Parcelize
data class PluginInfoModel(
    val state: Int, val error: Throwable?,
    /**
     * 插件信息
     */
    val data: PluginInfoBean?
) : IModel, Parcelable {
    /**
     * The form the websocket handlers and posts use: state as code, error as throwable.
     */
    fun copy(code: Int = state, throwable: Throwable?): PluginInfoModel = copy(state = code, error = throwable)

    /**
     * 插件是否未加速
     */
    fun isPluginNotAcc(): Boolean {
        return state == 1 && data != null && !data.isPluginAcc()
    }

    /**
     * 插件是否加速成功
     */
    fun isPluginAccSuccess(): Boolean {
        return state == 1 && data != null && data.isPluginAccSuccess()
    }

    /**
     * 是否是插件信息接口失败
     */
    fun isPluginInfoError(): Boolean {
        // Matches only the two shared error values by equality, and only at state -1.
        return state == -1 && (error == ErrorEntity.WEBSOCKET_PLUGIN_INFO.error ||
                error == ErrorEntity.WEBSOCKET_PLUGIN_INFO_BUILTIN.error)
    }

    /**
     * 插件是否下线
     */
    fun isPluginOffline(): Boolean {
        return state == 1 && data != null && data.isPluginOffline()
    }


    companion object {
        fun initial(): PluginInfoModel {
            return PluginInfoModel(0, null, null)
        }
    }
}
