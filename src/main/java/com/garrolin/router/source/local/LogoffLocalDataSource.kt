/*
 * Reuses LoginLocalDataSource's stored token, login flag and user, adding no members.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences

class LogoffLocalDataSource(prefs: SharedPreferences): LoginLocalDataSource(prefs) {
}
