/*
 * Maps Kotlin delegated properties onto single SharedPreferences keys. Each read calls the
 * supplied getter with the key and default, and each write opens an editor, calls the setter and
 * saves with apply. The factory extensions bind the matching SharedPreferences getter and Editor
 * putter for Boolean, Int, Long and nullable String.
 */
package com.cybenia.ash.init.db

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceProperty<T>(
    private val sharedPreferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val getter: SharedPreferences.(String, T) -> T,
    private val setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
) : ReadWriteProperty<Any, T> {

    /**
     * If the key holds a value of another type, the SharedPreferences getter throws
     * ClassCastException.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>) =
        sharedPreferences.getter(key, defaultValue)

    /**
     * apply updates memory at once, so the next read sees the value, while the disk write happens
     * in the background.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
        sharedPreferences.edit().setter(key, value).apply()
}

/**
 * Helper functions to create valid [PreferenceProperty] objects by passing getter and setter method
 *
 */
fun SharedPreferences.boolean(
    key: String,
    defaultValue: Boolean = false
): ReadWriteProperty<Any, Boolean> =
    PreferenceProperty(this, key, defaultValue, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)

fun SharedPreferences.int(
    key: String,
    defaultValue: Int = 0
): ReadWriteProperty<Any, Int> =
    PreferenceProperty(this, key, defaultValue, SharedPreferences::getInt, SharedPreferences.Editor::putInt)

fun SharedPreferences.long(
    key: String,
    defaultValue: Long = 0
): ReadWriteProperty<Any, Long> =
    PreferenceProperty(this, key, defaultValue, SharedPreferences::getLong, SharedPreferences.Editor::putLong)

/**
 * With the null default, an absent key reads as null, and assigning null through putString removes
 * the key.
 */
fun SharedPreferences.string(
    key: String,
    defaultValue: String? = null
): ReadWriteProperty<Any, String?> =
    PreferenceProperty(this, key, defaultValue, SharedPreferences::getString, SharedPreferences.Editor::putString)
