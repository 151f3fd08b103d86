/*
 * Saves and restores the default search-game configuration as a JSON list of GameSearchConfigBean
 * in SharedPreferences. It is used as a delegated property, so plain reads and assignments of that
 * property go through Gson here.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.GameSearchConfigBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SearchGameConfigDefaultListDelegate(private val preferences: SharedPreferences,
                                                   private val key: String?) : ReadWriteProperty<Any, List<GameSearchConfigBean>?> {

    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): List<GameSearchConfigBean>? {
        val json = preferences.getString(key ?: property.name, null)
        return if (!json.isNullOrEmpty()) {
            // Without the TypeToken, Gson would not know the list's element type at runtime and
            // would not produce GameSearchConfigBean objects.
            gson.fromJson<List<GameSearchConfigBean>>(json, object : TypeToken<List<GameSearchConfigBean>>() {}.type)
        } else {
            null
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<GameSearchConfigBean>?) {
        // An empty list and null both remove the key, so callers must treat a null result as
        // meaning no saved entries.
        preferences.edit()
            .putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
            .apply()
    }
}
