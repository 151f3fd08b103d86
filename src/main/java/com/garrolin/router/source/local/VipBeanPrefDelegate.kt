package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.garrolin.router.bean.VipBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps a VipBean in the preferences as Gson JSON; the property name is the key when none is given.
class VipBeanPrefDelegate(
    private val preferences: SharedPreferences,
    private val key: String?
) :
    ReadWriteProperty<Any, VipBean?> {
    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): VipBean? {
        val content = preferences.getString(key ?: property.name, null)
        // An empty string reads as null; the explicit key wins over the property name.
        return if (content.isNullOrEmpty()) null else gson.fromJson(content, VipBean::class.java)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: VipBean?) {
        // Writing null removes the key; apply() saves in the background.
        val content = if (value == null) null else gson.toJson(value)
        preferences.edit()
            .putString(key ?: property.name, content)
            .apply()
    }
}
