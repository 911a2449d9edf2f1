package com.cybenia.ash.init.events;

/**
 * Indicates that login is complete.
 */
public class AfterLoginEvent {
}
