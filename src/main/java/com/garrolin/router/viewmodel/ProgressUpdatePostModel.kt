/*
 * Runnable that, when run, republishes the plugin update model with state 2 and the current value
 * of the shared progress counter.
 */
package com.garrolin.router.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrolin.router.model.PluginUpdateModel
import kotlin.jvm.internal.Ref

internal class ProgressUpdatePostModel(
    private val data: MutableLiveData<PluginUpdateModel>,
    private val progress: Ref.IntRef
): Runnable {

    override fun run() {
        val model = data.value ?: throw NullPointerException("MutableLiveData<${PluginUpdateModel::class.java}> not contain value.")
        // Progress is read when this runs, not when it was posted.
        data.value = model.copy(state = 2, progress = progress.element)
    }

}
