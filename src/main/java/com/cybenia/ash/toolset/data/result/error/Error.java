/*
 * Immutable error value. The builder collects the four fields, with each setter returning the
 * builder for chaining, and build() copies them into a new Error. A field that is never set stays
 * null, or zero for the code.
 */
package com.cybenia.ash.toolset.data.result.error;

/**
 * A failure: its domain, a domain-specific code, a text for logs and an optional localizer for
 * the user's text. Built through builder(), which Kotlin callers use too.
 */
public final class Error {
    private final ErrorDomain errorDomain;
    private final long code;
    private final String debugDescription;
    private final Localizer localizer;

    /**
     * Copies the builder's fields when build() is called, so later builder changes do not reach an
     * Error that was already built.
     */
    private Error(ErrorBuilder builder) {
        this.errorDomain = builder.errorDomain;
        this.code = builder.code;
        this.debugDescription = builder.debugDescription;
        this.localizer = builder.localizer;
    }

    /**
     * Each call returns a fresh builder with every field unset.
     */
    public static ErrorBuilder builder() {
        return new ErrorBuilder();
    }

    public ErrorDomain getErrorDomain() {
        return errorDomain;
    }

    public String getDebugDescription() {
        return debugDescription;
    }

    public static final class ErrorBuilder {
        private ErrorDomain errorDomain;
        private long code;
        private String debugDescription;
        private Localizer localizer;

        public ErrorBuilder errorDomain(ErrorDomain errorDomain) {
            this.errorDomain = errorDomain;
            return this;
        }

        public ErrorBuilder code(long code) {
            this.code = code;
            return this;
        }

        public ErrorBuilder debugDescription(String debugDescription) {
            this.debugDescription = debugDescription;
            return this;
        }

        public ErrorBuilder localizer(Localizer localizer) {
            this.localizer = localizer;
            return this;
        }

        /**
         * A builder can be reused: each build() makes a separate Error from whatever fields are
         * set at that moment.
         */
        public Error build() {
            return new Error(this);
        }
    }
}
