/*
 * Persists a list of GameBean as JSON under one SharedPreferences key for use as a delegated
 * property. getValue parses the string through a TypeToken, and setValue serializes the list and
 * saves it with apply.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.GameBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PhoneGameListDelegate(private val preferences: SharedPreferences,
                                     private val key: String?) : ReadWriteProperty<Any, List<GameBean>?> {

    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): List<GameBean>? {
        val json = preferences.getString(key ?: property.name, null)
        return if (!json.isNullOrEmpty()) {
            // The anonymous TypeToken subclass keeps the element type, so Gson builds GameBean
            // items rather than generic maps.
            gson.fromJson<List<GameBean>>(json, object : TypeToken<List<GameBean>>() {}.type)
        } else {
            null
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<GameBean>?) {
        // An empty list is saved as null, which removes the key, so reading it back yields null
        // rather than an empty list.
        preferences.edit()
            .putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
            .apply()
    }
}
