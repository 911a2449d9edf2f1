/*
 * Tells the UI whether the menu should be visible; the no-argument constructor gives false.
 */
package com.cybenia.ash.init.events;

/**
 * Notifies UI about hiding/displaying menu
 */
public class ToggleMenuEvent {
    boolean visible;

    public ToggleMenuEvent() {
    }

    public ToggleMenuEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
