/*
 * Hosts the trip details screen: onCreate builds a TripDetailsUI over the screen_root view and a
 * DialogManager, which onStart starts and onStop releases, so the manager only runs while the
 * screen is visible.
 */
package com.cybenia.ash.init.ui.trips.details;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;
import com.cybenia.ash.init.ui.popups.DialogManager;

/**
 * Trip Details Screen
 * {@link TripDetailsUI}
 */
public class TripDetailsActivity extends AppActionBarActivity {
	protected DialogManager dialogManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ui = new TripDetailsUI(this, findViewById(R.id.screen_root));
		dialogManager = new DialogManager(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		dialogManager.start();
	}

	@Override
	protected void onStop()
	{
		dialogManager.release();
		super.onStop();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.trip_details;
	}
}
