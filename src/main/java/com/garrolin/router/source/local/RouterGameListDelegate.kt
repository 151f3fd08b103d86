/*
 * Keeps the router game list in SharedPreferences as a JSON array of GameBean for a delegated
 * property. Reads decode with Gson, and writes encode and save asynchronously with apply.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolin.router.bean.GameBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class RouterGameListDelegate(private val preferences: SharedPreferences,
                                      private val key: String?) : ReadWriteProperty<Any, List<GameBean>?> {

    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): List<GameBean>? {
        // Uses the given key if there is one and otherwise the property name, so two keyless
        // properties with the same name would share one entry.
        val json = preferences.getString(key ?: property.name, null)
        return if (!json.isNullOrEmpty()) {
            gson.fromJson<List<GameBean>>(json, object : TypeToken<List<GameBean>>() {}.type)
        } else {
            null
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<GameBean>?) {
        // Null and empty lists are both written as null and removed, so both come back as null on
        // the next read.
        preferences.edit()
            .putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
            .apply()
    }
}
