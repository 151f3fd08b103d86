/*
 * A Runnable for the main thread that replaces the plugin-update model with a copy whose state is
 * 1 and whose other fields are unchanged.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginUpdateModel

/**
 * 插件更新——状态码置为1
 *
 * @property liveData MutableLiveData<PluginUpdateModel>
 */
internal class PluginUpdatePostOne(private val liveData: MutableLiveData<PluginUpdateModel>) :
    Runnable {

    override fun run() {
        // When the live data holds no value, NullPointerException is thrown rather than a model
        // being made.
        liveData.value = liveData.value?.copy(state = 1)
            ?: throw NullPointerException("MutableLiveData<${PluginUpdateModel::class.java}> not contain value.")
    }
}
