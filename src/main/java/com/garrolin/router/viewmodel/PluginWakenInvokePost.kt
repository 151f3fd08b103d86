/*
 * A Runnable for the main thread that republishes the wake model as a copy with state 2 and all
 * other fields kept.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginWakenModel

/**
 * 插件唤醒——状态码置为2
 *
 * @property liveData MutableLiveData<PluginWakenModel>
 */
internal class PluginWakenInvokePost(private val liveData: MutableLiveData<PluginWakenModel>) :
    Runnable {

    override fun run() {
        // When the live data holds no value, NullPointerException is thrown and nothing is set.
        liveData.value = liveData.value?.copy(state = 2)
            ?: throw NullPointerException("MutableLiveData<${PluginWakenModel::class.java}> not contain value.")
    }
}
