/*
 * An ILocalDataSource that declares no members of its own over the given preferences.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences

class VersionLocalDataSource(prefs: SharedPreferences) : ILocalDataSource {
}
