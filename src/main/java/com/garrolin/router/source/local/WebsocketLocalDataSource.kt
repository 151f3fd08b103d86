/*
 * Adds a stored show-all-devices flag to the RouterLocalDataSource hierarchy.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.garrolin.router.ext.boolean

class WebsocketLocalDataSource(prefs: SharedPreferences) : RouterLocalDataSource(prefs) {
    var isShowAllDevice: Boolean by prefs.boolean("SP_IS_SHOW_ALL_DEVICE")
}
