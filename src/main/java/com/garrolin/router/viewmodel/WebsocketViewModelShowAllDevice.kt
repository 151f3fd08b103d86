/*
 * Suspending extension that writes the show-all-devices flag to the repository, then publishes the
 * value the repository reports, on the main thread.
 */
package com.garrolin.router.viewmodel

import android.os.Handler
import android.os.Looper
import com.garrolin.router.ext.PostDataRunnable

/**
 * 设置是否显示所有设备。
 *
 * @param isShowAllDevice 是否显示所有设备。
 */
suspend fun WebsocketViewModel.updateShowAllDevice(isShowAllDevice: Boolean) {
    // A null live data value never equals the Boolean, so the first call always writes.
    if (isShowAllDevice == _showAllDeviceLiveData.value) return
    websocketRepository.showAllDevice(isShowAllDevice)
    _showAllDeviceLiveData.run {
        val isShowAllDeviceFromRepository = websocketRepository.isShowAllDevice()
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            value = isShowAllDeviceFromRepository
        } else {
            Handler(Looper.getMainLooper()).post(PostDataRunnable(this, isShowAllDeviceFromRepository))
        }
    }
}
