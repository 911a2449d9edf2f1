/*
 * Reports whether GPS is on; enabled is static, so each constructor call overwrites the single
 * value that every instance, getEnabled and copyState read.
 */
package com.cybenia.ash.init.events;

public class GPSStateUpdatedEvent {

    public static boolean enabled;

    public GPSStateUpdatedEvent() {
        this(false);
    }

    public GPSStateUpdatedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public static GPSStateUpdatedEvent copyState() {
        return new GPSStateUpdatedEvent(enabled);
    }

    public boolean getEnabled() {
        return enabled;
    }
}
