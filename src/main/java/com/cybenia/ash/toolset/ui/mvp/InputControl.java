package com.cybenia.ash.toolset.ui.mvp;

import com.cybenia.ash.toolset.data.result.error.Error;

/**
 * A form control that a validator reads and marks.
 */
public interface InputControl<T> {
    T getValue();

    void showInlineValidationError(Error error);

    void hideInlineValidationError();

    void focus();
}
