/*
 * Shows a non-cancellable "app locked" popup over the host activity while the app is locked, and
 * removes it on unlock. start registers this object on the default EventBus and replays the stored
 * lock flag, so a screen that starts while locked shows the popup at once. stop unregisters and
 * dismisses the popup. onLock receives LockEvent on the main thread and opens or closes the popup.
 */
package com.cybenia.ash.init.ui.popups;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.events.LockEvent;
import com.cybenia.ash.init.ui.base.AppActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockManager
{

    protected final AppActivity activity;
    protected final EventBus eventBus;
    /**
     * Static, so it is shared by every LockManager instance and at most one lock popup exists at a
     * time. It is cleared by dismissDialog or by the popup's cancel listener.
     */
    private static AbstractPopupDialog currentDialog;
    private boolean bypassLock;


    public LockManager(AppActivity activity)
    {
        this.activity = activity;
        eventBus = EventBus.getDefault();
    }


    private void dismissDialog()
    {
        if(currentDialog != null) {
            currentDialog.dismissAllowingStateLoss();
            currentDialog = null;
        }
    }


    public void start()
    {
        eventBus.register(this);

        if(Data.INSTANCE.getAppLocked())
            onLock(new LockEvent(true));
    }


    public void stop()
    {
        eventBus.unregister(this);
        dismissDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLock(LockEvent event)
    {
        if(event.getLocked()) {
            // With bypass set, a lock event resets the stored flag instead of showing the popup.
            if(bypassLock) {
                Data.INSTANCE.setAppLocked(false);
                return;
            }

            // Keeps repeated lock events from stacking popups.
            if(currentDialog == null) {
                currentDialog = PopupProvider.showSimple(activity, activity.getString(R.string.app_locked), false)
                        .withoutCloseButton();
                currentDialog.setCancelListener(new AbstractPopupDialog.OnCancelListener() {
                    @Override
                    public void onDismissed(AbstractPopupDialog dialog) {
                        currentDialog = null;
                    }
                });
                currentDialog.showInActivity(activity);
            }
        }
        else {
            dismissDialog();
        }
    }


    public void setBypassLock(boolean bypassLock)
    {
        this.bypassLock = bypassLock;
    }
}
