/*
 * Main-looper Runnable that stores the given PluginInfoBean as data with state 1 in a copy of the
 * held model.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.bean.PluginInfoBean
import com.garrolin.router.model.PluginInfoModel

internal class PluginInfoPost(
    private val liveData: MutableLiveData<PluginInfoModel>,
    private val info: PluginInfoBean
) : Runnable {

    override fun run() {
        // Throws if no model was set beforehand.
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
        liveData.value = model.copy(state = 1, data = info)
    }

}
