/*
 * A Runnable for the main thread that sets state 1 on the device-update model through copy, so the
 * remaining fields are unchanged.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUpdateDeviceModel

/**
 * 插件更新设备——状态码置为1
 *
 * @property liveData MutableLiveData<PluginUpdateDeviceModel>
 */
internal class PluginUpdateDevicePostOne(private val liveData: MutableLiveData<PluginUpdateDeviceModel>) :
    Runnable {

    override fun run() {
        // When the live data is empty, no model is created and NullPointerException is thrown.
        liveData.value = liveData.value?.copy(state = 1)
            ?: throw NullPointerException("MutableLiveData<${PluginUpdateDeviceModel::class.java}> not contain value.")
    }
}
