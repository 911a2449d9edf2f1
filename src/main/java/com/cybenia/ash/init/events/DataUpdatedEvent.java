package com.cybenia.ash.init.events;

/**
 * In case of updating status of the data EventBus is triggered.
 * In order to differentiate types of the data changes there is a field value.
 */
public class DataUpdatedEvent {
    int value;

    public DataUpdatedEvent() {
        // Defaults to 0, so subscribers must not read 0 as a distinct change type unless it was
        // posted that way.
        this(0);
    }

    public DataUpdatedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
