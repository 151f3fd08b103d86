/*
 * Stores a list of DeviceBean in SharedPreferences as one JSON string, so it can back a delegated
 * property. The key is the given key, or the property name when that is null.
 */
package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.garrolin.router.bean.DeviceBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DeviceBeanListDelegate constructor(
    private val preferences: SharedPreferences,
    private val key: String?
) : ReadWriteProperty<Any, List<DeviceBean>?> {

    private val gson = Gson()

    override fun getValue(thisRef: Any, property: KProperty<*>): List<DeviceBean>? {
        val propertyValue = preferences.getString(key ?: property.name, null)
        return when {
            // A missing or empty stored string reads back as null, never as an empty list.
            propertyValue.isNullOrEmpty() -> null
            else -> gson.fromJson(propertyValue, DeviceBeanListTypeToken().type)
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<DeviceBean>?) {
        // Null or empty lists are written as null, which removes the key, so both read back as
        // null.
        preferences.edit().putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value)).apply()
    }

}
