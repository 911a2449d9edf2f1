package com.cybenia.ash.toolset.network;

/**
 * Posted when a request starts; each is matched by an EndRequestEvent.
 */
public class StartRequestEvent {
}
