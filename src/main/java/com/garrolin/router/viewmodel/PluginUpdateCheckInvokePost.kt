/*
 * A Runnable for the main thread that replaces the update-check model with a copy whose state is
 * 2, so the earlier check data stays.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUpdateCheckModel

/**
 * 插件更新检查——状态码置为2
 *
 * @property liveData MutableLiveData<PluginUpdateCheckModel>
 */
internal class PluginUpdateCheckInvokePost(private val liveData: MutableLiveData<PluginUpdateCheckModel>) :
    Runnable {

    override fun run() {
        // Empty live data throws NullPointerException instead of producing a model.
        liveData.value = liveData.value?.copy(state = 2)
            ?: throw NullPointerException("MutableLiveData<${PluginUpdateCheckModel::class.java}> not contain value.")
    }
}
