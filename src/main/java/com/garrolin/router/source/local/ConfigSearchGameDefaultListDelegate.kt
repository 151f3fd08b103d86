/*
 * Backs a nullable list property with a preferences string. Writes encode the list with Gson, and
 * reads decode it through a type token.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.garrolin.router.bean.GameSearchConfigBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps the list as JSON; a null or empty list clears the stored value.
class ConfigSearchGameDefaultListDelegate(
    private val preferences: SharedPreferences,
    private val key: String?,
) : ReadWriteProperty<Any, List<GameSearchConfigBean>?> {

    private val gson = Gson()

    override fun getValue(thisRef: Any, property: KProperty<*>): List<GameSearchConfigBean>? {
        // Falls back to the property's own name when no key was given.
        val json = preferences.getString(key ?: property.name, null)
        // A stored empty string also reads back as null, so a cleared entry and an empty list look
        // the same to callers.
        return if (json.isNullOrEmpty()) null else gson.fromJson(
            json,
            ConfigSearchGameDefaultListTypeToken().type
        )
    }

    override fun setValue(
        thisRef: Any,
        property: KProperty<*>,
        value: List<GameSearchConfigBean>?,
    ) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit()
            .putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
            .apply()
    }
}
