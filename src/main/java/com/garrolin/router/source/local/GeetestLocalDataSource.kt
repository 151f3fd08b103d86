/*
 * Declares a local data source with no members of its own, typed as ILocalDataSource.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences

class GeetestLocalDataSource(prefs: SharedPreferences) : ILocalDataSource
