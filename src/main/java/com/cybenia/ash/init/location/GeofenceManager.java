/*
 * Turns location updates into trip status changes. onLocationUpdate, active only between start and
 * stop, keeps the no-active-trip notification in step with the active trip, advances origin-bound
 * and pickup states stored in Data, honours a defend period from GeofenceHistory, and tests the
 * geofence matching the trip's next action. A hit goes to handleGeofenceTrigger, which logs MPP
 * events, records the prompt time, and either sends the update to TTService once
 * validateMandatoryFields passes or asks the user via an event or notification.
 */
package com.cybenia.ash.init.location;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.location.GeofenceHistory;
import com.cybenia.ash.init.db.location.GeofenceHistoryItem;
import com.cybenia.ash.init.db.location.LocationData;
import com.cybenia.ash.init.db.logs.LogStore;
import com.cybenia.ash.init.db.mpp.MPPEvent;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.LocationState;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateData;
import com.cybenia.ash.init.db.trips.TripUpdateHelper;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.events.GeofenceEvent;
import com.cybenia.ash.init.notifications.NotificationUtils;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.utils.Logger;
import com.cybenia.utils.SafeConvertUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Checks location data against the geofences of the active trip.
 *
 * If the trip status has automatic geofence updates, the status is updated through TTService.
 * Otherwise a {@link GeofenceEvent} is posted (app in foreground) or a local notification is shown,
 * and the user updates the status manually.
 */

public class GeofenceManager {

	/**
	 * Latest location with non-zero latitude and longitude; an auto update attaches it to its
	 * TripUpdateData.
	 */
	private LocationData lastLocation;
	private final EventBus eventBus;
	private final Context context;
	private Data appData;
	/**
	 * Advanced to the current time at the end of onLocationUpdate only after more than
	 * Constants.INTERVAL_FIFTEEN_SECONDS_MS has passed since the last advance.
	 */
	long lastUpdateTime = 0;

	/**
	 * Set by start and cleared by stop; while false, onLocationUpdate returns before changing any
	 * state.
	 */
	private boolean running;
	/**
	 * True while the no-active-trip notification is up, so it is posted once, not on every update,
	 * and cancelled when a trip appears.
	 */
	private boolean promptShown;

	public GeofenceManager(Context context) {
		this.context = context;
		this.eventBus = EventBus.getDefault();
		appData = Data.INSTANCE;
	}

	/**
	 * Returns true when the helper shows no input or nothing mandatory is missing; otherwise
	 * reports the problem to the UI or as a notification and returns false, which stops the auto
	 * update in handleGeofenceTrigger.
	 */
	public boolean validateMandatoryFields(
		Trip trip,
		TripUpdateHelper helper) {

		if (!helper.isShowInput()) {
			return true;
		}

		// Zero means nothing is missing. Later checks overwrite earlier ones, so only the last
		// failing check is reported: with an empty seal and 0 pieces, the pieces message wins.
		int msgResId = 0;

		if (TripsHelper.isSealEditable(trip, trip.getSeal()) && TripsHelper.isMandatoryField(trip, TripsHelper.SEAL) && TextUtils.isEmpty(trip.getSeal()))
			msgResId = R.string.update_seal_is_mandatory;

		// Weight, tare weight and pieces count as missing when their converted value is zero or
		// negative.
		if (TripsHelper.isWeightEditable(trip, trip.getWeight()) && TripsHelper.isMandatoryField(trip, TripsHelper.WEIGHT) && SafeConvertUtils.toIntSafe(trip.getWeight()) <= 0)
			msgResId = R.string.update_weight_is_mandatory;

		if (TripsHelper.isTareWeightEditable(trip, trip.getTareWeight()) && TripsHelper.isMandatoryField(trip, TripsHelper.TARE_WEIGHT) && SafeConvertUtils.toIntSafe(trip.getTareWeight()) <= 0)
			msgResId = R.string.update_tare_weight_is_mandatory;

		if (TripsHelper.isPiecesEditable(trip, trip.getPieces()) && TripsHelper.isMandatoryField(trip, TripsHelper.PIECES) && SafeConvertUtils.toIntSafe(trip.getPieces()) <= 0)
			msgResId = R.string.update_pieces_are_mandatory;

		if (TripsHelper.isMandatoryConsignee(trip))
			msgResId = R.string.update_consignee_is_mandatory;

		if (TripsHelper.isChassisEditable(trip, trip.getDspChassisNumber()) && TripsHelper.isMandatoryChassis(trip) && TextUtils.isEmpty(trip.getDspChassisNumber()))
			msgResId = R.string.update_chassis_is_mandatory;

		if (TripsHelper.isContainerEditable(trip, TripsHelper.CONTAINER2) && TripsHelper.isMandatoryContainer(trip, TripsHelper.CONTAINER2))
			msgResId = R.string.update_container2_is_mandatory;

		if (TripsHelper.isContainerEditable(trip, TripsHelper.CONTAINER1) && TripsHelper.isMandatoryContainer(trip, TripsHelper.CONTAINER1))
			msgResId = R.string.update_container1_is_mandatory;

		if (TripsHelper.isContainerEditable(trip, TripsHelper.CONTAINER) && TripsHelper.isMandatoryContainer(trip, TripsHelper.CONTAINER))
			msgResId = R.string.update_container_is_mandatory;

		if (msgResId == 0) {
			return true;
		}

		LogStore.addItem("Auto update: " + context.getString(msgResId) + " Trip: " + trip.id() + " status: " + helper.getOperationCode(), 100);

		if (appData.getAppForeground()) {
			// Posted with skipPrompt true; the background path sets the same flag through
			// EXTRA_GEO_SKIP_PROMPT because it passes a non-empty prefix.
			GeofenceEvent event = new GeofenceEvent(GeofenceEvent.TYPE_UPDATE, true);
			// даем понять UI, что нужно показать пользователю сообщение
			eventBus.post(event);
		}
		else {
			showNotification(trip, helper, context.getString(msgResId), GeofenceEvent.TYPE_UPDATE);
		}

		return false;
	}

	/**
	 * The skip-prompt extra is true exactly when msgPrefix is non-empty. Text is the optional
	 * prefix, the trip title, then a suffix by type: the update prefix string plus
	 * helper.getText() for TYPE_UPDATE, the signature string for TYPE_SIGNATURE, nothing
	 * otherwise. Example: prefix null with TYPE_SIGNATURE gives "<title> <signature string>".
	 */
	public void showNotification(Trip trip, TripUpdateHelper helper, String msgPrefix, int geofenceEventType) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(Constants.EXTRA_GEO_EVENT_TYPE, geofenceEventType);
		intent.putExtra(Constants.EXTRA_GEO_SKIP_PROMPT, !TextUtils.isEmpty(msgPrefix));

		String msgText = ((!TextUtils.isEmpty(msgPrefix))? msgPrefix + " " : "") + TripsHelper.getActiveTripTitle(trip);

		if (geofenceEventType == GeofenceEvent.TYPE_UPDATE) {
			msgText += " " + context.getString(R.string.geo_notification_title_prefix) + " " + helper.getText();
		}
		else if (geofenceEventType == GeofenceEvent.TYPE_SIGNATURE) {
			msgText += " " + context.getString(R.string.geo_notification_title_signature);
		}

		Logger.logObjectError(this, "GeoMan :: GeofenceEventType: " + geofenceEventType);

		NotificationCompat.Builder builder = NotificationUtils.buildTrackingNotification(!appData.getAppForeground(), context, msgText, intent);
		// The geo id is shared with the no-active-trip notification, so each replaces the other.
		NotificationUtils.showNotification(NotificationUtils.geoNotificationId, context, builder);
	}

	public void onLocationUpdate(LocationData newLocation) {

		if (!running) {
			return;
		}

		Logger.logObjectError(this, "Location " + newLocation);

		// Points with zero latitude or longitude are dropped before lastLocation changes, so an
		// auto update never carries one.
		if (newLocation == null || newLocation.getLongitude() == 0 || newLocation.getLatitude() == 0) {
			return;
		}
		lastLocation = newLocation;
		Trip currentTrip = currentTrip();

		// With no active trip the notification appears only while the app is in the background,
		// and only once; in the foreground nothing is shown and promptShown stays false.
		if (currentTrip == null) {
			if (!promptShown && !appData.getAppForeground()) {
				NotificationCompat.Builder builder = NotificationUtils.buildTrackingNotification(
					!appData.getAppForeground(),
					context,
					context.getString(R.string.trip_no_active_trip),
					null
				);
				NotificationUtils.showNotification(NotificationUtils.geoNotificationId, context, builder);
				promptShown = true;
			}
			return;
		}

		else if (promptShown) {
			NotificationUtils.cancelTrackingNotification(context);
			promptShown = false;
		}

		TripUpdateHelper nextActionHelper = new TripUpdateHelper(currentTrip, false);

		// bound states: NONE - not entered yet, IN - inside, OUT - went out
		if (GeofenceHelper.getOriginBoundGeofence(currentTrip).isOk() && appData.getOriginBoundState() != LocationState.OUT) {
			// The bound state moves only NONE to IN to OUT: starting outside keeps NONE, and while
			// it stays OUT this block is skipped, so the leaving event is not recorded again.
			boolean boundContains = GeofenceHelper.getOriginBoundGeofence(currentTrip).containsLocation(newLocation);

			if (appData.getOriginBoundState() == LocationState.NONE && boundContains) {
				appData.setOriginBoundState(LocationState.IN);
				Logger.logObjectError(this, "GeoMan: went in bounds on " + TripsHelper.getActiveTripTitle(currentTrip));
			}
			else if (appData.getOriginBoundState() == LocationState.IN && !boundContains) {
				appData.setOriginBoundState(LocationState.OUT);
				MPPStore.addEvent(MPPEventBuilder.Companion.create(52)
						.details("went out of bounds on " + TripsHelper.getActiveTripTitle(currentTrip))
						.activeTripId(currentTrip.id())
						.mode(MPPEvent.MODE_AUTO)
						.geofence(false));
			}
		}

		// pickup states: NONE - not entered yet, IN - inside, OUT - went out
		if (GeofenceHelper.getOriginGeofence(currentTrip).isOk() && appData.getPickupState() != LocationState.OUT) {
			// Pickup state feeds TO_STATUS_PICKUP_OUT below, which fires only after state reaches
			// OUT.
			boolean inGeofence = GeofenceHelper.getOriginGeofence(currentTrip).containsLocation(newLocation);

			// Same one-way progression for the pickup geofence, but only log entries are written.
			if (appData.getPickupState() == LocationState.NONE && inGeofence) {
				appData.setPickupState(LocationState.IN);
				LogStore.addItem("PICKUP: Comes in, DspSeq:" + currentTrip.id(), 1);
				Logger.logObjectError(this, "GeoMan: comes in pickup, trip: " + TripsHelper.getActiveTripTitle(currentTrip));
			}
			else if (appData.getPickupState() == LocationState.IN && !inGeofence) {
				appData.setPickupState(LocationState.OUT);
				LogStore.addItem("PICKUP: Went out, DspSeq:" + currentTrip.id(), 1);
				Logger.logObjectError(this, "GeoMan: went out from pickup, trip: " + TripsHelper.getActiveTripTitle(currentTrip));
			}
		}

		GeofenceHistoryItem geofenceHistoryItem = GeofenceHistory.item();
		// Starts as whether a history item exists; only TO_STATUS_DELIVERY_OUT reads this value,
		// the other cases overwrite it.
		boolean needUpdate = geofenceHistoryItem != null;

		// Defend period: a prompt less than Constants.INTERVAL_ONE_MINUTE_LONG_MS ago skips
		// evaluation. With 60000 ms, a prompt 30 s ago returns here, one 70 s ago does not.
		if (needUpdate && geofenceHistoryItem.getLastPromptTime() > System.currentTimeMillis() - Constants.INTERVAL_ONE_MINUTE_LONG_MS) {
			Logger.logObjectError(this, "Geofence defend period");
			return;
		}

		switch (nextActionHelper.getAction()) {

			case TO_STATUS_QUEUED:
				boolean inGeofenceQU = GeofenceHelper.getOriginQUGeofence(currentTrip).containsLocation(newLocation);
				// Queued triggers inside either the origin QU geofence or the origin geofence
				// itself, whereas queued delivery checks only the destination QU geofence.
				needUpdate = inGeofenceQU || GeofenceHelper.getOriginGeofence(currentTrip).containsLocation(newLocation);
				break;

			case TO_STATUS_PICKUP_IN:
				needUpdate = GeofenceHelper.getOriginGeofence(currentTrip).containsLocation(newLocation);
				break;

			case TO_STATUS_PICKUP_OUT:
				// Leaving pickup counts only after pickup state went IN then OUT, not merely being
				// outside.
				needUpdate = appData.getPickupState() == LocationState.OUT && GeofenceHelper.getOriginGeofence(currentTrip).isOk() && !GeofenceHelper.getOriginGeofence(currentTrip).containsLocation(newLocation);
				break;

			case TO_STATUS_QUEUED_DELIVERY:
				boolean inGeofenceQUD = GeofenceHelper.getDestQUGeofence(currentTrip).containsLocation(newLocation);
				needUpdate = inGeofenceQUD;
				break;

			case TO_STATUS_DELIVERY_IN:
			case TO_STATUS_DELIVERY_IN_IR:
				needUpdate = GeofenceHelper.getDestGeofence(currentTrip).containsLocation(newLocation);
				break;

			case TO_STATUS_DELIVERY_OUT:
				// Leaving delivery needs an existing history item, a valid destination geofence
				// and a point outside it; no IN/OUT state is kept for the destination.
				needUpdate = needUpdate && GeofenceHelper.getDestGeofence(currentTrip).isOk() && !GeofenceHelper.getDestGeofence(currentTrip).containsLocation(newLocation);
				break;

			default:
				needUpdate = false;
				break;
		}

		Logger.logObjectError(this, "GeoMan: need Update " + needUpdate + " to: " + nextActionHelper.getAction());

		if (needUpdate) {
			Logger.logObjectError(this, "GeoMan: in geofence");
			handleGeofenceTrigger(currentTrip, nextActionHelper);
		}

		if (lastUpdateTime + Constants.INTERVAL_FIFTEEN_SECONDS_MS < System.currentTimeMillis()) {
			lastUpdateTime = System.currentTimeMillis();
		}
	}

	/**
	 * Both start and stop clear the app lock; only running differs.
	 */
	public void start() {
		appData.setAppLocked(false);
		running = true;
	}

	public void stop() {
		running = false;
		appData.setAppLocked(false);
	}

	/**
	 * Reads the history item once, before setPromptTime changes it, so the checks below compare
	 * against the previous prompt.
	 */
	public void handleGeofenceTrigger(
		final Trip trip,
		final TripUpdateHelper helper) {

		boolean autoUpdate = TripsHelper.isAutoGeofenceUpdates(trip);
		GeofenceHistoryItem historyItem = GeofenceHistory.item();

		// In manual mode, a previous manual update blocks everything; a previous prompt for a
		// different action whose status was never updated is logged as ignored, or just marked
		// updated when the helper has no ignored event type.
		if (!autoUpdate && historyItem != null) {

			if (historyItem.getManualUpdate()) {
				Logger.logObjectError(this, "GeoMan: manual update: " + trip.id());
				return;
			}
			else if (historyItem.getAction() != helper.getAction() && !historyItem.getStatusUpdated()) {
				if (helper.getMppIgnoredEventType() != 0) {
					MPPStore.addEvent(MPPEventBuilder.Companion.create(helper.getMppIgnoredEventType())
							.details(helper.getMppDetails() + " Ignored")
							.mode(MPPEvent.MODE_AUTO)
							.activeTripId(trip.id())
							.geofence(true));
				}
				else {
					GeofenceHistory.setStatusUpdated(trip);
				}
			}
		}

		// When no prompt is due, no MPP event, prompt time or update is recorded.
		if (!GeofenceHistory.needToPrompt(helper.getAction())) {
			Logger.logObjectError(this, "GeoMan: not needed to prompt: " + trip.id());
			return;
		}
		else if ((historyItem == null || historyItem.getAction() != helper.getAction()) && helper.getMppUpdatedEventType() != 0) {
			MPPStore.addEvent(MPPEventBuilder.Companion.create(helper.getMppUpdatedEventType())
					.details("tripped for " + helper.getMppDetails())
					.mode(MPPEvent.MODE_AUTO)
					.activeTripId(trip.id())
					.geofence(true));
		}

		// Stored before validation, so it is recorded even when validation then blocks the auto
		// update.
		GeofenceHistory.setPromptTime(trip, helper.getAction());

		if (autoUpdate && historyItem != null) {
			GeofenceHistory.setStatusUpdated(trip);
		}

		if (autoUpdate) {

			// no automatic update while a mandatory field is empty
			if (!validateMandatoryFields(trip, helper)) {
				return;
			}

			MPPStore.addEvent(MPPEventBuilder.Companion.create(helper.getMppDispatchAutoEventType())
					.details(helper.getMppDetails())
					.activeTripId(trip.id())
					.mode(MPPEvent.MODE_AUTO));

			// The signature request does not hold back the update: updateTrip below runs either
			// way. The trip becomes the signature trip only when prefs make signatures mandatory
			// and the trip does not skip them.
			boolean needSignPrompt = TripsHelper.needSignPrompt(trip);

			TripUpdateData data = new TripUpdateData(helper.getAction(), trip.getDspSeq());
			data.setDateTime(new Date());
			data.setLocation(this.lastLocation);

			if (needSignPrompt) {
				if (appData.getPrefs().getSignatureMandatory() && !trip.getSkipSignature()) {
					appData.setSignatureTrip(trip);
				}
				if (appData.getAppForeground()) {
					eventBus.post(new GeofenceEvent(trip, GeofenceEvent.TYPE_SIGNATURE));
				}
				else {
					showNotification(trip, helper, null, GeofenceEvent.TYPE_SIGNATURE);
				}
			}

			LogStore.log("AutoUpdateTrip: " + trip.id() + " needSign:" + needSignPrompt +
				" AppForeground:" + appData.getAppForeground());

			TTService.Companion.currentService().updateTrip(data);

			Logger.logObjectError(this, "GeoMan :: Auto Trip update: " + trip.id());
		}
		else {
			// Manual mode leaves skipPrompt false on both paths: the event uses the one-argument
			// constructor and the notification gets no prefix.
			if (appData.getAppForeground()) {
				GeofenceEvent event = new GeofenceEvent(GeofenceEvent.TYPE_UPDATE);
				eventBus.post(event);
			}
			else {
				showNotification(trip, helper, null, GeofenceEvent.TYPE_UPDATE);
			}
		}
	}

	private Trip currentTrip() {
		return appData.getActiveTrip();
	}
}
