/*
 * Robolectric tests of the shared Data.INSTANCE singleton. The first test round-trips the session
 * and pending updates through storage. The second checks how the active trip is found among the
 * accepted trips and what deleteAll resets. Both tests work on the singleton's stored state, not
 * on fresh objects.
 */
package com.cybenia.ash.init.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateAction;
import com.cybenia.ash.init.db.trips.TripUpdateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Builds a trip whose id comes from its dspSeq, which the active-trip assertions rely on.
     */
    private static Trip trip(int dspSeq) {
        Trip trip = new Trip();
        trip.setDspSeq(dspSeq);
        return trip;
    }

    @Test
    public void storedPropertiesAreWrittenToPrefDbAndReadBack() {
        Data data = Data.INSTANCE;
        Session session = data.getSession();
        session.setLogin("driver1");
        session.setAuthToken("token-1");
        data.setSession(session);
        IdList<TripUpdateData> updates = data.getUpdates();
        // A pickup-out update for trip 42 with a seal, so that all three fields can be checked
        // after the round trip.
        TripUpdateData update = new TripUpdateData(TripUpdateAction.TO_STATUS_PICKUP_OUT, 42);
        update.setSeal("S-1");
        updates.add(update);
        data.setUpdates(updates);

        // each read parses what is stored: a change not assigned back is not kept
        session.setLogin("changed");
        assertEquals("driver1", data.getSession().getLogin());
        assertEquals("token-1", data.getSession().getAuthToken());
        TripUpdateData readBack = data.getUpdates().get(0);
        assertEquals(TripUpdateAction.TO_STATUS_PICKUP_OUT, readBack.getAction());
        assertEquals(42, readBack.getDspSeq());
        assertEquals("S-1", readBack.getSeal());
    }

    @Test
    public void activeTripIsTheAcceptedTripWithItsIdAndDeleteAllClearsTheSession() {
        Data data = Data.INSTANCE;
        IdList<Trip> accepted = new IdList<>();
        accepted.add(trip(1));
        accepted.add(trip(2));
        data.setAcceptedTrips(accepted);
        // The active trip is given as a separate object with id 2; the getter is expected to find
        // the accepted entry with that id.
        data.setActiveTrip(trip(2));

        assertEquals(2, data.getActiveTrip().id());
        // Two accepted trips minus the active one leaves one, while the full list still holds
        // both.
        assertEquals(1, data.getAcceptedTripsWithoutActive().size());
        assertEquals(2, data.getAcceptedTrips().size());

        // Emptying the accepted list removes the trip that the active id points to, so no active
        // trip remains.
        data.setAcceptedTrips(new IdList<>());
        assertFalse(data.hasActiveTrip());

        data.getSession().setPassword("secret");
        // deleteAll resets to defaults rather than to nothing: afterwards the pickup state reads
        // 1, not 0.
        data.deleteAll();
        assertNull(data.getSession().getPassword());
        assertEquals(1, data.getPickupState());
        assertTrue(data.getUpdates().isEmpty());
    }
}
