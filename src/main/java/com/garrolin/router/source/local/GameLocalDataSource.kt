/*
 * Exposes the cached router and phone game lists, the single saved phone game and the search-game
 * configuration as properties backed by SharedPreferences, on top of those inherited from
 * LoginLocalDataSource. Each read goes through a delegate that parses the stored JSON, and each
 * write serializes the value and saves it under a fixed key.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.garrolin.router.ext.string

open class GameLocalDataSource(prefs: SharedPreferences) : LoginLocalDataSource(prefs) {

    var routerGameList by RouterGameListDelegate(prefs, key = ILocalDataSource.SP_ROUTER_GAME_LIST)

    var phoneGameList by PhoneGameListDelegate(prefs, key = ILocalDataSource.SP_PHONE_GAME_LIST)

    var phoneGame by PhoneGameDelegate(prefs, key = ILocalDataSource.SP_PHONE_GAME)

    /**
     * Kept under its own key, separate from the two configuration lists below, so updating either
     * list does not touch it.
     */
    var searchGameConfigModified by prefs.string(key = ILocalDataSource.SP_SEARCH_GAME_CONFIG_MODIFIED)

    var searchGameConfigList by SearchGameConfigListDelegate(prefs, key = ILocalDataSource.SP_SEARCH_GAME_CONFIG_LIST)

    var searchGameConfigDefaultList by SearchGameConfigDefaultListDelegate(
        prefs,
        key = ILocalDataSource.SP_SEARCH_GAME_CONFIG_DEFAULT_LIST
    )
}
