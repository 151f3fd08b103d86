/*
 * A main-thread task that copies the current accelerate model with state 1 and the given device,
 * keeping its other fields. It throws if the LiveData has no model to copy.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.model.PluginAccelerateModel

class PluginDevicePostRunnable(
    private val data: MutableLiveData<PluginAccelerateModel>,
    private val device: PluginDeviceBean
): Runnable {

    override fun run() {
        val model = data.value
            ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
        data.value = model.copy(
            state = 1,
            device = device
        )
    }
}
