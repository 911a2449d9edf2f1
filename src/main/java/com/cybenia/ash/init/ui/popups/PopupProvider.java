/*
 * Static helpers that build the app's popup dialogs and show them through the activity's support
 * fragment manager when asked. Each show method creates its dialog, shows it only when show is
 * true, and returns it. Callers such as LockManager and SplashActivity pass false, then configure
 * the dialog and show it themselves. showQueue chains dialogs through a static pending list, so
 * each one opens when the previous one is dismissed.
 */
package com.cybenia.ash.init.ui.popups;

import com.cybenia.ash.init.ui.base.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class PopupProvider
{

    /**
     * Queue shared by all showQueue calls; dialogs are taken from the front.
     */
    private static List<AbstractPopupDialog> pendingDialogs = new ArrayList<>();


    public static ErrorPopupDialog showError(AppActivity activity, String message, boolean show)
    {
        ErrorPopupDialog dialog = ErrorPopupDialog.create(activity, message);
        if(show) {
            dialog.show(activity.getSupportFragmentManager(),
                    ErrorPopupDialog.class.getSimpleName());
        }
        return dialog;
    }


    public static SimplePopupDialog showSimple(AppActivity activity, String message, boolean show)
    {
        SimplePopupDialog dialog = SimplePopupDialog.newInstance(activity, message);
        if(show) {
            dialog.show(activity.getSupportFragmentManager(),
                    SimplePopupDialog.class.getSimpleName());
        }
        return dialog;
    }


    public static SuccessPopupDialog showSuccess(AppActivity activity, String message, boolean show)
    {
        SuccessPopupDialog dialog = SuccessPopupDialog.newInstance(activity, message);
        if(show) {
            dialog.show(activity.getSupportFragmentManager(),
                    SuccessPopupDialog.class.getSimpleName());
        }
        return dialog;
    }


    public static void showQueue(AppActivity activity, List<AbstractPopupDialog> dialogs)
    {
        if(dialogs == null || dialogs.isEmpty())
            return;
        // For dialogs A, B and C the list becomes [A,B,C]. A is removed and shown with tag suffix
        // 2. Dismissing A removes B first and then reads the size, so B gets suffix 1 and C later
        // gets suffix 0.
        pendingDialogs.addAll(dialogs);

        AbstractPopupDialog currentDialog = pendingDialogs.remove(0);

        for(AbstractPopupDialog d : dialogs) {
            d.setCancelListener(new AbstractPopupDialog.OnCancelListener() {
                @Override
                public void onDismissed(AbstractPopupDialog dialog)
                {
                    // Nothing more opens once the queue is empty.
                    if(!pendingDialogs.isEmpty()) {
                        // Uses the dismissed dialog's fragment manager, so the next popup appears
                        // in the same host.
                        pendingDialogs.remove(0).show(dialog.getFragmentManager(),
                                AbstractPopupDialog.class.getSimpleName() + pendingDialogs.size());
                    }
                }
            });
        }

        currentDialog.show(activity.getSupportFragmentManager(),
                AbstractPopupDialog.class.getSimpleName() + pendingDialogs.size());
    }


    public static SimplePopupDialog showNotImplemented(AppActivity activity)
    {
        return showSimple(activity, "Not Implemented", true);
    }

}
