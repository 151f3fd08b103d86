package com.garrolin.router.source.local

import android.content.SharedPreferences
import com.google.gson.Gson
import com.garrolin.router.bean.UserBean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Keeps a UserBean in the preferences as Gson JSON; the property name is the key when none is given.
class UserBeanPrefDelegate(
    private val preferences: SharedPreferences,
    private val key: String?
) :
    ReadWriteProperty<Any, UserBean?> {
    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): UserBean? {
        val content = preferences.getString(key ?: property.name, null)
        // An empty string reads as null, the same as a missing key.
        return if (content.isNullOrEmpty()) null else gson.fromJson(content, UserBean::class.java)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: UserBean?) {
        // Writing null passes null to putString, which removes the key; apply() saves in the
        // background.
        val content = if (value == null) null else gson.toJson(value)
        preferences.edit()
            .putString(key ?: property.name, content)
            .apply()
    }
}
