/*
 * Runnable that writes a failed PluginAccelerateModel into a LiveData; it sets value directly, so
 * it has to be run on the main thread.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.PluginAccelerateModel

/**
 * Sets the model in [liveData] to the failed state with [throwable].
 */
class PluginAccelerateFailurePost(
        private val liveData: MutableLiveData<PluginAccelerateModel>,
        private val throwable: Throwable?
) : Runnable {

    override fun run() {
        // The update copies the existing model, so one must be set before this runs.
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
        liveData.value = model.copy(-1, error = throwable)
    }

}
