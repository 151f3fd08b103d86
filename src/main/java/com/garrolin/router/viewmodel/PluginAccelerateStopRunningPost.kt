/*
 * A Runnable that replaces the held PluginAccelerateModel with a copy whose first field is 2 and
 * whose device is the given one; it throws if the LiveData holds no value.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.model.PluginAccelerateModel

class PluginAccelerateStopRunningPost(
    private val liveData: MutableLiveData<PluginAccelerateModel>,
    private val pluginDevice: PluginDeviceBean
) : Runnable {

    override fun run() {
        liveData.value = liveData.value
            ?.copy(
                2,
                device = pluginDevice
            )
            ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
    }

}
