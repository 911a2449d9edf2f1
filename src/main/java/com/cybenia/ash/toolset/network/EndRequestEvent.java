/*
 * Posted when a request ends, pairing a StartRequestEvent; carries no data.
 */
package com.cybenia.ash.toolset.network;

public class EndRequestEvent {
}
