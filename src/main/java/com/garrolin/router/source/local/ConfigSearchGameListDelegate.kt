/*
 * Stores a nullable list of search-game configs as a JSON string in preferences and decodes it
 * again on every read.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.garrolin.router.bean.GameSearchConfigBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps the list as JSON; a null or empty list clears the stored value.
class ConfigSearchGameListDelegate(
    private val preferences: SharedPreferences,
    private val key: String?,
) : ReadWriteProperty<Any, List<GameSearchConfigBean>?> {

    private val gson = Gson()

    override fun getValue(thisRef: Any, property: KProperty<*>): List<GameSearchConfigBean>? {
        val json = preferences.getString(key ?: property.name, null)
        // The type token keeps the element type that erasure would drop, so Gson builds
        // GameSearchConfigBean objects rather than generic maps.
        return if (json.isNullOrEmpty()) null else gson.fromJson(json, ConfigSearchGameListTypeToken().type)
    }

    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: List<GameSearchConfigBean>?,
    ) {
        // apply() updates memory at once and writes to disk in the background, so an immediate
        // read sees the new value.
        preferences.edit()
            .putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
            .apply()
    }
}
