/*
 * Runnable that marks a PluginUpdateCheckModel LiveData as failed; because value is assigned
 * directly, it must be run on the main thread.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.PluginUpdateCheckModel

/**
 * Sets the model in [liveData] to the failed state with [throwable].
 */
class PluginUpdateCheckFailurePost(
        private val liveData: MutableLiveData<PluginUpdateCheckModel>,
        private val throwable: Throwable?
) : Runnable {

    override fun run() {
        // Throws if the LiveData is still empty, since there is no model to copy.
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginUpdateCheckModel::class.java}> not contain value.")
        liveData.value = model.copy(-1, error = throwable)
    }

}
