/*
 * Stores one GameBean as a JSON string in SharedPreferences so that a class can declare it as a
 * delegated property. Reads parse the saved string with Gson and writes serialize it and save with
 * apply. When no key is given, the property name is used as the key.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.garrolin.router.bean.GameBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PhoneGameDelegate(private val preferences: SharedPreferences,
                                 private val key: String?) : ReadWriteProperty<Any, GameBean?> {
    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): GameBean? {
        val json = preferences.getString(key ?: property.name, null)
        // Both a missing and an empty string read as null and never reach Gson.
        return if (!json.isNullOrEmpty()) {
            gson.fromJson(json, GameBean::class.java)
        } else {
            null
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: GameBean?) {
        // Writing null stores a null string, which removes the key, so a later read returns null.
        preferences.edit()
            .putString(key ?: property.name, value?.let { gson.toJson(it) })
            .apply()
    }
}
