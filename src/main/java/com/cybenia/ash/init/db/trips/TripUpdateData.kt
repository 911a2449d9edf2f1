/*
 * Carries the inputs for one trip status update: the action, the trip's dspSeq and optional
 * location, container, weight, note and time fields. TripUpdateParamsHelper reads these to build
 * the request parameters.
 */
package com.cybenia.ash.init.db.trips

import com.cybenia.ash.init.db.IdItem
import com.cybenia.ash.init.db.location.LocationData
import java.util.Date

/**
 * Custom trip update params. For future request use.
 */
class TripUpdateData(val action: TripUpdateAction, val dspSeq: Int) : IdItem() {

    /**
     * Taken from the clock at construction, as the low 32 bits of the millisecond count.
     */
    private val id = System.currentTimeMillis().toInt()

    var locationData: LocationData? = null

    var container: String? = null

    var container1: String? = null

    var container2: String? = null

    var chassis: String? = null

    var seal: String? = null

    var weight: String? = null

    var weightType: String? = null

    var tareWight: String? = null

    var tareWightType: String? = null

    var booking: String? = null

    var pieces: String? = null

    var dispatcherNote: String? = null

    var dateTime: Date? = null

    override fun id(): Int {
        return id
    }

    /**
     * A null argument keeps the location already set.
     */
    fun setLocation(location: LocationData?) {
        if (location != null) {
            this.locationData = location
        }
    }
}
