/*
 * Plain state holder for geofence handling: update flags, the last prompt time and the trip update
 * action involved.
 */
package com.cybenia.ash.init.db.location

import com.cybenia.ash.init.db.trips.TripUpdateAction

class GeofenceHistoryItem {
    var manualUpdate: Boolean = false
    var statusUpdated: Boolean = false
    var lastPromptTime: Long = 0
    var action: TripUpdateAction? = null
    var empty: Boolean = false
}
