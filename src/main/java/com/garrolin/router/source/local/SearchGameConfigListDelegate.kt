/*
 * Saves and restores the search-game configuration list as JSON in SharedPreferences, using the
 * same scheme as the default-list delegate under a different key. Each read parses afresh, so
 * callers get a new list on every access.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.GameSearchConfigBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SearchGameConfigListDelegate(private val preferences: SharedPreferences,
                                            private val key: String?) : ReadWriteProperty<Any, List<GameSearchConfigBean>?> {

    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): List<GameSearchConfigBean>? {
        val json = preferences.getString(key ?: property.name, null)
        return if (!json.isNullOrEmpty()) {
            // A missing or empty string skips Gson and returns null, so a first read on a fresh
            // install yields null.
            gson.fromJson<List<GameSearchConfigBean>>(json, object : TypeToken<List<GameSearchConfigBean>>() {}.type)
        } else {
            null
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<GameSearchConfigBean>?) {
        // apply saves in the background, and an empty list is stored as null, which deletes the
        // entry.
        preferences.edit()
            .putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
            .apply()
    }
}
