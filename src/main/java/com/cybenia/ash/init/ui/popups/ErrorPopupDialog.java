package com.cybenia.ash.init.ui.popups;

import android.app.Activity;
import android.widget.TextView;

import com.cybenia.ash.init.R;

/**
 * Popup with one message line in the popup_error content layout.
 */
public class ErrorPopupDialog extends AbstractPopupDialog {

    TextView messageView;

    public ErrorPopupDialog() {
        contentLayoutResId = R.layout.popup_error;
    }

    /**
     * The activity argument is not used. The message is kept in the arguments, so a recreated
     * dialog still has it, and shown only once the views are built.
     */
    public static ErrorPopupDialog create(Activity activity, String message) {
        ErrorPopupDialog errorPopupDialog = new ErrorPopupDialog();
        errorPopupDialog.setMessage(message);
        return errorPopupDialog;
    }

    @Override
    protected void bindContent() {
        messageView = (TextView) rootView.findViewById(R.id.popup_error_text);
        // If the layout has no message view, the message simply isn't shown.
        if (messageView != null) {
            messageView.setText(getMessage());
        }
    }

}
