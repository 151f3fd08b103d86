/*
 * Extends DeviceLocalDataSource without members; it is open so WebsocketLocalDataSource can extend
 * it.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences

open class RouterLocalDataSource(prefs: SharedPreferences): DeviceLocalDataSource(prefs) {
}
