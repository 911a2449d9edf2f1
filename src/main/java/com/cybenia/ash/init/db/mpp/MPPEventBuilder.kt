/*
 * Wraps one MPPEvent and sets its fields through chained calls, starting from create with the
 * given type and manual mode. build hands back that same instance, so later builder calls still
 * change the returned event.
 */
package com.cybenia.ash.init.db.mpp

class MPPEventBuilder(private val item: MPPEvent) {

    fun activeTripId(activeTripId: Int): MPPEventBuilder {
        item.dspSeq = activeTripId
        return this
    }

    fun mode(mode: Int): MPPEventBuilder {
        item.mode = mode
        return this
    }

    fun build(): MPPEvent {
        return item
    }

    /**
     * A null is stored as an empty string, so toJSON keeps the details key.
     */
    fun details(details: String?): MPPEventBuilder {
        item.details = details ?: ""
        return this
    }

    fun geofence(geofenceEvent: Boolean): MPPEventBuilder {
        item.geofenceEvent = geofenceEvent
        return this
    }

    companion object {
        fun create(eventType: Int): MPPEventBuilder {
            val item = MPPEvent()
            item.eventType = eventType
            item.mode = MPPEvent.MODE_MANUAL
            return MPPEventBuilder(item)
        }
    }
}
