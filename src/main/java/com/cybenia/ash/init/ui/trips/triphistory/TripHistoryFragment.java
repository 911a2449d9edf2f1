/*
 * Hosts the trip history screen. It inflates trip_history_fr and attaches a TripHistoryUI to the
 * view before the TripsFragment base setup runs.
 */
package com.cybenia.ash.init.ui.trips.triphistory;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.trips.TripsFragment;

public class TripHistoryFragment extends TripsFragment {

	@Override
    public void onViewCreated(final View view, @Nullable final Bundle b) {
    	setUi(new TripHistoryUI(this, view));
		super.onViewCreated(view, b);
    }

	@Override protected int getLayoutId() {
    	return R.layout.trip_history_fr;
	}
}
