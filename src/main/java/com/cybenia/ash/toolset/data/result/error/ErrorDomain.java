/*
 * An error family that tells whether an Error belongs to it and starts builders for new ones.
 */
package com.cybenia.ash.toolset.data.result.error;

public interface ErrorDomain {
    boolean isErrorDomain(Error error);

    Error.ErrorBuilder error();
}
