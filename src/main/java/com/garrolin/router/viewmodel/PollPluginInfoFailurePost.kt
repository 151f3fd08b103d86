package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.PluginInfoModel

/**
 * Sets the model in [liveData] to the failed state with [throwable].
 */
class PollPluginInfoFailurePost(
        private val liveData: MutableLiveData<PluginInfoModel>,
        private val throwable: Throwable?
) : Runnable {

    override fun run() {
        // A missing value throws instead of creating one, so the LiveData must be seeded first.
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginInfoModel::class.java}> not contain value.")
        // LiveData.value may only be set on the main thread, so this runnable must run there.
        liveData.value = model.copy(-1, error = throwable)
    }

}
