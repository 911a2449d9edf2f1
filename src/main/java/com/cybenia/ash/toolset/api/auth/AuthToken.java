package com.cybenia.ash.toolset.api.auth;

/**
 * The token a runtime hands to its calls.
 */
public interface AuthToken {
}
