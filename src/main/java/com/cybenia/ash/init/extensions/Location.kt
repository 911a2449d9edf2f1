/*
 * True only when both altitude and longitude differ from exactly 0.0.
 */
package com.cybenia.ash.init.extensions

import android.location.Location

fun Location.hasCoordinates(): Boolean = altitude != 0.0 && longitude != 0.0
