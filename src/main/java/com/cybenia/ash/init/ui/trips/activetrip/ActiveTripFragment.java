/*
 * Fragment for the single active trip; it sets an ActiveTripUI before the base onViewCreated runs.
 */
package com.cybenia.ash.init.ui.trips.activetrip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.ui.trips.TripsFragment;

public class ActiveTripFragment extends TripsFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setUi(new ActiveTripUI(this, view));
        super.onViewCreated(view, savedInstanceState);
    }
}
