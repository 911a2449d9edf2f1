/*
 * Delegated property that stores an object as one JSON string in SharedPreferences, reusing the
 * string delegate for storage and Gson in both directions.
 */
package com.cybenia.ash.init.db

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private class ObjectPreferenceProperty<T : Any>(
    sharedPreferences: SharedPreferences,
    key: String,
    private val cls: Class<out T>,
    val type: Type
) : ReadWriteProperty<Any, T> {

    var stringValue: String? by sharedPreferences.string(key, null)

    var gson: Gson = GsonBuilder()
        .create()

    /**
     * A missing or empty string, or JSON that Gson cannot parse, yields a new instance from the
     * no-argument constructor of cls. Otherwise the full type is used, so generic types such as
     * lists can be read back.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return if (stringValue.isNullOrEmpty()) {
            cls.newInstance()
        } else {
            var value = cls.newInstance()
            try {
                value = gson.fromJson(stringValue, type)
            } catch (e: Exception) {
                // unparsable stored JSON falls back to a fresh instance
            }
            value
        }
    }

    /**
     * Writing serializes with cls, while reading uses type.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        stringValue = gson.toJson(value, cls)
    }

}

fun <T : Any> obj(sharedPreferences: SharedPreferences, key: String, cls: Class<out T>, type: Type): ReadWriteProperty<Any, T> =
    ObjectPreferenceProperty(sharedPreferences, key, cls, type)
