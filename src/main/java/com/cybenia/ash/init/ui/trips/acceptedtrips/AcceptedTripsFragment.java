/*
 * Fragment that shows the accepted-trips list through an AcceptedTripsUI.
 */
package com.cybenia.ash.init.ui.trips.acceptedtrips;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.ui.trips.TripsFragment;

public class AcceptedTripsFragment extends TripsFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The UI is set before calling super, so the base onViewCreated already finds it
        // installed.
        setUi(new AcceptedTripsUI(this, view));

        super.onViewCreated(view, savedInstanceState);
    }
}
