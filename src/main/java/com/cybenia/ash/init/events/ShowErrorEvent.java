package com.cybenia.ash.init.events;

/**
 * Occurs in case application needs to display an error message to user.
 */
public class ShowErrorEvent {
    /**
     * Null until setMessage is called.
     */
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
