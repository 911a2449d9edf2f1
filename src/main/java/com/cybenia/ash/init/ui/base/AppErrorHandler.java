/*
 * Turns errors passed to handleError by the EventBus-backed base handler into an error popup shown
 * on the owning activity. Only connection errors and errors that have a debug description produce
 * a popup.
 */
package com.cybenia.ash.init.ui.base;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.handlers.errors.AbstractErrorHandler;
import com.cybenia.ash.init.ui.popups.AbstractPopupDialog;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.toolset.network.NetworkErrors;

import org.greenrobot.eventbus.EventBus;

/**
 * Common app implementation for error handling
 */
public class AppErrorHandler extends AbstractErrorHandler {

    private AppActivity activity;

    public AppErrorHandler(AppActivity activity, EventBus eventBus) {
        super(eventBus);
        this.activity = activity;
    }

    @Override
    protected void handleError(com.cybenia.ash.toolset.data.result.error.Error error) {
        // Connection-domain errors always show one fixed network message, whatever their details.
        if (NetworkErrors.Domain.CONNECTION.isErrorDomain(error)) {
            showErrorDialog(activity.getString(R.string.error_network));
        }
        else {
            String debugDescription = error.getDebugDescription();
            // An error with no debug description shows nothing.
            if (debugDescription != null) {
                // A description containing the parser's "no root element" text is swapped for a
                // readable XML parse message; any other description is shown as it is.
                if (debugDescription.contains("no root element")) {
                    debugDescription = activity.getString(R.string.error_parse_xml_response);
                }
                showErrorDialog(debugDescription);
            }
        }
    }

    private void showErrorDialog(final String message) {
        // The close button is removed, so the OK button, which only dismisses the popup, closes
        // it.
        PopupProvider
                .showError(activity, message, false)
                .withoutCloseButton()
                .setNegativeButton(activity.getString(android.R.string.ok),
                        new AbstractPopupDialog.OnNegativeListener() {
                            @Override
                            public void onClickNegative(AbstractPopupDialog popupDialog) {
                                popupDialog.dismiss();
                            }
                        })
                .showInActivity(activity);
    }
}
