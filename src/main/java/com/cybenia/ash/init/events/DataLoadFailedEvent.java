/*
 * Carries an optional Error describing a failed data load; the no-argument constructor leaves it
 * null until setError fills it.
 */
package com.cybenia.ash.init.events;

import com.cybenia.ash.toolset.data.result.error.Error;

/**
 * Sent if an error occurs while loading data.
 */
public class DataLoadFailedEvent {
    private Error error;

    public DataLoadFailedEvent() {
    }

    public DataLoadFailedEvent(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
