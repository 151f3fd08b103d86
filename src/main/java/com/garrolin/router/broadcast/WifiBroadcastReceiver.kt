/*
 * Listens for the Wi-Fi hotspot state-change broadcast and republishes it as a Boolean LiveData.
 * onReceive reads the integer state, maps the two known values to false or true, and writes the
 * LiveData only on the main thread. When called on another thread, it posts the write through a
 * main-looper Handler. Observers read stateLiveData, and only this receiver writes it.
 */
package com.garrolin.router.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrolin.router.util.KLog

class WifiBroadcastReceiver : BroadcastReceiver() {

    private val _stateLiveData = MutableLiveData<Boolean>()
    val stateLiveData: LiveData<Boolean> = _stateLiveData

    override fun onReceive(context: Context?, intent: Intent) {
        // 监听Wifi热点状态
        if (intent.action != null && intent.action == "android.net.wifi.WIFI_AP_STATE_CHANGED") {
            // A missing extra yields 0, which matches no branch, so the LiveData keeps its
            // previous value.
            val state = intent.getIntExtra("wifi_state", 0)
            KLog.d("热点状态=$state")
            when (state) {
                // 11 热点已关闭, 13 热点已开启; 在主线程上更新状态
                11 -> {
                    if (Thread.currentThread() == Looper.getMainLooper().thread) {
                        _stateLiveData.value = false
                    } else {
                        Handler(Looper.getMainLooper()).post { _stateLiveData.value = false }
                    }
                }
                13 -> {
                    if (Thread.currentThread() == Looper.getMainLooper().thread) {
                        _stateLiveData.value = true
                    } else {
                        Handler(Looper.getMainLooper()).post { _stateLiveData.value = true }
                    }
                }
            }
        }
    }

    private fun setHotpotState(boolean: Boolean) {
    }


}
