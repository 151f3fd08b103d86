package com.garrolin.router.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garrolin.router.util.KLog

/**
 * Notes screen off/on in the acceleration log, so a dropped connection can be matched against the
 * phone going to sleep. AccelerateService registers it for ACTION_SCREEN_OFF and ACTION_SCREEN_ON.
 */
class PowerScreenBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> KLog.i("加速服务", "屏幕熄灭")
            Intent.ACTION_SCREEN_ON -> KLog.i("加速服务", "屏幕点亮")
        }
    }
}
