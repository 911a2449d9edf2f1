package com.cybenia.ash.toolset.ui.validator;

import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.ui.mvp.InputControl;

import java.util.ArrayList;

import lombok.NonNull;

/**
 * ValueValidator aggregator for single control.
 * ValueValidator chain is being traversed until first validation error;
 * if all ended correctly - no errors appeared.
 */
public final class InputControlValidator<ValueType> {

    @NonNull
    private final InputControl<ValueType> inputControl;

    private final ArrayList<ValueValidator<ValueType>> validators =
            new ArrayList<>();


    public InputControlValidator(
            @NonNull InputControl<ValueType> inputControl) {
        this.inputControl = inputControl;
    }


    public void addValidator(@NonNull ValueValidator<ValueType> validator) {
        validators.add(validator);
    }

    public Result<Void> validate() {
        // The value is read once and the same instance is passed to every validator in the chain.
        ValueType inputControlValue = inputControl.getValue();

        for (ValueValidator<ValueType> validator : validators) {
            Result<Void> validationResult = validator.validate(
                    inputControlValue);

            if (!validationResult.isSuccess()) {
                // Validation error occurred

                inputControl.showInlineValidationError(
                        validationResult.getError());

                // Focus moves to the failing control so the user lands on the field to correct.
                inputControl.focus();

                return validationResult;
            }
        }

        // Reached only when every validator passed, clearing any error shown by an earlier failed
        // validation.
        inputControl.hideInlineValidationError();

        // All validators ended without any errors
        return new Result<>(null);
    }


}
