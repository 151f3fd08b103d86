/*
 * A Runnable for the main thread that republishes the device-update model as a copy with state 2,
 * keeping its other fields.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUpdateDeviceModel

/**
 * 插件更新设备——状态码置为2
 *
 * @property liveData MutableLiveData<PluginUpdateDeviceModel>
 */
internal class PluginUpdateDeviceInvokePost(private val liveData: MutableLiveData<PluginUpdateDeviceModel>) :
    Runnable {

    override fun run() {
        // When the live data has no value, NullPointerException is thrown and nothing is
        // published.
        liveData.value = liveData.value?.copy(state = 2)
            ?: throw NullPointerException("MutableLiveData<${PluginUpdateDeviceModel::class.java}> not contain value.")
    }
}
