/*
 * Publishes a simulated plugin acceleration count with state 2, from 0 until 99 or until the scope
 * is cancelled.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.model.PluginAccelerateModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runPluginAccelerateProgress(viewModel: WebsocketViewModel) {
    val progress = Ref.IntRef()
    while (isActive) {
        val liveData = viewModel._pluginAccelerateStartLiveData
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            val model = liveData.value ?: throw NullPointerException("MutableLiveData<${PluginAccelerateModel::class.java}> not contain value.")
            liveData.value = model.copy(state = 2, progress = progress.element)
        } else {
            // The posted Runnable reads the shared IntRef when it runs, so it may publish a later
            // count.
            Handler(Looper.getMainLooper()).post(PluginAccelerateProgressPost(liveData, progress))
        }
        // Simulated progress: fast up to 86, then slower, stopping at 99
        if (progress.element < 86) delay(100) else if (progress.element < 95) delay(400) else if (progress.element < 99) delay(400) else break
        // Counts 0 to 85 wait 100 ms and 86 to 98 wait 400 ms, so 99 arrives after about 13.8 s.
        progress.element++
    }
}
