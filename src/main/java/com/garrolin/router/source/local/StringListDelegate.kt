/*
 * Keeps a list of strings in SharedPreferences as one JSON string, for use as a property delegate.
 * The key is the given key, or the property name when that is null.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringListDelegate constructor(
    private val preferences: SharedPreferences,
    private val key: String?
) : ReadWriteProperty<Any, List<String>?> {

    private val gson = Gson()

    override fun getValue(thisRef: Any, property: KProperty<*>): List<String>? {
        val propertyValue = preferences.getString(key ?: property.name, null)
        return when {
            // Missing or empty stored text reads back as null.
            propertyValue.isNullOrEmpty() -> null
            else -> gson.fromJson(propertyValue, StringListTypeToken().type)
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<String>?) {
        // Null or empty lists are written as null, which removes the key.
        preferences.edit().putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value)).apply()
    }

}
