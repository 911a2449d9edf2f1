/*
 * Groups network failures into error domains and offers factories that return partly filled Error
 * builders, each already tagged with its domain and, where given, a code or debug description;
 * callers finish them with build().
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.data.result.error.ErrorDomain;

public final class NetworkErrors {

    public static class HttpCodes {
        public static final int _400_BAD_REQUEST = 400;
        public static final int _401_UNAUTHORIZED = 401;
        public static final int _403_FORBIDDEN = 403;
        public static final int _404_NOT_FOUND = 404;
    }

    public enum Domain implements ErrorDomain {
        GENERIC,
        CONNECTION,
        UNAUTHORIZED,
        HTTP,
        PARSER,
        PROTOCOL;

        @Override
        public Error.ErrorBuilder error() {
            // Every error started here carries this constant as its domain, and isErrorDomain
            // later matches on that by identity.
            return Error.builder().errorDomain(this);
        }

        @Override
        public boolean isErrorDomain(Error error) {
            return this == error.getErrorDomain();
        }
    }

    public static Error.ErrorBuilder generic(String debugDescription) {
        return Domain.GENERIC.error().debugDescription(debugDescription);
    }

    public static Error.ErrorBuilder connection() {
        return Domain.CONNECTION.error();
    }

    /**
     * For HTTP errors the code is the response status, for example 401 with the server's status
     * message as debug text.
     */
    public static Error.ErrorBuilder http(int code, String debugDescription) {
        return Domain.HTTP.error().code(code).debugDescription(debugDescription);
    }

    public static Error.ErrorBuilder parser() {
        return Domain.PARSER.error();
    }

    public static Error.ErrorBuilder protocol(long code) {
        return Domain.PROTOCOL.error().code(code);
    }
}
