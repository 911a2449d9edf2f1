/*
 * Adds on-demand validation to an edit text and shows an error background when the check fails.
 * The constructor reads the error drawable from attributes and installs a default validator that
 * needs non-empty text. It also remembers the background set at that moment as the normal one and
 * registers a text watcher. validate() runs the validator and applies the error background or the
 * normal one. Any later edit restores the normal background, so the error look lasts only until
 * the user types. Every background swap keeps the current padding.
 */
package com.cybenia.ash.init.ui.view.validate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.view.SelectionEditText;

/**
 * This view is intended to extend users editText by validation ability.
 * When validation fails, the error background from the ValidateEditText styleable attribute is shown;
 * any text change restores the normal background.
 *
 * @see SelectionEditText
 */
public class ValidateEditText extends SelectionEditText {

    /**
     * -1 means the attribute was absent; errorBackground then stays null and applyErrorBackground
     * does nothing.
     */
    private int         errorBackgroundResId = -1;
    private Drawable    errorBackground      = null;
    private Drawable    normalBackground     = null;
    private IValidate   validator;

    public ValidateEditText(Context context) {
        this(context, null);
    }

    public ValidateEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidateEditText(Context context, AttributeSet attrs, int defStyle) {
        // A defStyle of 0 falls back to the platform editTextStyle attribute, so the view keeps
        // the standard edit text styling.
        super(context, attrs, (defStyle == 0 ? android.R.attr.editTextStyle : defStyle));
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // The TypedArray must be recycled below.
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.ValidateEditText, 0, 0);
        // The resource id is assigned and tested in one expression; the drawable is loaded only
        // when the attribute gave an id.
        if ((this.errorBackgroundResId = styledAttrs.getResourceId(R.styleable.ValidateEditText_validateErrorBackground, -1)) != -1)
            this.errorBackground = getResources().getDrawable(this.errorBackgroundResId);

        styledAttrs.recycle();

        // This default treats any non-empty text as valid, for example " " passes and "" fails;
        // setValidator can replace it, and passing null makes validate() always succeed.
        validator = new IValidate() {
            @Override
            public boolean isValid() {
                return !getText().toString().isEmpty();
            }
        };

        // Captured after the super constructor has applied style and attributes; this exact
        // drawable is what later restores put back.
        normalBackground = getBackground();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears an error state left by a failed validate(), without re-running
                // the validator.
                restoreNormalBackground();
            }
        });
    }

    private void restoreNormalBackground() {
        // Skips the swap when the saved normal drawable is already the current background.
        if (normalBackground != null && !getBackground().equals(normalBackground))
            setBackgroundKeepPadding(normalBackground);
    }

    private void setBackgroundKeepPadding(Drawable drawable) {
        // Setting a background can replace padding with the drawable's own padding, so the current
        // values are saved first and reapplied after.
        int left    = getPaddingLeft(),
            top     = getPaddingTop(),
            right   = getPaddingRight(),
            bottom  = getPaddingBottom();

        setBackground(drawable);
        setPadding(left, top, right, bottom);
    }

    private void applyErrorBackground() {
        if (null != this.errorBackground) {
            setBackgroundKeepPadding(this.errorBackground);
        }
    }

    /**
     * Returns true when no validator is set; otherwise the result of isValid() picks the
     * background before returning.
     */
    public boolean validate() {
        if (null != this.validator) {
            if (this.validator.isValid()) {
                restoreNormalBackground();
                return true;
            }
            applyErrorBackground();
            return false;
        }
        return true;
    }

    //
    // PUBLIC PROPERTIES
    //

    public IValidate getValidator() { return this.validator; }

    /**
     * @param validate Object of Validate interface to handler validation event.
     */
    public void setValidator(IValidate validate) {
        this.validator = validate;
    }

}
