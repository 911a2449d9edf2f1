/*
 * Builds GeofenceCoors from a trip's coordinate fields for the origin and destination geofences,
 * their QU variants, and an origin bound. GeofenceManager calls these on every location update to
 * test containment, and each call builds a new object from the trip's current values.
 */
package com.cybenia.ash.init.location;

import com.cybenia.ash.init.db.location.GeofenceCoors;
import com.cybenia.ash.init.db.location.GeofenceHistory;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateAction;

public class GeofenceHelper {

	private static final GeofenceCoors DEFAULT_BOUNDS = new GeofenceCoors("54.0", "83.0", "100000", null);
	private static final GeofenceCoors FALLBACK_BOUNDS = new GeofenceCoors("50.0", "80.0", "100000", null);

	public static GeofenceCoors getDestGeofence(Trip trip) {
		return new GeofenceCoors(
				trip.getDestLat(),
				trip.getDestLon(),
				trip.getDestRadius(),
				trip.getDestCoordinates()
		);
	}

	public static GeofenceCoors getDestQUGeofence(Trip trip) {
		return new GeofenceCoors(
				trip.getDestQULat(),
				trip.getDestQULon(),
				trip.getDestQURadius(),
				trip.getDestQUCoordinates()
		);
	}

	public static GeofenceCoors getOriginGeofence(Trip trip) {
		return new GeofenceCoors(
				trip.getOriginLat(),
				trip.getOriginLon(),
				trip.getOriginRadius(),
				trip.getOriginCoordinates()
		);
	}

	/**
	 * Uses the same center as getOriginGeofence but the bound radius, and passes null for the
	 * coordinate list.
	 */
	public static GeofenceCoors getOriginBoundGeofence(Trip trip) {
		return new GeofenceCoors(
				trip.getOriginLat(),
				trip.getOriginLon(),
				trip.getOriginBoundRadius(),
				null);
	}

	public static GeofenceCoors getOriginQUGeofence(Trip trip) {
		return new GeofenceCoors(
				trip.getOriginQULat(),
				trip.getOriginQULon(),
				trip.getOriginQURadius(),
				trip.getOriginQUCoordinates()
		);
	}

	/**
	 * True when either the origin or the destination geofence passes isOk; the QU and bound
	 * geofences are not considered.
	 */
	public static boolean hasGeofence(Trip trip) {
		return getOriginGeofence(trip).isOk() || getDestGeofence(trip).isOk();
	}

	/**
	 * Asks GeofenceHistory about the MANUAL_UPDATE action; the trip argument does not affect the
	 * result.
	 */
	public static boolean needsManualPrompt(Trip trip) {
		return GeofenceHistory.needToPrompt(TripUpdateAction.MANUAL_UPDATE);
	}

}
