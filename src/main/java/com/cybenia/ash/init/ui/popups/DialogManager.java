/*
 * Turns app events from the default EventBus into popups for one activity: geofence updates, newly
 * assigned trips, a missing active trip and errors. Each kind of popup is held in a static field,
 * so while one is showing, further events of that kind are dropped; each popup's cancel listener
 * clears the field again. start registers the manager and begins the timed check that prompts for
 * an active trip. release unregisters it and dismisses the new-trip, error and geofence popups.
 * Button handlers dismiss their popup, record MPPStore events and often post follow-up events
 * after a short delay.
 */
package com.cybenia.ash.init.ui.popups;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.location.GeofenceHistory;
import com.cybenia.ash.init.db.mpp.MPPEvent;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateHelper;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.events.DataUpdatedEvent;
import com.cybenia.ash.init.events.GeofenceEvent;
import com.cybenia.ash.init.events.LockEvent;
import com.cybenia.ash.init.events.NewAssignedTripEvent;
import com.cybenia.ash.init.events.NoActiveTripEvent;
import com.cybenia.ash.init.events.ShowErrorEvent;
import com.cybenia.ash.init.notifications.NotificationUtils;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.TripsUI;
import com.cybenia.ash.init.ui.trips.activetrip.update.UpdateActivity;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogManager {

    /**
     * Shared app data: preferences, the active trip and the time of the last no-active-trip
     * prompt.
     */
    protected final Data data = Data.INSTANCE;

    protected final EventBus eventBus;
    protected final AppActivity activity;

    /**
     * These are static, so the one-at-a-time rule spans every DialogManager instance; a non-null
     * value means that popup has been created and not yet dismissed.
     */
    private static AbstractPopupDialog newAssignedTripDialog;
    private static AbstractPopupDialog noActiveTripDialog;
    private static AbstractPopupDialog errorDialog;
    private static AbstractPopupDialog geofenceDialog;

    public DialogManager(AppActivity activity) {
        this.activity = activity;
        this.eventBus = EventBus.getDefault();
    }

    private static void confirmUpdate(TripUpdateHelper updateHelper, Runnable updateRunnable, AbstractPopupDialog popupDialog) {
        // Dismisses first and records an MPP event only when the helper reports a non-zero event
        // type. It then runs the update, which marks the geofence status updated and opens
        // UpdateActivity in confirm mode.
        popupDialog.dismiss();
        if (updateHelper.getMppUpdatedEventType() != 0) {
            MPPStore.addEvent(MPPEventBuilder.Companion.create(updateHelper.getMppUpdatedEventType())
                .details("tripped for " + updateHelper.getMppDetails() + " was Updated")
                .geofence(true)
            );
        }
        updateRunnable.run();
    }

    private void goToNewTrips(AbstractPopupDialog popupDialog) {
        popupDialog.dismiss();
        // Outside MainActivity the current activity is finished; 300 ms later a data event
        // carrying the new-trips drawer item id is posted.
        if (!(activity instanceof MainActivity)) {
            activity.finish();
        }
        postEventDelayed(new DataUpdatedEvent(R.id.main_drawer_navigation_item_new_trips));
    }

    private static void declineActiveTrip(AbstractPopupDialog popupDialog) {
        // Only records the refusal. The popup's dismissal clears noActiveTripDialog and schedules
        // the next check, so the prompt returns after the interval.
        popupDialog.dismiss();
        MPPStore.addEvent(MPPEventBuilder.Companion.create(3)
            .details("denied active trip prompt"));
    }

    private void acceptActiveTrip(AbstractPopupDialog popupDialog) {
        // Records the acceptance, finishes any activity other than MainActivity, then posts the
        // accepted-trips drawer item id 300 ms later.
        popupDialog.dismiss();
        MPPStore.addEvent(MPPEventBuilder.Companion.create(4)
            .details("accepted active trip prompt and was directed to accepted trips screen to choose a trip to activate"));
        if (!(activity instanceof MainActivity)) {
            activity.finish();
        }
        postEventDelayed(new DataUpdatedEvent(R.id.main_drawer_navigation_item_accepted_trips));
    }

    private void showManualUpdatesRequired() {
        // Releases any lock before showing a popup whose only button dismisses it. Clearing
        // geofenceDialog on dismissal lets later geofence events through again.
        eventBus.post(new LockEvent(false));
        geofenceDialog = PopupProvider.showError(activity, activity.getString(R.string.geo_manual_updates_required), false)
            .setPositiveButton(activity.getString(R.string.app_common_action_ok), popupDialog -> {
                dismissManualUpdateDialog(popupDialog);
            })
            .withoutCloseButton();
        geofenceDialog.setCancelListener(new AbstractPopupDialog.OnCancelListener() {
            @Override
            public void onDismissed(AbstractPopupDialog popupDialog) {
                geofenceDialog = null;
            }
        });
        geofenceDialog.showInActivity(activity);
    }

    private static void dismissManualUpdateDialog(AbstractPopupDialog popupDialog) {
        popupDialog.dismiss();
    }

    private void showUpdatePrompt(Trip trip, boolean isManual) {
        // The tracking notification is cancelled on both the manual and the prompted path.
        NotificationUtils.cancelTrackingNotification(activity);
        final Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                GeofenceHistory.setStatusUpdated(trip);

                Intent updateActivityIntent = new Intent(activity, UpdateActivity.class);
                updateActivityIntent.putExtra(Constants.EXTRA_ID, trip.id());
                // Confirm mode is on only for the prompted path; a manual update opens the screen
                // at once with it off.
                updateActivityIntent.putExtra(Constants.EXTRA_CONFIRM_MODE, !isManual);
                activity.startActivity(updateActivityIntent);
            }
        };
        if (isManual) {
            updateRunnable.run();
            return;
        }
        TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, false);

        String tripInfo = TripsHelper.getActiveTripTitle(trip);
        String tripLocation = null;
        // A location line is added only at origin or destination status, so with a title T and an
        // origin named O, the text ends with T, a new line, then O.
        if (TripsHelper.isAtOriginStatus(trip)) {
            tripLocation = trip.getOriginName();
        } else if (TripsHelper.isAtDestStatus(trip)) {
            tripLocation = trip.getDestName();
        }

        if (!TextUtils.isEmpty(tripLocation)) {
            tripInfo = tripInfo + "\n" + tripLocation;
        }

        String geofenceText = activity.getString(R.string.geo_please_update_when_you_have) + " " + tripUpdateHelper.getGeoText() + " ";
        geofenceText += activity.getString(R.string.geo_for_trip_below) + "\n";
        geofenceText += tripInfo;

        // With no close button and no cancelling, these two buttons are the user's only ways to
        // close the prompt.
        geofenceDialog = PopupProvider.showSuccess(activity,
            geofenceText, false)
            .setPositiveButton(activity.getString(R.string.update), popupDialog -> confirmUpdate(tripUpdateHelper, updateRunnable, popupDialog))
            .setNegativeButton(activity.getString(R.string.cancel), popupDialog -> cancelUpdate(tripUpdateHelper, popupDialog))
            .withoutCloseButton();
        geofenceDialog.setCancelListener(new AbstractPopupDialog.OnCancelListener() {
            @Override
            public void onDismissed(AbstractPopupDialog popupDialog) {
                geofenceDialog = null;
            }
        });
        geofenceDialog.showInActivity(activity);
    }

    private void cancelUpdate(TripUpdateHelper updateHelper, AbstractPopupDialog popupDialog) {
        // After undoing the pending update, it refreshes data now and posts a TYPE_OTHER geofence
        // event 300 ms later. onGeofenceEvent turns that event into the manual-updates popup only
        // if geofenceDialog has been cleared by then and a trip is still active.
        popupDialog.dismiss();
        updateHelper.cancelGeofenceUpdate(activity);
        eventBus.post(new DataUpdatedEvent());
        postEventDelayed(new GeofenceEvent(GeofenceEvent.TYPE_OTHER));
    }

    public void release() {
        // Unregistering first stops handlers from opening new popups. It also ends any pending
        // active-prompt chain, which returns early once the manager is unregistered.
        // dismissAllowingStateLoss avoids the exception plain dismiss throws after the activity
        // has saved its state.
        eventBus.unregister(this);

        if (newAssignedTripDialog != null) {
            newAssignedTripDialog.dismissAllowingStateLoss();
            newAssignedTripDialog = null;
        }
        if (errorDialog != null) {
            errorDialog.dismissAllowingStateLoss();
            errorDialog = null;
        }
        if (geofenceDialog != null) {
            geofenceDialog.dismissAllowingStateLoss();
            geofenceDialog = null;
        }
    }

    private void openTripWithDelay(final Trip trip) {
        // Opens the signature screen 500 ms later; the trip may be null when neither the event nor
        // the data holds one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TripsUI.openSignature(activity, trip);
            }
        }, 500);

    }

    public void scheduleActivePromptCheck(boolean fast) {
        // The interval is the preference in minutes with a floor of one, so 0 gives 60000 ms and 5
        // gives 300000 ms.
        long delay = DateTimeUtils.minutesToMillis(Math.max(1, data.getPrefs().getActivePromptMin()));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // The chain stops without rescheduling once the manager is unregistered or the app
                // is locked.
                if (!eventBus.isRegistered(DialogManager.this) || data.getAppLocked()) {
                    return;
                }
                long prevTime = data.getPrevNoActiveTripTime();
                // A prompt last shown at time p fires again only once now reaches p plus the
                // interval. Otherwise the check is rescheduled with the same flag, so a fast chain
                // retries every 100 ms.
                if (prevTime + delay <= currentTime) {
                    eventBus.post(new NoActiveTripEvent());
                } else {
                    scheduleActivePromptCheck(fast);
                }
            }
        }, fast ? 100 : delay);
    }

    public void start() {
        // Register first, since the check skips its work while the manager is not registered.
        eventBus.register(this);
        scheduleActivePromptCheck(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeofenceEvent(GeofenceEvent event) {
        // While a geofence popup is up, every geofence event is ignored, the signature type
        // included; each event that gets past this check first posts an unlock.
        if (geofenceDialog != null) {
            return;
        }
        eventBus.post(new LockEvent(false));
        Trip activeTrip = data.getActiveTrip();

        // The signature type opens the signature screen even with no active trip, and may then
        // get a null trip.
        if (event.getEventType() == GeofenceEvent.TYPE_SIGNATURE) {
            openTripWithDelay(event.getTrip() != null ? event.getTrip() : activeTrip);
            return;
        }

        // With no active trip, the other types lead to the no-active-trip prompt.
        if (activeTrip == null) {
            eventBus.post(new NoActiveTripEvent());
        } else if (event.getEventType() == GeofenceEvent.TYPE_OTHER) {
            showManualUpdatesRequired();
        } else if (event.getEventType() == GeofenceEvent.TYPE_UPDATE) {
            // The skip-prompt flag becomes isManual, which opens UpdateActivity directly. Any
            // other type with an active trip only unlocks.
            showUpdatePrompt(activeTrip, event.getSkipPrompt());
        }
    }

    @Subscribe
    public void onNewAssignedTrip(NewAssignedTripEvent event) {
        // Dropped when assigned-trip notifications are off, when such a popup is already up, or
        // when a trip is active.
        if (!data.getPrefs().getAssignedTripNotify()) {
            return;
        }
        if (newAssignedTripDialog != null) {
            return;
        }
        if (data.hasActiveTrip()) {
            return;
        }
        newAssignedTripDialog = PopupProvider.showSuccess(activity, activity.getString(R.string.trip_new_assigned_trip), false)
            .withoutCloseButton()
            .setNegativeButton(activity.getString(R.string.close), DialogManager::dismissAssignedTripDialog)
            .setPositiveButton(activity.getString(R.string.go), popupDialog -> goToNewTrips(popupDialog))
            .withoutCloseButton();
        newAssignedTripDialog.setCancelListener(new AbstractPopupDialog.OnCancelListener() {
            @Override
            public void onDismissed(AbstractPopupDialog popupDialog) {
                Logger.logObjectError(this, "onDismiss");
                // Closing the popup with either button starts a new active-prompt check at the
                // normal interval.
                newAssignedTripDialog = null;
                scheduleActivePromptCheck(false);
            }
        });
        newAssignedTripDialog.showInActivity(activity);
    }

    private static void dismissAssignedTripDialog(AbstractPopupDialog popupDialog) {
        popupDialog.dismiss();
    }

    @Subscribe
    public void onNoActiveTrip(NoActiveTripEvent event) {
        if (noActiveTripDialog != null) {
            return;
        }
        if (data.hasActiveTrip()) {
            // An active trip needs no prompt, but the timed check keeps running.
            scheduleActivePromptCheck(false);
            return;
        }
        // Stored before showing, so the timed check measures the next prompt from this one.
        data.setPrevNoActiveTripTime(System.currentTimeMillis());
        noActiveTripDialog = PopupProvider.showError(activity, activity.getString(R.string.trip_no_active_trip), false)
            .withoutCloseButton()
            .setNegativeButton(activity.getString(R.string.no), DialogManager::declineActiveTrip)
            .setPositiveButton(activity.getString(R.string.yes), popupDialog -> acceptActiveTrip(popupDialog))
            .withoutCloseButton();
        noActiveTripDialog.setCancelListener(new AbstractPopupDialog.OnCancelListener() {
            @Override
            public void onDismissed(AbstractPopupDialog popupDialog) {
                Logger.logObjectError(this, "onDismiss");
                noActiveTripDialog = null;
                scheduleActivePromptCheck(false);
            }
        });
        noActiveTripDialog.showInActivity(activity);
        MPPStore.addEvent(MPPEventBuilder.Companion.create(2)
            .details("prompted to choose an active trip")
            .mode(MPPEvent.MODE_AUTO));
    }

    @Subscribe
    public void onShowError(ShowErrorEvent event) {
        // Only one error popup at a time; errors that arrive meanwhile are dropped, not queued.
        if (errorDialog != null) {
            return;
        }
        errorDialog = PopupProvider.showError(activity, event.getMessage(), false)
            .withoutCloseButton()
            .setPositiveButton(activity.getString(R.string.app_common_action_ok), DialogManager::dismissErrorDialog)
            .withoutCloseButton();
        errorDialog.setCancelListener(new AbstractPopupDialog.OnCancelListener() {
            @Override
            public void onDismissed(AbstractPopupDialog popupDialog) {
                errorDialog = null;
            }
        });
        errorDialog.showInActivity(activity);
    }

    private static void dismissErrorDialog(AbstractPopupDialog popupDialog) {
        popupDialog.dismiss();
    }

    private void postEventDelayed(final Object event) {
        // Posts the event 300 ms later on the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.post(event);
            }
        }, 300);
    }

}
