package com.cybenia.ash.init.events;

/**
 * Indicates that active trip does not exist currently.
 */
public class NoActiveTripEvent {
}
