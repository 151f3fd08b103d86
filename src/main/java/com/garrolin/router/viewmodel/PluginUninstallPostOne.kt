/*
 * A Runnable for the main thread that republishes the current uninstall model with state 1,
 * leaving every other field unchanged.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUninstallModel

/**
 * 插件卸载——状态码置为1
 *
 * @property liveData MutableLiveData<PluginUninstallModel>
 */
internal class PluginUninstallPostOne(private val liveData: MutableLiveData<PluginUninstallModel>) :
    Runnable {

    override fun run() {
        // When the live data holds no value yet, no model is created and NullPointerException is
        // thrown.
        liveData.value = liveData.value?.copy(state = 1)
            ?: throw NullPointerException("MutableLiveData<${PluginUninstallModel::class.java}> not contain value.")
    }
}
