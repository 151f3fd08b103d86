/*
 * A Runnable for the main thread that sets state 1 on the current wake model through copy, so its
 * other fields carry over.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.model.PluginWakenModel

/**
 * 插件唤醒——状态码置为1
 *
 * @property liveData MutableLiveData<PluginWakenModel>
 */
internal class PluginWakenPostOne(private val liveData: MutableLiveData<PluginWakenModel>) :
    Runnable {

    override fun run() {
        // Empty live data throws NullPointerException instead of producing a model.
        liveData.value = liveData.value?.copy(state = 1)
            ?: throw NullPointerException("MutableLiveData<${PluginWakenModel::class.java}> not contain value.")
    }
}
