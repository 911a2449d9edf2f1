/*
 * Checks whether location can be used and steers the user to fix it. isLocationReady returns false
 * when the TT service is absent, when location services are mandatory for a session but tracking
 * is off, or when fine or coarse permission is missing, and then opens a popup or
 * AllowUseLocationActivity if the context is an AppActivity and that activity is not yet created.
 * startLocationCheck runs the check only without a session or when location services are
 * mandatory, and ignores the result.
 */
package com.cybenia.ash.init.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.location.AllowUseLocationActivity;
import com.cybenia.ash.init.ui.location.AllowUseLocationUI;
import com.cybenia.utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Provides the methods for checking the availability of Location support.
 */
public class LocationStatusUpdater {
	private static final String GPS_PROVIDER = "gps";
	public static final int REQUEST_CODE_LOCATION = 1001;

	private EventBus eventBus;

	/**
	 * Uses to check if the needed location services and permissions are available.
	 */
	public static boolean isLocationReady(Context context) {

		// Null for a non-activity context; both UI calls below sit behind the same instanceof
		// test, so activity is non-null there.
		AppActivity activity = context instanceof AppActivity ? (AppActivity) context : null;
		if (AppUi.getTtService() == null) {
			return false;
		}

		TTService.Companion companion = TTService.Companion;

		if (companion.hasSession() && Data.INSTANCE.getPrefs().getLocationServicesMandatory() && !companion.currentService().isLocationTracking()) {
			if (context instanceof AppActivity && !AllowUseLocationActivity.created) {
				AllowUseLocationUI.showLocationServicesMandatoryPopup(activity);
			}
			return false;
		}

		// Both permissions are required; either one missing fails the check.
		if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
			|| ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			String tag = context.getClass().getSimpleName();
			Logger.logObjectError(tag, "Location permissions not given.");
			if (context instanceof AppActivity && !AllowUseLocationActivity.created) {
				activity.startActivity(new Intent(activity, AllowUseLocationActivity.class));
			}
			return false;

		}
		return true;
	}

	public void startLocationCheck(Context context, EventBus eventBus) throws SecurityException {
		this.eventBus = eventBus;

		if (AppUi.getTtService() == null) {
			return;
		}
		// With a session and optional location services, no check runs.
		if ( !TTService.Companion.hasSession() || Data.INSTANCE.getPrefs().getLocationServicesMandatory()) {
			isLocationReady(context);
		}
	}
}
