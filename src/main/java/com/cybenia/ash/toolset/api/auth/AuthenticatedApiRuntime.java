/*
 * Takes an AuthenticatedCall for the implementation to run with its token.
 */
package com.cybenia.ash.toolset.api.auth;

public interface AuthenticatedApiRuntime {
    void enqueue(AuthenticatedCall call);
}
