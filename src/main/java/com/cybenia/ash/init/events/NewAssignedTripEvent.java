package com.cybenia.ash.init.events;

/**
 * Occurs in case a new trip is assigned to the user.
 */
public class NewAssignedTripEvent {
}
