/*
 * Turns SharedPreferences entries into Kotlin property delegates: each function returns a
 * ReadWriteProperty whose getter reads one entry and whose setter writes it through edit() and
 * apply(). The entry key is the explicit key argument, or the delegated property's name when that
 * argument is null. The typed variants call the matching SharedPreferences getter and putter,
 * while the Gson variants store the value as a JSON string and parse it back on each read. Because
 * writes use apply(), they are visible at once to reads on the same SharedPreferences object,
 * while the disk write happens later.
 */
package com.garrolin.router.ext

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The caller supplies the storage calls as extension lambdas, for example getter = { k, d ->
 * getInt(k, d) } and setter = { k, v -> putInt(k, v) }. The setter must return the Editor so that
 * apply() can be chained after it.
 */
fun <T> SharedPreferences.delegate(
    key: String? = null,
    defaultValue: T,
    getter: SharedPreferences.(key: String, default: T) -> T,
    setter: SharedPreferences.Editor.(key: String, value: T) -> SharedPreferences.Editor
) = object : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // With no key, `var count by prefs.delegate(...)` reads and writes the entry named
        // "count".
        return getter(key ?: property.name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        edit().setter(key ?: property.name, value).apply()
    }
}

/**
 * Its body is the same as delegate's, so nullability comes only from the T the caller picks, such
 * as String? with a null defaultValue.
 */
fun <T> SharedPreferences.delegateNullable(
    key: String? = null,
    defaultValue: T,
    getter: SharedPreferences.(key: String, default: T) -> T,
    setter: SharedPreferences.Editor.(key: String, value: T) -> SharedPreferences.Editor
) = object : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return getter(key ?: property.name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        edit().setter(key ?: property.name, value).apply()
    }
}

/**
 * The value is stored as a Gson JSON string. A missing key or an empty string reads back as
 * defaultValue.
 */
inline fun <reified T> SharedPreferences.delegateGson(
    key: String? = null,
    defaultValue: T
) = object : ReadWriteProperty<Any, T?> {
    // One Gson instance is created per delegate object and reused for every read and write through
    // it.
    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): T? {
        val value = getString(key ?: property.name, null)
        return if (value.isNullOrEmpty()) {
            defaultValue
        } else {
            // T::class.java is usable only because T is reified. It passes the raw class, so any
            // type arguments of T are not given to Gson; the list and map variants use TypeToken
            // to keep them.
            gson.fromJson(value, T::class.java)
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
        // Passing null to putString clears the entry, so the next read finds no string and returns
        // defaultValue.
        edit().putString(key ?: property.name, if (value == null) null else gson.toJson(value))
            .apply()
    }
}

inline fun <reified T> SharedPreferences.delegateGsonList(
    key: String? = null
) = object : ReadWriteProperty<Any, List<T>?> {
    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): List<T>? {
        val value = getString(key ?: property.name, null)
        return if (value.isNullOrEmpty()) {
            null
        } else {
            // The anonymous TypeToken subclass is created inside an inline function, so the
            // reified element type is filled in at each call site and Gson builds elements of that
            // type.
            gson.fromJson(value, object : TypeToken<List<T>>() {}.type)
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: List<T>?) {
        // An empty list is stored as null, which clears the entry. Writing emptyList() therefore
        // reads back as null, not as an empty list.
        edit().putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
            .apply()
    }
}

inline fun <reified K, reified V> SharedPreferences.delegateGsonMap(
    key: String? = null
) = object : ReadWriteProperty<Any, Map<K, V>?> {
    private val gson = Gson()
    override fun getValue(thisRef: Any, property: KProperty<*>): Map<K, V>? {
        val value = getString(key ?: property.name, null)
        return if (value.isNullOrEmpty()) {
            null
        } else {
            // As with the list variant, the reified K and V are captured by the TypeToken so Gson
            // gets both the key type and the value type.
            gson.fromJson(value, object : TypeToken<Map<K, V>>() {}.type)
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Map<K, V>?) {
        // An empty or null map clears the entry, so it reads back as null.
        edit().putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
            .apply()
    }
}

/**
 * A missing key returns defValue, which is 0 by default. The long, float and boolean variants
 * below follow the same pattern with their own typed calls.
 */
fun SharedPreferences.int(key: String? = null, defValue: Int = 0) =
    object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int {
            return getInt(key ?: property.name, defValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            edit().putInt(key ?: property.name, value).apply()
        }
    }

fun SharedPreferences.long(key: String? = null, defValue: Long = 0) =
    object : ReadWriteProperty<Any, Long> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Long {
            return getLong(key ?: property.name, defValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            edit().putLong(key ?: property.name, value).apply()
        }
    }

fun SharedPreferences.float(key: String? = null, defValue: Float = 0F) =
    object : ReadWriteProperty<Any, Float> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Float {
            return getFloat(key ?: property.name, defValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) {
            edit().putFloat(key ?: property.name, value).apply()
        }
    }

fun SharedPreferences.boolean(key: String? = null, defValue: Boolean = false) =
    object : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
            return getBoolean(key ?: property.name, defValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            edit().putBoolean(key ?: property.name, value).apply()
        }
    }

/**
 * Setting null clears the entry, so the next read returns defValue.
 */
fun SharedPreferences.string(key: String? = null, defValue: String? = null) =
    object : ReadWriteProperty<Any, String?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String? {
            return getString(key ?: property.name, defValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
            edit().putString(key ?: property.name, value).apply()
        }
    }

/**
 * The set is passed directly to getStringSet and putStringSet, so a missing key returns defValue,
 * which is null by default.
 */
fun SharedPreferences.stringSet(key: String? = null, defValue: MutableSet<String>? = null) =
    object : ReadWriteProperty<Any, MutableSet<String>?> {
        override fun getValue(thisRef: Any, property: KProperty<*>): MutableSet<String>? {
            return getStringSet(key ?: property.name, defValue)
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: MutableSet<String>?) {
            edit().putStringSet(key ?: property.name, value).apply()
        }
    }


/**
 * Unlike delegateGson, a missing or empty entry reads as null here, and defValue is not used on
 * the read path.
 */
inline fun <reified T> SharedPreferences.data(key: String? = null, defValue: T? = null) =
    object : ReadWriteProperty<Any, T?> {
        private val gson = Gson()
        override fun getValue(thisRef: Any, property: KProperty<*>): T? {
            val value = getString(key ?: property.name, null)
            return if (value.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(value, T::class.java)
            }
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
            edit().putString(key ?: property.name, if (value == null) null else gson.toJson(value))
                .apply()
        }
    }

inline fun <reified T> SharedPreferences.list(key: String? = null) =
    object : ReadWriteProperty<Any, MutableList<T>?> {
        private val gson = Gson()
        override fun getValue(thisRef: Any, property: KProperty<*>): MutableList<T>? {
            val value = getString(key ?: property.name, null)
            return if (value.isNullOrEmpty()) {
                null
            } else {
                // A MutableList TypeToken keeps the reified element type, so Gson builds elements
                // of T rather than generic maps.
                gson.fromJson(value, object : TypeToken<MutableList<T>>() {}.type)
            }
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: MutableList<T>?) {
            // Writing an empty list clears the entry, so it reads back as null.
            edit().putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
                .apply()
        }
    }

inline fun <reified K, reified V> SharedPreferences.map(key: String? = null) =
    object :
        ReadWriteProperty<Any, MutableMap<K, V>?> {
        private val gson = Gson()
        override fun getValue(thisRef: Any, property: KProperty<*>): MutableMap<K, V>? {
            val value = getString(key ?: property.name, null)
            return if (value.isNullOrEmpty()) {
                null
            } else {
                gson.fromJson(
                    value,
                    object : TypeToken<MutableMap<K, V>?>() {}.type
                )
            }
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: MutableMap<K, V>?) {
            // Writing an empty map clears the entry, so the next read returns null.
            edit().putString(key ?: property.name, if (value.isNullOrEmpty()) null else gson.toJson(value))
                .apply()
        }
    }
