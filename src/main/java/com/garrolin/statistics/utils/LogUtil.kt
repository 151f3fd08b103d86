/*
 * Sends verbose, debug and error messages to logcat under one fixed tag, but only after showLog
 * turns on the shared switch, which starts off and closeLog resets.
 */
package com.garrolin.statistics.utils

import android.util.Log

object LogUtil {

    private val TAG = "XY_LOG"

    private var isShowLog = false

    fun showLog() {
        isShowLog = true
    }

    fun closeLog() {
        isShowLog = false
    }

    fun logV(log: String) {
        if (isShowLog)
            Log.v(TAG, log)
    }

    fun logD(log: String) {
        if (isShowLog)
            Log.d(TAG, log)
    }

    fun logE(log: String) {
        if (isShowLog)
            Log.e(TAG, log)
    }
}
