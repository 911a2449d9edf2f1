/*
 * Error domain for validation failures: EMPTY_VALUE starts error builders tagged with itself and
 * recognises an error as its own when that error's domain is this same constant.
 */
package com.cybenia.ash.toolset.ui.validator;

import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.data.result.error.ErrorDomain;

import lombok.NonNull;

public enum ErrorDomainsValidator implements ErrorDomain {

    EMPTY_VALUE;


    @Override
    public boolean isErrorDomain(@NonNull Error error) {
        return this == error.getErrorDomain();
    }


    @Override
    public Error.ErrorBuilder error() {
        return Error.builder()
                .errorDomain(this);
    }
}
