package com.cybenia.ash.init.events;

/**
 * Defines whether application is locked or not.
 */
public class LockEvent {
    boolean locked;

    /**
     * Only constructor, so every event states the lock value explicitly.
     */
    public LockEvent(boolean locked) {
        this.locked = locked;
    }

    public boolean getLocked() {
        return locked;
    }
}
