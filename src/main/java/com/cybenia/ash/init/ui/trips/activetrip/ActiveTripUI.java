/*
 * Shows the one active trip by reusing the accepted-trips screen with extra per-item actions.
 * loadTripIds returns at most the active trip and stores it in activeTrip. onDataLoaded then uses
 * that field to expand the first row, or to post a menu toggle when no trip is active.
 * deactivateTrip clears the stored active trip and can trigger an accepted-trips reload.
 */
package com.cybenia.ash.init.ui.trips.activetrip;

import android.content.Intent;
import android.view.View;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.IdList;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.events.DataUpdatedEvent;
import com.cybenia.ash.init.events.ToggleMenuEvent;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.trips.TripAdapter;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.acceptedtrips.AcceptedTripsUI;
import com.cybenia.ash.init.ui.trips.activetrip.update.UpdateActivity;

import lombok.NonNull;

import org.greenrobot.eventbus.EventBus;

public class ActiveTripUI extends AcceptedTripsUI {

    /**
     * Only loadTripIds assigns this: the active trip, or null when none is active.
     */
    protected Trip activeTrip;

    public ActiveTripUI(@NonNull TripsFragment hostFragment, @NonNull View view) {
        super(hostFragment, view);
    }

    @Override
    public int getTitleResId() {
        return R.string.main_drawer_navigation_active_trip;
    }

    @Override
    protected boolean onItemAction(int actionId, Trip item) {
        // Deactivate reloads, update container opens the update screen in chassis mode and update
        // in the other mode; the rest go to AcceptedTripsUI, so activate and send message still
        // work.
        switch (actionId) {
            case TripAdapter.DEACTIVATE:
                deactivateTrip(item, true);
                break;
            case TripAdapter.UPDATE_CONTAINER:
                openUpdateScreen(getActivity(), item, true);
                break;
            case TripAdapter.UPDATE:
                openUpdateScreen(getActivity(), item, false);
                break;
            default:
                return super.onItemAction(actionId, item);
        }
        return true;
    }

    /**
     * The intent carries the trip id and the chassis-mode flag, and manual update mode is always
     * set to true.
     */
    public static void openUpdateScreen(AppActivity activity, Trip item, boolean isChassisMode) {
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra(Constants.EXTRA_ID, item.id());
        intent.putExtra(Constants.EXTRA_UPDATE_CONTAINER_CHASSIS_MODE, isChassisMode);
        intent.putExtra(Constants.EXTRA_MANUAL_UPDATE_MODE, true);
        activity.startActivity(intent);
    }

    @Override
    public void onStarted() {
        super.onStarted();
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();

        // Position 0 is expanded because loadTripIds puts the active trip in as the only item.
        if (adapter != null && activeTrip != null) {
            adapter.setExpandedPosition(0);
        }

        if (activeTrip == null) {
            eventBus.post(new ToggleMenuEvent(true));
        }
    }

    public static void deactivateTrip(Trip trip, boolean forceReloadData) {

        MPPStore.addEvent(MPPEventBuilder.Companion.create(51).details("deactivated trip " + TripsHelper.getActiveTripTitle(trip)).activeTripId(trip == null ? 0 : trip.id()));

        AppUi.getData().setActiveTrip(null);
        // The reload event names the accepted-trips item, and AcceptedTripsUI subscribers answer
        // it by re-running onStarted.
        if (forceReloadData)
            EventBus.getDefault().post(new DataUpdatedEvent(R.id.main_drawer_navigation_item_accepted_trips));
    }

    @Override
    public IdList loadTripIds() {
        IdList trips = new IdList();
        activeTrip = AppUi.getData().getActiveTrip();
        if (AppUi.getData().hasActiveTrip()) {
            trips.add(activeTrip);
        }
        return trips;
    }
}
