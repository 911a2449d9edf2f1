/*
 * True only when both latitude and longitude differ from exactly 0.0.
 */
package com.cybenia.ash.init.extensions

import android.location.Location

fun Location.hasCoordinates(): Boolean = latitude != 0.0 && longitude != 0.0
