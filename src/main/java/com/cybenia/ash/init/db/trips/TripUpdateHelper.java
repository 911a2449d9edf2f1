/*
 * Works out, from a trip's current status flag, the next step a driver can take: button text,
 * geofence text, dispatch event type codes, the TripUpdateAction and whether input is shown. The
 * constructor runs process once, so these fields reflect the trip only as it was at construction.
 * The static update applies a TripUpdateData. It uses getNextStatusName and getStatusIndex over
 * the workflow string to clear the current flag and set the next one, sets the last-event label
 * from listOfEvents, and then copies changed field values. The geofence methods record cancel and
 * mode changes through MPPStore, LogStore and GeofenceHistory.
 */
package com.cybenia.ash.init.db.trips;

import android.text.TextUtils;

import com.cybenia.ash.init.db.location.GeofenceHistory;
import com.cybenia.ash.init.db.logs.LogStore;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.location.GeofenceHelper;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.utils.DateTimeUtils;
import com.cybenia.utils.Logger;

import java.util.Arrays;
import java.util.List;

public class TripUpdateHelper {
    String text = "";
    String geoText = "";
    String mppDetails = "";
    /**
     * Event type codes stay 0 when the current state defines none; the Hooked and Unhooked states
     * set only the dispatch code, and cancelGeofenceUpdate checks for 0 to skip its events.
     */
    int mppDispatchEventType = 0;
    int mppDispatchAutoEventType = 0;
    int mppCancelledEventType = 0;
    int mppUpdatedEventType = 0;
    int mppTrippedEventType = 0;
    int mppIgnoredEventType = 0;
    /**
     * Stays TO_UNKNOWN, with empty texts, when no status flag is set and no container/chassis
     * update was requested.
     */
    TripUpdateAction action = TripUpdateAction.TO_UNKNOWN;
    String operationCode = "";
    boolean showInput = false;
    private final Trip trip;
    private final boolean updateContainerChassis;

    public TripUpdateHelper(Trip trip, boolean isUpdateContainerChassis) {
        this.trip = trip;
        this.updateContainerChassis = isUpdateContainerChassis;
        // Runs once; later changes to the trip do not refresh these fields.
        process();
    }

    /**
     * Returns next status name for current trip status and action
     * @param trip current trip
     * @param action user action
     * @return next status name
     */
    public static String getNextStatusName(Trip trip, TripUpdateAction action) {
        String statusName;
        // Example: with workflow "A,B,C" and an action whose name is "B", the index is 1 and the
        // step after it, "C", is returned. For "C" the index is 2, and since size 3 is not greater
        // than 3, the result is STATUS_UNKNOWN.
        int pos = getStatusIndex(trip, action);
        if (pos >= 0) {
            List<String> statuses = Arrays.asList(trip.getWorkflow().split(","));
            // The pre-increment moves pos to the following step before the size check, and that
            // value is then used by get.
            if (statuses.size() > ++pos){
                statusName = statuses.get(pos);
                if (statusName.equals(TripStatus.STATUS_DISPLAY_SIGNATURE)) {
                    // A signature step is skipped by recursing from the signature's own last
                    // position, so the step after it is returned instead.
                    statusName = getNextStatusName(trip, TripUpdateAction.TO_DISPLAY_SIGNATURE);
                }
            } else {
                statusName = TripStatus.STATUS_UNKNOWN;
            }
        } else {
            statusName = TripStatus.STATUS_UNKNOWN;
        }
        // Names shorter than 4 characters, including an empty entry from a doubled comma, are also
        // treated as unknown.
        if (TextUtils.isEmpty(statusName) || statusName.length() < 4) {
            statusName = TripStatus.STATUS_UNKNOWN;
        }
        return statusName;
    }

    public static int getStatusIndex(Trip trip, TripUpdateAction action) {
        String statusName = TripStatusHelper.getStatusNameByAction(action);
        // When hasStatus rejects the name, -1 is returned, which callers treat as "not in the
        // workflow".
        if (TripsHelper.hasStatus(trip, statusName)) {
            List<String> statuses = Arrays.asList(trip.getWorkflow().split(","));
            // lastIndexOf means a status that appears several times in the workflow resolves to
            // its last position.
            return statuses.lastIndexOf(statusName);
        }
        return -1;
    }

    private void process() {
        // A container/chassis update takes precedence over any status; only action and showInput
        // are set, and the texts and codes keep their defaults.
        if (updateContainerChassis) {
            action = TripUpdateAction.TO_UPDATE_CONTAINER_CHASSIS;
            showInput = true;
        } else {
            // Flags are checked in a fixed order and the first one set wins, so an earlier flag
            // hides any later one that is also set.
            if (trip.getStatusPickupIn()) {
                // When pickup arrival is skipped, the PickupIn state is presented exactly like the
                // PickupOut state below.
                if (trip.getSkipPickupIn()) {
                    text = "Depart Pickup";
                    geoText = "Departed Pickup";
                    mppDetails = "PU-Out at " + trip.getOriginName();
                    mppDispatchEventType = 23;
                    mppDispatchAutoEventType = 23;
                    mppUpdatedEventType = 37;
                    mppCancelledEventType = 38;
                    mppTrippedEventType = 36;
                    mppIgnoredEventType = 24;
                    action = TripUpdateAction.TO_STATUS_PICKUP_OUT;
                    showInput = true;
                } else {
                    text = "Arrive at Pickup";
                    geoText = "Arrived at Pickup";
                    mppDetails = "PU-In at " + trip.getOriginName();
                    mppDispatchEventType = 21;
                    mppDispatchAutoEventType = 21;
                    mppUpdatedEventType = 34;
                    mppCancelledEventType = 35;
                    mppTrippedEventType = 33;
                    mppIgnoredEventType = 22;
                    action = TripUpdateAction.TO_STATUS_PICKUP_IN;
                    showInput = false;
                }
            }
            else if (trip.getStatusPickupOut()) {
                text = "Depart Pickup";
                geoText = "Departed Pickup";
                mppDetails = "PU-Out at " + trip.getOriginName();
                mppDispatchEventType = 23;
                mppDispatchAutoEventType = 23;
                mppUpdatedEventType = 37;
                mppCancelledEventType = 38;
                mppTrippedEventType = 36;
                mppIgnoredEventType = 24;
                action = TripUpdateAction.TO_STATUS_PICKUP_OUT;
                showInput = true;
            }
            else if (trip.getStatusDeliveryIn()) {
                text = "Arrive at Delivery";
                geoText = "Arrived at Delivery";
                mppDetails = "DL-In at " + trip.getDestName();
                mppDispatchEventType = 26;
                mppDispatchAutoEventType = 26;
                mppUpdatedEventType = 43;
                mppCancelledEventType = 44;
                mppTrippedEventType = 42;
                mppIgnoredEventType = 27;
                action = TripUpdateAction.TO_STATUS_DELIVERY_IN;
                showInput = true;
            }
            else if (trip.getStatusDeliveryInIr()) {
                text = "Arrive at Delivery";
                geoText = "Arrived at Delivery";
                mppDetails = "DL-In at " + trip.getDestName();
                mppDispatchEventType = 26;
                mppDispatchAutoEventType = 26;
                mppUpdatedEventType = 43;
                mppCancelledEventType = 44;
                mppTrippedEventType = 42;
                mppIgnoredEventType = 27;
                action = TripUpdateAction.TO_STATUS_DELIVERY_IN_IR;
                showInput = false;
            }
            else if (trip.getStatusDeliveryOut()) {
                text = "Depart Delivery";
                geoText = "Departed Delivery";
                mppDetails = "DL-Out at " + trip.getDestName();
                mppDispatchEventType = 28;
                mppDispatchAutoEventType = 28;
                mppUpdatedEventType = 46;
                mppCancelledEventType = 47;
                mppTrippedEventType = 45;
                mppIgnoredEventType = 29;
                action = TripUpdateAction.TO_STATUS_DELIVERY_OUT;
                showInput = false;
            }
            else if (trip.getStatusQueued()) {
                text = "Arrive in Queue";
                geoText = "Queued";
                mppDetails = "Queue at " + trip.getOriginName();
                mppDispatchEventType = 19;
                mppDispatchAutoEventType = 19;
                mppUpdatedEventType = 31;
                mppCancelledEventType = 32;
                mppTrippedEventType = 30;
                mppIgnoredEventType = 20;
                action = TripUpdateAction.TO_STATUS_QUEUED;
                showInput = false;
            }
            else if (trip.getStatusHooked()) {
                text = "Hooked";
                geoText = "Hooked";
                mppDetails = "Hook at " + trip.getOriginName();
                mppDispatchEventType = 57;
                action = TripUpdateAction.TO_STATUS_HOOKED;
                showInput = true;
            }
            else if (trip.getStatusUnhooked()) {
                text = "Unhooked";
                geoText = "Unhooked";
                mppDetails = "Unhook at " + trip.getDestName();
                mppDispatchEventType = 58;
                action = TripUpdateAction.TO_STATUS_UNHOOKED;
                showInput = false;
            }
            else if (trip.getStatusQueuedDelivery()) {
                text = "Arrive at Queued Delivery";
                geoText = "Queued Delivery";
                mppDetails = "Delivery Queue at " + trip.getDestName();
                mppDispatchEventType = 25;
                // Here the auto-dispatch code differs from the manual one (19 against 25); in
                // every other branch the two match.
                mppDispatchAutoEventType = 19;
                mppUpdatedEventType = 40;
                mppCancelledEventType = 41;
                mppTrippedEventType = 39;
                mppIgnoredEventType = 53;
                action = TripUpdateAction.TO_STATUS_QUEUED_DELIVERY;
                showInput = false;
            }
        }
    }

    public static Trip update(Trip trip, TripUpdateData data) {
        if (trip == null){
            // A null trip returns null; data must be non-null.
            return null;
        }
        TripUpdateAction action = data.getAction();
        // The next step comes from the workflow string, not the flags, and is computed before any
        // flag changes.
        String nextStatusName = getNextStatusName(trip, action);
        TripUpdateAction nextStatus = TripStatusHelper.getActionByStatusName(nextStatusName);
        Logger.logInfo("TripUpdateHelper: update: " + action +  " next action:" + nextStatus);
        // A container/chassis update leaves the status flags and the last event untouched; only
        // the field copies below run.
        if (action != TripUpdateAction.TO_UPDATE_CONTAINER_CHASSIS) {
            // update action
            TripStatusHelper.setStatusByAction(trip, action, false);
            TripStatusHelper.setStatusByAction(trip, nextStatus, true);

            // update last event
            if (!TextUtils.isEmpty(trip.getListOfEvents())) {
                List<String> events = Arrays.asList((trip.getListOfEvents()).split(","));
                // The event list lines up with the workflow: an action at workflow index 1 picks
                // events[2]. A status not in the workflow gives -1, which becomes 0 and is
                // excluded by pos > 0.
                int pos = getStatusIndex(trip, action);
                pos ++;
                if (events.size() > pos && pos > 0){
                    trip.setLastEvent(events.get(pos));
                    if (!TextUtils.isEmpty(trip.getLastEvent())) {
                        // A label ending in "At" or "at" gets the update's formatted date/time
                        // appended after a space.
                        if (trip.getLastEvent().endsWith("At") || trip.getLastEvent().endsWith("at")) {
                            String dt = DateTimeUtils.formatDateTime(data.getDateTime());
                            trip.setLastEvent(trip.getLastEvent() + " "+ dt);
                        }
                    }
                }
            }
            // update priority
            if (action == TripUpdateAction.TO_STATUS_PICKUP_OUT) {
                // Departing pickup switches the dispatch priority to DEST.
                trip.setDspPriorityCode(PriorityCode.DEST);
            }
        }

        // update container chassis and other params
        if (!TextUtils.isEmpty(data.getContainer()) && !data.getContainer().equals(trip.getContainerNumber())) {
            trip.setContainerNumber(data.getContainer());
        }
        if (!TextUtils.isEmpty(data.getContainer1()) && !data.getContainer1().equals(trip.getContainer1Number())) {
            trip.setContainer1Number(data.getContainer1());
        }
        if (!TextUtils.isEmpty(data.getContainer2()) && !data.getContainer2().equals(trip.getContainer2Number())) {
            trip.setContainer2Number(data.getContainer2());
        }
        if (!TextUtils.isEmpty(data.getChassis()) && !data.getChassis().equals(trip.getDspChassisNumber())) {
            trip.setDspChassisNumber(data.getChassis());
        }
        if (!TextUtils.isEmpty(data.getPieces()) && !data.getPieces().equals(trip.getPieces())) {
            trip.setPieces(data.getPieces());
        }
        if (!TextUtils.isEmpty(data.getWeight()) && !data.getWeight().equals(trip.getWeight())) {
            trip.setWeight(data.getWeight());
        }
        if (!TextUtils.isEmpty(data.getTareWight()) && !data.getTareWight().equals(trip.getTareWeight())) {
            trip.setTareWeight(data.getTareWight());
        }
        if (!TextUtils.isEmpty(data.getSeal()) && !data.getSeal().equals(trip.getSeal())) {
            trip.setSeal(data.getSeal());
        }
        return trip;
    }

    public void cancelGeofenceUpdate(AppActivity activity) {
        // The log line is written whenever a manual prompt is needed, but the two dispatch events
        // are added only when the current state has a nonzero cancel code. setManualPrompt runs in
        // every case.
        if (GeofenceHelper.needsManualPrompt(trip)) {
            if (getMppCancelledEventType() != 0) {
                MPPStore.addEvent(MPPEventBuilder.Companion.create(getMppCancelledEventType())
                        .details("tripped for " + getMppDetails() + " was Cancelled")
                        .geofence(true));
                MPPStore.addEvent(MPPEventBuilder.Companion.create(54)
                        .details("Went into Manual Mode"));
            }
            LogStore.addItem("Trip " + trip.id() + " changed to Manual Mode", 1);
        }
        GeofenceHistory.setManualPrompt(trip);
    }

    public void enableGeofenceUpdate(AppActivity activity){
        // Geofence mode is enabled with the current action only when the destination geofence is
        // isOk; otherwise nothing happens.
        if (GeofenceHelper.getDestGeofence(trip).isOk()) {
            LogStore.addItem("Trip " + trip.id() + " changed to Geofence Mode", 1);
            GeofenceHistory.enableGeofence(trip, getAction());
        }
    }


    public static Trip acknowledge(Trip trip) {
        // Changes the given trip in place and returns the same instance.
        trip.setType(2);
        return trip;
    }

    public TripUpdateAction getAction() {
        return action;
    }

    public String getGeoText() {
        return geoText;
    }

    public int getMppCancelledEventType() {
        return mppCancelledEventType;
    }

    public String getMppDetails() {
        return mppDetails;
    }

    public int getMppDispatchAutoEventType() {
        return mppDispatchAutoEventType;
    }

    public int getMppDispatchEventType() {
        return mppDispatchEventType;
    }

    public int getMppIgnoredEventType() {
        return mppIgnoredEventType;
    }

    public int getMppTrippedEventType() {
        return mppTrippedEventType;
    }

    public int getMppUpdatedEventType() {
        return mppUpdatedEventType;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public String getText() {
        return text;
    }

    public boolean isShowInput() {
        return showInput;
    }

}
