/*
 * Keeps one persisted GeofenceHistoryItem in the Data store that records the last trip update
 * action, when it was prompted, and whether it was a manual or a status update. Each mutator reads
 * the stored item through createOrUpdate, which clears its empty flag, then changes fields and
 * writes the item back. clear replaces it with a fresh item marked empty, which item() reports as
 * null. needToPrompt reads this state to decide whether a prompt is still due for an action.
 */
package com.cybenia.ash.init.db.location;

import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateAction;
import com.cybenia.utils.Logger;

public class GeofenceHistory {

    private static Data data = Data.INSTANCE;

    /**
     * Reads the stored item, marks it live again (not empty) and writes it back.
     */
    private static GeofenceHistoryItem createOrUpdate() {
        GeofenceHistoryItem item = data.getGeofenceHistory();
        item.setEmpty(false);
        data.setGeofenceHistory(item);
        return item;
    }

    public static GeofenceHistoryItem item() {
        GeofenceHistoryItem item = data.getGeofenceHistory();
        if (item.getEmpty()) {
            item = null;
        }
        return item;
    }

    public static void clear() {
        GeofenceHistoryItem item = new GeofenceHistoryItem();
        item.setEmpty(true);
        data.setGeofenceHistory(item);
    }

    /**
     * setPromptTime runs first and stores the action and current time; the item read afterwards
     * gains statusUpdated true and manualUpdate false, so needToPrompt returns false for this
     * action and true for others.
     */
    public static void enableGeofence(Trip trip, TripUpdateAction action) {
        setPromptTime(trip, action);
        Logger.logObjectError("GeofenceHistory", "GeoMan : GeofenceHistory: Enable geofence for: " + trip.id());
        GeofenceHistoryItem item = createOrUpdate();
        item.setStatusUpdated(true);
        item.setManualUpdate(false);
        data.setGeofenceHistory(item);
    }

    /**
     * After this, needToPrompt returns false for every action until clear or enableGeofence resets
     * manualUpdate.
     */
    public static void setManualPrompt(Trip trip) {
        setPromptTime(trip, TripUpdateAction.MANUAL_UPDATE);

        Logger.logObjectError("GeofenceHistory", "GeoMan : GeofenceHistory: Manual Prompt for: " + trip.id());
        GeofenceHistoryItem item = createOrUpdate();
        item.setStatusUpdated(false);
        item.setManualUpdate(true);
        data.setGeofenceHistory(item);
    }

    public static void setPromptTime(Trip trip, TripUpdateAction action) {

        Logger.logObjectError("GeofenceHistory", "GeoMan : GeofenceHistory: Prompt Time updated for: " + trip.id());
        GeofenceHistoryItem item = createOrUpdate();
        item.setAction(action);
        item.setLastPromptTime(System.currentTimeMillis());
        data.setGeofenceHistory(item);
    }

    public static void setStatusUpdated(Trip trip) {
        GeofenceHistoryItem item = createOrUpdate();
        // The action logged is the one last stored; this method leaves it unchanged.
        Logger.logObjectError("GeofenceHistory", "GeoMan : GeofenceHistory: Status updated for: " + trip.id() + " to " + item.getAction());
        item.setStatusUpdated(true);
        data.setGeofenceHistory(item);
    }

    public static boolean needToPrompt(TripUpdateAction actionToUpdate) {
        // With no live item, because none was set or it was cleared, a prompt is always due.
        boolean needToPrompt = true;
        GeofenceHistoryItem item = item();
        if (item != null) {
            // After a manual update no prompt is shown at all
            if (item.getManualUpdate()) {
                needToPrompt = false;
            } else {
                if (item.getAction() == actionToUpdate) {
                    needToPrompt = false;
                }
            }
        }
        return needToPrompt;
    }
}
