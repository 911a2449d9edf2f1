/*
 * Popup that shows a plain-text success message in the popup_success layout. The message is stored
 * when the dialog is created and written in bindContent into the text view, if the layout has one;
 * otherwise bindContent writes nothing.
 */
package com.cybenia.ash.init.ui.popups;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cybenia.ash.init.R;

public class SuccessPopupDialog extends AbstractPopupDialog
{

    @BindView(R.id.popup_success_text)
    @Nullable
    TextView mSuccessView;

    public SuccessPopupDialog()
    {
        contentLayoutResId = R.layout.popup_success;
    }


    /**
     * The message is kept in the arguments, so a recreated dialog still has it.
     */
    public static SuccessPopupDialog newInstance(Activity context, String message)
    {
        SuccessPopupDialog d = new SuccessPopupDialog();
        d.setMessage(message);

        return d;
    }


    @Override
    protected void bindContent()
    {
        if(mSuccessView != null) {
            mSuccessView.setText(getMessage());
        }
    }
}
