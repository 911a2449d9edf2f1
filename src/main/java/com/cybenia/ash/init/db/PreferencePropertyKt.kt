package com.cybenia.ash.init.db

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

/**
 * Helper functions to create valid [PreferenceProperty] objects by passing getter and setter method
 *
 */
fun SharedPreferences.boolean(
    key: String,
    defaultValue: Boolean = false
): ReadWriteProperty<Any, Boolean> =
    PreferenceProperty(this, key, defaultValue, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)

/**
 * Int preference delegate; an absent key reads as defaultValue, which is 0 unless given.
 */
fun SharedPreferences.int(
    key: String,
    defaultValue: Int = 0
): ReadWriteProperty<Any, Int> =
    PreferenceProperty(this, key, defaultValue, SharedPreferences::getInt, SharedPreferences.Editor::putInt)

/**
 * Long counterpart of int; the default literal 0 is widened to Long.
 */
fun SharedPreferences.long(
    key: String,
    defaultValue: Long = 0
): ReadWriteProperty<Any, Long> =
    PreferenceProperty(this, key, defaultValue, SharedPreferences::getLong, SharedPreferences.Editor::putLong)

/**
 * Nullable String delegate; with the default null, an unset key reads back as null rather than an
 * empty string.
 */
fun SharedPreferences.string(
    key: String,
    defaultValue: String? = null
): ReadWriteProperty<Any, String?> =
    PreferenceProperty(this, key, defaultValue, SharedPreferences::getString, SharedPreferences.Editor::putString)
