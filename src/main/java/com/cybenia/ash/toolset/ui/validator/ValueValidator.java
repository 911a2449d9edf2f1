/*
 * Checks one value and reports the outcome as a Result without data.
 */
package com.cybenia.ash.toolset.ui.validator;

import com.cybenia.ash.toolset.data.result.Result;

public interface ValueValidator<T> {
    Result<Void> validate(T value);
}
