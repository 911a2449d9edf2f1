/*
 * Robolectric tests of GeofenceCoors circles and polygons, and of how GeofenceHelper reads a
 * trip's destination fence; coordinates and radius are passed as strings. Robolectric supplies
 * Location.distanceBetween for the distance checks.
 */
package com.cybenia.ash.init.db.location;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.location.GeofenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeofenceCoorsTest {

    private static LocationData at(double lat, double lon) {
        LocationData location = new LocationData();
        location.setLatitude(lat);
        location.setLongitude(lon);
        // A nonzero time lets the location pass LocationData.isOk, which requires a time above 0.
        location.setTime(1L);
        return location;
    }

    @Test
    public void circleContainsPointsWithinItsRadiusInMeters() {
        // Radius is 500 m. A shift of 0.003 degrees of latitude is about 333 m, which is inside;
        // 0.01 degrees is about 1.1 km, which is outside.
        GeofenceCoors fence = new GeofenceCoors("40.0", "-74.0", "500", null);
        assertTrue(fence.isOk());
        assertTrue(fence.containsLocation(at(40.003, -74.0)));
        assertFalse(fence.containsLocation(at(40.01, -74.0)));
        // A zero radius with no polygon makes the fence not ok.
        assertFalse(new GeofenceCoors("40.0", "-74.0", "0", null).isOk());
    }

    @Test
    public void polygonWinsOverTheCircleAndTheHelperReadsTheTripsFences() {
        String square = "[{\"lat\":40.0,\"lng\":-74.0},{\"lat\":40.0,\"lng\":-73.9},{\"lat\":40.1,\"lng\":-73.9},{\"lat\":40.1,\"lng\":-74.0}]";
        // All circle fields are zero, so isOk here can only come from the polygon.
        GeofenceCoors fence = new GeofenceCoors("0", "0", "0", square);
        assertTrue(fence.isOk());
        // The square spans latitude 40.0 to 40.1 and longitude -74.0 to -73.9; the point 40.05,
        // -73.95 is its centre, and 40.2 lies north of it.
        assertTrue(fence.containsLocation(at(40.05, -73.95)));
        assertFalse(fence.containsLocation(at(40.2, -73.95)));

        Trip trip = new Trip();
        // A new trip has no destination coordinates, so it has no fence.
        assertFalse(GeofenceHelper.hasGeofence(trip));
        trip.setDestLat("40.0");
        trip.setDestLon("-74.0");
        trip.setDestRadius("300");
        assertTrue(GeofenceHelper.hasGeofence(trip));
        // 0.001 degrees of latitude is about 111 m, which is inside the 300 m radius.
        assertTrue(GeofenceHelper.getDestGeofence(trip).containsLocation(at(40.001, -74.0)));
    }
}
