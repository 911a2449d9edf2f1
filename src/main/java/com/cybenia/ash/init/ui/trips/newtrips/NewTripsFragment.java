/*
 * Trips list fragment for assigned trips; it installs a NewTripsUI before the base onViewCreated
 * runs, so the UI is already set during that setup.
 */
package com.cybenia.ash.init.ui.trips.newtrips;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.ui.trips.TripsFragment;

public class NewTripsFragment
        extends TripsFragment
{
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		setUi(new NewTripsUI(this, view));
		super.onViewCreated(view, savedInstanceState);
	}
}
