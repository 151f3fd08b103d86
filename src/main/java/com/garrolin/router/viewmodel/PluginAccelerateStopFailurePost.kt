/*
 * A Runnable that replaces the held PluginAccelerateModel with a copy whose first field is -1,
 * carrying the given device and a data error; it throws if the LiveData holds no value.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData

import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.error.Errors
import com.garrolin.router.model.PluginAccelerateModel

class PluginAccelerateStopFailurePost(
    private val liveData: MutableLiveData<PluginAccelerateModel>,
    private val pluginDevice: PluginDeviceBean
) : Runnable {

    override fun run() {
        liveData.value = liveData.value
            ?.copy(
                -1,
                device = pluginDevice,
                error = Errors.DataError(message = "停止加速失败")
            )
            ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
    }

}
