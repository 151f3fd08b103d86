/*
 * A local data source whose behaviour all comes from LoginLocalDataSource.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences

class ActivityLocalDataSource(prefs: SharedPreferences) : LoginLocalDataSource(prefs)
