package com.cybenia.ash.toolset.ui.validator;

import java.util.ArrayList;

import lombok.NonNull;

/**
 * Encapsulates logic related to form-holding fragments; control controls,
 * i.e. validate them before form is submitted.
 */
public final class FormValidator {

    private final ArrayList<InputControlValidator<?>> controlsValidators;


    public FormValidator() {
        controlsValidators = new ArrayList<>();
    }

    public void addControlsValidator(
            @NonNull InputControlValidator<?> controlValidator) {
        controlsValidators.add(controlValidator);
    }


    /**
     * Validate every control via its validator.
     * Stops at the first invalid control; that control's inline error
     * is shown by its validator.
     *
     * @return true if no validation errors.
     */
    public boolean validate() {
        // Validators run in the order they were added, so earlier controls are checked and focused
        // first.
        for (InputControlValidator<?> validator : controlsValidators) {
            if (!validator.validate().isSuccess()) {
                // Returning early leaves later controls unvalidated, so any stale inline error on
                // them stays visible.
                return false;
            }
        }

        // An empty form has nothing to check and is always valid.
        return true;
    }
}
