/*
 * Records, per verification type, the last verification moment as epoch milliseconds in
 * preferences.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences

class VerifyLocalDataSource(val prefs: SharedPreferences) : ILocalDataSource {
    /**
     * Type "x" uses key SP_VERIFY_TIME_x; a type never recorded returns 0.
     */
    fun getVerifyTime(type: String): Long {
        return prefs.getLong(String.format("SP_VERIFY_TIME_%s", type), 0L)
    }

    fun setVerifyTime(type: String) {
        prefs.edit().putLong(String.format("SP_VERIFY_TIME_%s", type), System.currentTimeMillis())
            .apply()
    }
}
