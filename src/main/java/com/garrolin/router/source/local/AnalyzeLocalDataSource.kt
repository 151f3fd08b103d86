/*
 * A local data source type that declares no properties of its own.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences

class AnalyzeLocalDataSource(prefs: SharedPreferences) : ILocalDataSource
