/*
 * Carries a geofence prompt's type, an optional trip and a skip-prompt flag to EventBus
 * subscribers; every constructor delegates to the three-argument one, with trip null and
 * skipPrompt false by default.
 */
package com.cybenia.ash.init.events;

import com.cybenia.ash.init.db.trips.Trip;

/**
 * Posted when a geofence prompt has to be handled.
 */
public class GeofenceEvent {
    /**
     * Type codes that GeofenceManager compares when building notification text; the no-argument
     * constructor leaves eventType at 0, which matches none of them.
     */
    public static final int TYPE_UPDATE = 1;
    public static final int TYPE_SIGNATURE = 2;
    public static final int TYPE_OTHER = 8;

    int eventType;
    boolean skipPrompt;
    Trip trip;

    public GeofenceEvent() {
    }

    public GeofenceEvent(int eventType) {
        this(eventType, false);
    }

    public GeofenceEvent(Trip trip, int eventType) {
        this(trip, eventType, false);
    }

    public GeofenceEvent(int eventType, boolean skipPrompt) {
        this(null, eventType, skipPrompt);
    }

    public GeofenceEvent(Trip trip, int eventType, boolean skipPrompt) {
        this.eventType = eventType;
        this.skipPrompt = skipPrompt;
        this.trip = trip;
    }

    public int getEventType() {
        return eventType;
    }

    public Trip getTrip() {
        return trip;
    }

    public boolean getSkipPrompt() {
        return skipPrompt;
    }
}
