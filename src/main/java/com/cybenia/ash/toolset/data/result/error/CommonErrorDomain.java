/*
 * Two generic error domains; each matches errors carrying that same constant and starts an Error
 * builder preset with itself.
 */
package com.cybenia.ash.toolset.data.result.error;

import lombok.NonNull;

public enum CommonErrorDomain implements ErrorDomain {
    UNKNOWN, RELEASE_ASSERTION;

    @Override
    public boolean isErrorDomain(@NonNull Error error) {
        // Domains compare by identity, so only an error built with this exact constant matches.
        return this == error.getErrorDomain();
    }

    @Override
    public Error.ErrorBuilder error() {
        return Error.builder()
                .errorDomain(CommonErrorDomain.this);
    }
}
