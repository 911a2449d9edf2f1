/*
 * Lists assigned trips using the shared trips list from TripsUI, with its own title and id source.
 * Item actions send acknowledge to a service call plus a logged event, and reject to
 * RejectActivity with the trip id. Any other action goes to the base class. Any DataUpdatedEvent
 * received on the main thread reloads the list through onStarted.
 */
package com.cybenia.ash.init.ui.trips.newtrips;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.IdList;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.events.DataUpdatedEvent;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.trips.TripAdapter;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.TripsUI;
import com.cybenia.ash.init.ui.trips.newtrips.reject.RejectActivity;
import com.cybenia.utils.Logger;

import lombok.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewTripsUI
        extends TripsUI
{
	public NewTripsUI(@NonNull TripsFragment hostFragment, @NonNull View view)
	{
		super(hostFragment, view);
	}

	@Override
	public int getTitleResId() {
		return R.string.main_drawer_navigation_new_trips;
	}

	@Override
	public IdList loadTripIds()
	{
		// RejectUI searches this same assigned list for the trip id it receives.
		return getData().getAssignedTrips();
	}


    /* *********************************************************************************************
	 * Action on Item Click
     * ********************************************************************************************/

	public static void acknowledgeTrip(AppUi appUi, Trip trip)
	{
		// Without the service, nothing is logged or sent.
		if (getTtService() == null) {
			return;
		}

		// The event records the trip title and its id, or 0 when trip is null.
		MPPStore.addEvent(MPPEventBuilder.Companion.create(48)
				.details("acknowledged trip " + TripsHelper.getActiveTripTitle(trip))
				.activeTripId(trip == null ? 0 : trip.id())
		);

		getTtService().acknowledgeTrip(trip);

		// Posted 500 ms later through a Handler on the current thread; onNewTripsUpdated accepts
		// any DataUpdatedEvent, so this list reloads as well.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new DataUpdatedEvent(R.id.main_drawer_navigation_item_accepted_trips));
			}
		}, 500);
	}

	protected void openRejectScreen(Trip trip)
	{
		Logger.logObjectError(this, "onReject: " + trip);

		Intent intent = new Intent(getActivity(), RejectActivity.class);
		// RejectUI reads this extra back and falls back to 0 when it is missing.
		intent.putExtra(Constants.EXTRA_ID, trip.id());
		getActivity().startActivity(intent);
	}

	@Override
	protected boolean onItemAction(int actionCode, Trip trip)
	{
		switch (actionCode)
		{
			// Acknowledge and reject are handled here; any other code goes to the base class.
			case TripAdapter.ACKNOWLEDGE:
			{
				acknowledgeTrip(this, trip);
				return true;
			}
			case TripAdapter.REJECT:
			{
				openRejectScreen(trip);
				return true;
			}
		}
		return super.onItemAction(actionCode, trip);
	}

    /* *********************************************************************************************
     * Event Bus Methods
     * ********************************************************************************************/

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNewTripsUpdated(DataUpdatedEvent event) {
		// The event's item id is not checked, so every update triggers a full reload.
		onStarted();
	}
}
