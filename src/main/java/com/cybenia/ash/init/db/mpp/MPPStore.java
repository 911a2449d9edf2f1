/*
 * Keeps the list of dispatch events in Data.INSTANCE and turns it into JSON. The public addEvent
 * builds an event, prefixes its details with the session login, sets the driver and attaches the
 * last good location. It then hands the event to the private addEvent, which stamps an id, appends
 * it, mirrors it into LogStore and writes the list back. getRequestEvents returns a filtered view
 * of the same events.
 */
package com.cybenia.ash.init.db.mpp;

import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.IdList;
import com.cybenia.ash.init.db.Session;
import com.cybenia.ash.init.db.location.LocationData;
import com.cybenia.ash.init.db.logs.LogStore;
import com.cybenia.ash.init.location.LocationManager;
import com.cybenia.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPPStore extends IdList<MPPEvent> {
    public IdList<MPPEvent> getRequestEvents() {
        IdList<MPPEvent> result = new IdList<>();
        for (MPPEvent item : this) {
            // Only event types 6, 7 and 52 fall through to the add; every other type is skipped.
            // The returned list is new, but it holds the same event objects.
            switch (item.getEventType()) {
                case 6:
                case 7:
                case 52:
                    result.add(item);
            }
        }
        return result;
    }

    public static void addEvent(MPPEventBuilder eventBuilder) {
        MPPEvent event = eventBuilder.build();
        Session session = Data.INSTANCE.getSession();
        // With no session the login becomes "", so the event is still recorded with an empty
        // driver name; only a session whose login is null stops it here.
        String userTypeName = session == null ? "" : session.getLogin();
        if (userTypeName == null) {
            return;
        }
        // Geofence events name the driver only in manual mode; all other events always start with
        // "Driver <login>".
        if (event.getGeofenceEvent()) {
            event.setDetails("Geofence " + event.getDetails());
            if (event.getMode() == MPPEvent.MODE_MANUAL) {
                event.setDetails(event.getDetails() + " by driver " + userTypeName);
            }
        } else {
            event.setDetails("Driver " + userTypeName + " " + event.getDetails());
        }
        event.setDriver(userTypeName);
        LocationData currentLocation = LocationManager.Companion.getLastLocation();
        // The location is set only when it is present and isOk; otherwise the event keeps whatever
        // the builder gave it.
        if (currentLocation != null && currentLocation.isOk()) {
            event.setLocation(currentLocation);
        }
        addEvent(event);
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            JSONArray requestEvents = new JSONArray();
            for (MPPEvent item : this) {
                requestEvents.put(item.toJSON());
            }
            // The array is never null, so the key is always written; on a JSONException the partly
            // filled object is returned.
            json.putOpt("ttMobileEvents", requestEvents);
        } catch (JSONException e) {
            Logger.logObjectError(this, "failed to serialize to JSON: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Serializes the same items as toJSON, but as a bare array with no wrapper key.
     */
    public JSONArray toJSONArray() {
        JSONArray arr = new JSONArray();
        for (MPPEvent item : this) {
            arr.put(item.toJSON());
        }
        return arr;
    }

    private static void addEvent(MPPEvent event) {
        Data data = Data.INSTANCE;
        MPPStore list = data.getMPPStore();
        // The current time in milliseconds is cast to int, so the id wraps, and two events added
        // in the same millisecond get the same id.
        event.setId((int) System.currentTimeMillis());
        list.add(event);
        Logger.logObjectError("MPPStore", event.toString());
        // The log line uses the details after the driver or geofence prefix was added.
        LogStore.addMPPEvent(event);
        data.setMPPStore(list);
    }

}
