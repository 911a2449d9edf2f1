/*
 * Lists the accepted trips other than the active one and turns a chosen trip into the active trip.
 * activateTrip can first check the trip's workflow. It then deactivates any current active trip,
 * clears geofence history, resets the origin-bound and pickup states to 1, stores the trip, logs
 * an event and posts a menu toggle. Any data update event reloads the list through onStarted.
 */
package com.cybenia.ash.init.ui.trips.acceptedtrips;

import android.text.TextUtils;
import android.view.View;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.IdList;
import com.cybenia.ash.init.db.location.GeofenceHistory;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.LocationState;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateHelper;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.events.DataUpdatedEvent;
import com.cybenia.ash.init.events.ToggleMenuEvent;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.TripAdapter;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.TripsUI;
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripUI;

import lombok.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcceptedTripsUI extends TripsUI {

    public AcceptedTripsUI(@NonNull TripsFragment hostFragment, @NonNull View view) {
        super(hostFragment, view);
    }

    @Override
    public int getTitleResId() {
        return R.string.main_drawer_navigation_accepted_trips;
    }

    public static void activateTrip(AppUi ui, Trip trip, boolean validate) {

        // Passing validate as false skips the workflow check and its error popup entirely.
        if (validate && !validateWorkflow(ui, trip)) {
            return;
        }

        // The old trip is deactivated without a reload, so its deactivation event is logged before
        // this activation.
        if (AppUi.getData().hasActiveTrip()) {
            ActiveTripUI.deactivateTrip(AppUi.getData().getActiveTrip(), false);
        }

        GeofenceHistory.clear();

        AppUi.getData().setOriginBoundState(LocationState.NONE);
        AppUi.getData().setPickupState(LocationState.NONE);

        AppUi.getData().setActiveTrip(trip);

        // When trip is null, which is possible only with validate false, the logged trip id is 0.
        MPPStore.addEvent(MPPEventBuilder.Companion.create(50).details("activated trip " + TripsHelper.getActiveTripTitle(trip)).activeTripId(trip != null ? trip.id() : 0));

        EventBus.getDefault().post(new ToggleMenuEvent(true));
    }

    /**
     * Returns true when the trip has a non-empty workflow; otherwise it shows the error in a popup
     * on the ui's activity and returns false.
     */
    private static boolean validateWorkflow(AppUi ui, Trip trip) {

        new TripUpdateHelper(trip, false);

        String error = "";

        if (TextUtils.isEmpty(trip.getWorkflow())) {
            error = "Trip workflow is empty";
        }

        if (TextUtils.isEmpty(error)) {
            return true;
        }

        PopupProvider.showError(ui.getActivity(), error, true);

        return false;
    }

    /**
     * Activate activates the tapped trip with validation, and send message forwards to the
     * messages icon; other ids fall through to TripsUI.
     */
    @Override
    protected boolean onItemAction(int actionId, Trip item) {
        switch (actionId) {
            case TripAdapter.ACTIVATE:
                activateTrip(this, item, true);
                return true;
            case TripAdapter.SEND_MESSAGE:
                messagesIcon.onClick();
                return true;
        }

        return super.onItemAction(actionId, item);
    }

    @Override
    public IdList loadTripIds() {
        return AppUi.getData().getAcceptedTripsWithoutActive();
    }

    /**
     * Any DataUpdatedEvent, whatever item it names, restarts this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptedTripsUpdated(DataUpdatedEvent e) {
        onStarted();
    }
}
