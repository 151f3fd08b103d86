/*
 * Coroutine exception handler for the show-all-devices setting: it logs the failure and resets the
 * view model's live data to the value the repository reports.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.ext.PostDataRunnable
import com.garrolin.router.util.KLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ShowAllDeviceExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: WebsocketViewModel
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        KLog.i("长连接数据", "设置显示所有设备——失败：$exception")
        viewModel._showAllDeviceLiveData.run {
            // Read before the thread check, so a posted update carries the value seen when the
            // failure was handled.
            val isShowAllDevice = viewModel.websocketRepository.isShowAllDevice()
            // LiveData.value may only be set on the main thread, so other threads post the value
            // through PostDataRunnable instead.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                value = isShowAllDevice
            } else {
                Handler(Looper.getMainLooper()).post(PostDataRunnable(this, isShowAllDevice))
            }
        }
    }

}
