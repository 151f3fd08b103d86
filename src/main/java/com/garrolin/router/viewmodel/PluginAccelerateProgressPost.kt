/*
 * Main-thread Runnable that copies the acceleration model with state 2 and the progress held in a
 * shared IntRef.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.PluginAccelerateModel
import kotlin.jvm.internal.Ref

internal class PluginAccelerateProgressPost(
    private val liveData: MutableLiveData<PluginAccelerateModel>,
    private val progress: Ref.IntRef
) : Runnable {

    override fun run() {
        val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
        // Reads the counter at run time, not when posted.
        liveData.value = model.copy(state = 2, progress = progress.element)
    }

}
