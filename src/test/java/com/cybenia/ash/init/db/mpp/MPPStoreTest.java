/*
 * Checks that MPPStore.addEvent, fed by MPPEventBuilder, rewrites each event's details around the
 * signed-in login, and that toJSON turns the stored events into the server payload. The Data
 * singleton is wiped and given a session login first, because both the expected detail texts and
 * the sup_code field come from that login.
 */
package com.cybenia.ash.init.db.mpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MPPStoreTest {

    @Test
    public void eventsNameTheDriverAndSerializeForTheServer() throws Exception {
        Data data = Data.INSTANCE;
        // deleteAll runs first because Data.INSTANCE is shared between tests, and leftover events
        // would change the size checks below.
        data.deleteAll();
        Session session = data.getSession();
        session.setLogin("jdoe");
        data.setSession(session);

        MPPStore.addEvent(MPPEventBuilder.Companion.create(6).activeTripId(12).details("went on duty"));
        MPPStore.addEvent(MPPEventBuilder.Companion.create(33).geofence(true).details("tripped"));

        MPPStore store = data.getMPPStore();
        assertEquals(2, store.size());
        // Only one of the two stored events is expected among the request events, so size and
        // getRequestEvents count differently.
        assertEquals(1, store.getRequestEvents().size());
        assertEquals("Geofence tripped by driver jdoe", store.get(1).getDetails());
        JSONObject json = store.toJSON().getJSONArray("ttMobileEvents").getJSONObject(0);
        assertEquals("jdoe", json.getString("sup_code"));
        assertEquals("Driver jdoe went on duty", json.getString("details"));
        assertEquals(6, json.getInt("event"));
        assertEquals(12, json.getInt("dsp_seq"));
        assertEquals(MPPEvent.MODE_MANUAL, json.getInt("mode"));
        assertTrue(json.getString("timestamp").matches("\\d{4}-\\d{2}-\\d{2}T.*"));
        // The detail text is searched for in both of the first two log entries, so the test does
        // not depend on which entry was logged first.
        assertTrue(data.getLogStore().get(0).getMessage().contains("went on duty") || data.getLogStore().get(1).getMessage().contains("went on duty"));
    }
}
