package com.cybenia.ash.init.db.location

import android.location.Location
import com.cybenia.ash.init.db.IdItem

/**
 * One GPS fix as the app stores and sends it; an empty instance (no fix time) is not ok.
 */
class LocationData() : IdItem() {
    var id: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var accuracy: Float = 0f
    var speed: Float = 0f
    var time: Long = 0L

    constructor(location: Location) : this() {
        latitude = location.latitude
        longitude = location.longitude
        accuracy = location.accuracy
        speed = location.speed
        time = location.time
    }

    val isOk: Boolean
        get() = time > 0 && (latitude != 0.0 || longitude != 0.0)

    /** Distance in meters. */
    fun distanceTo(other: LocationData): Float {
        val results = FloatArray(1)
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results)
        return results[0]
    }

    override fun id(): Int = id

    override fun toString(): String = "($latitude, $longitude) accuracy:$accuracy speed:$speed time:$time"
}
