/*
 * A Runnable for the main thread that marks a plugin uninstall as finished with state 2 by
 * republishing a copy of the current model.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUninstallModel

/**
 * 插件卸载——状态码置为2
 *
 * @property liveData MutableLiveData<PluginUninstallModel>
 */
internal class PluginUninstallInvokePost(private val liveData: MutableLiveData<PluginUninstallModel>) :
    Runnable {

    override fun run() {
        // Every other field carries over through copy, and empty live data throws
        // NullPointerException.
        liveData.value = liveData.value?.copy(state = 2)
            ?: throw NullPointerException("MutableLiveData<${PluginUninstallModel::class.java}> not contain value.")
    }
}
