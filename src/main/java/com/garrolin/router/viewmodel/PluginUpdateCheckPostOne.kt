/*
 * A Runnable for the main thread that publishes an update-check result by copying the current
 * model with state 1 and data set to the bean given at construction.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.bean.PluginUpdateCheckBean
import com.garrolin.router.model.PluginUpdateCheckModel

/**
 * 插件更新检查——状态码置为1，并写入检查结果
 *
 * @property bean PluginUpdateCheckBean?
 */
internal class PluginUpdateCheckPostOne(
    private val liveData: MutableLiveData<PluginUpdateCheckModel>,
    private val bean: PluginUpdateCheckBean?
) : Runnable {

    override fun run() {
        // A null bean clears any earlier data, because copy sets data to null. Empty live data
        // throws NullPointerException.
        liveData.value = liveData.value?.copy(state = 1, data = bean)
            ?: throw NullPointerException("MutableLiveData<${PluginUpdateCheckModel::class.java}> not contain value.")
    }
}
