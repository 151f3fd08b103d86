/*
 * Keeps search-game config in preferences, with a string under one key and two JSON-encoded lists
 * under others. Each value is read or written on every property access.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.garrolin.router.ext.string

class ConfigLocalDataSource(prefs: SharedPreferences) : ILocalDataSource {

    var searchGameConfigModified by prefs.string("SP_SEARCH_GAME_CONFIG_MODIFIED")

    var searchGameConfigList by ConfigSearchGameListDelegate(
        prefs,
        "SP_SEARCH_GAME_CONFIG_LIST",
    )

    var searchGameConfigDefaultList by ConfigSearchGameDefaultListDelegate(
        prefs,
        "SP_SEARCH_GAME_CONFIG_DEFAULT_LIST",
    )

}
