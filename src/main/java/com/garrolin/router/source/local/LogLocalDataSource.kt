/*
 * Adds nothing to LoginLocalDataSource and inherits every property from it over the same
 * preferences.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences

class LogLocalDataSource(prefs: SharedPreferences) : LoginLocalDataSource(prefs)
