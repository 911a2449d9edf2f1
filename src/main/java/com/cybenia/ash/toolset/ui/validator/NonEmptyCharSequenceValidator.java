/*
 * Checks that a CharSequence is non-empty, returning either a successful Result or one carrying an
 * EMPTY_VALUE error whose localizer shows the given string resource.
 */
package com.cybenia.ash.toolset.ui.validator;

import android.text.TextUtils;

import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.data.result.error.LocalizerDumbTemplate;

public final class NonEmptyCharSequenceValidator
        implements ValueValidator<CharSequence> {

    private final int errorMessageResId;


    /**
     * @param errorMessageResId text resource identifier, which will be
     *                          displayed in case of error
     */
    public NonEmptyCharSequenceValidator(int errorMessageResId) {
        this.errorMessageResId = errorMessageResId;
    }


    @Override
    public Result<Void> validate(CharSequence charSequence) {
        // TextUtils.isEmpty is true for both null and zero-length input, so a null control value
        // also fails.
        if (TextUtils.isEmpty(charSequence)) {
            final Error error = ErrorDomainsValidator.EMPTY_VALUE.error()
                    .localizer(new LocalizerDumbTemplate(errorMessageResId))
                    .build();

            return new Result<>(error);
        }

        // A Result built from a null error signals success.
        return new Result<>(null);
    }
}
