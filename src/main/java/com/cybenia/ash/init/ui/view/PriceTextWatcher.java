/*
 * Keeps an EditText holding a value followed by a space and PriceUtils.CURRENCY_SIGN, and rewrites
 * the text after every edit. The watcher removes itself before calling setText and adds itself
 * back afterwards, so its own rewrite does not trigger it again. When the sign is missing,
 * everything from the first space on is dropped and " " plus the sign is added. For example,
 * deleting the sign from "12 " followed by the sign leaves "12 ", and the text becomes "12", a
 * space and the sign again. After each rewrite the cursor goes to the index of the first sign
 * minus one, which is the space, so typing continues right after the number.
 */
package com.cybenia.ash.init.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cybenia.utils.PriceUtils;

public class PriceTextWatcher implements TextWatcher {
    private EditText editText;

    public PriceTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.removeTextChangedListener(this);

        String newText = s.toString();
        if (!newText.contains(PriceUtils.CURRENCY_SIGN)) {
            if (newText.contains(" ")) {
                newText = newText.substring(0, newText.indexOf(" "));
            }

            newText = newText + " " + PriceUtils.CURRENCY_SIGN;
        } else {
            // This is the index of the last character of the last sign. Any characters typed after
            // it are cut off.
            int startPosition = newText.lastIndexOf(PriceUtils.CURRENCY_SIGN) + (PriceUtils.CURRENCY_SIGN.length() - 1);
            if (startPosition < newText.length() - 1) {
                startPosition++;
                newText = newText.substring(0, startPosition);
            }

            // position of the character just before the currency sign
            startPosition = newText.lastIndexOf(PriceUtils.CURRENCY_SIGN) + (PriceUtils.CURRENCY_SIGN.length() - 1) - 1;
            // If the character checked here is not a space, for example when the user deleted the
            // space before the sign, the value is cut at the first space or else at the sign, and
            // " " plus the sign is added back.
            if (newText.length() > startPosition && startPosition > -1 && newText.charAt(startPosition) != ' ') {
                startPosition = newText.indexOf(" ");
                if (startPosition > -1) {
                    newText = newText.substring(0, startPosition);
                } else {
                    startPosition = newText.indexOf(PriceUtils.CURRENCY_SIGN);
                    if (startPosition > -1) {
                        newText = newText.substring(0, startPosition);
                    }
                }

                newText = newText + " " + PriceUtils.CURRENCY_SIGN;
            }

        }

        editText.setText(newText);
        if (newText.indexOf(PriceUtils.CURRENCY_SIGN) - 1 > -1) {
            editText.setSelection(newText.indexOf(PriceUtils.CURRENCY_SIGN) - 1);
        }

        editText.addTextChangedListener(this);
    }
}
