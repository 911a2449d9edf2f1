package com.cybenia.ash.init.ui.popups;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.cybenia.ash.init.R;

/**
 * A simple popup showing an HTML message with clickable links
 */
public class SimplePopupDialog extends AbstractPopupDialog
{

    @BindView(R.id.popup_simple_text)
    TextView mTextView;

    public SimplePopupDialog()
    {
        contentLayoutResId = R.layout.popup_simple;
    }


    /**
     * The context argument is not used; message is kept in the arguments, so a recreated dialog
     * still has it, and rendered later in bindContent.
     */
    public static SimplePopupDialog newInstance(Activity context, String message)
    {
        SimplePopupDialog d = new SimplePopupDialog();
        d.setMessage(message);

        return d;
    }


    @Override
    protected void bindContent()
    {
        String message = getMessage();
        // The one-argument fromHtml is deprecated from API 24, so newer devices pass the legacy
        // mode flag for the same output.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTextView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTextView.setText(Html.fromHtml(message));
        }
        mTextView.setClickable(true);
        // Needed so links in the HTML respond to taps; without a movement method they render but
        // do nothing.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
