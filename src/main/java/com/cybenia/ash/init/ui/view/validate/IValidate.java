package com.cybenia.ash.init.ui.view.validate;

/**
 * Contract for a field check; ValidateEditText calls it from validate().
 */
public interface IValidate {
    /**
     * Check fields of view.
     *
     * @return true if the content is valid, false otherwise.
     */
    boolean isValid();
}
