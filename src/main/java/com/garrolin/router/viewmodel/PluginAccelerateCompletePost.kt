/*
 * Main-looper Runnable that marks the held PluginAccelerateModel with state 1 and progress 100.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.PluginAccelerateModel

internal class PluginAccelerateCompletePost(
    private val liveData: MutableLiveData<PluginAccelerateModel>
) : Runnable {

    override fun run() {
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
        // Overrides the simulated counter, which halts at 99.
        liveData.value = model.copy(state = 1, progress = 100)
    }

}
