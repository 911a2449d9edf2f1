/*
 * Maps between the status names in a trip's comma-separated workflow string and TripUpdateAction
 * values, and sets the matching boolean status flag on a Trip. getActionByStatusName and
 * getStatusNameByAction are the two directions of the name mapping. setStatusByAction turns one
 * flag on or off for an action, and setFirstStatus combines the two to switch on the flag for the
 * workflow's first step.
 */
package com.cybenia.ash.init.db.trips;

import java.util.Arrays;
import java.util.List;

public class TripStatusHelper {
    /**
     * Each test is constant.equals(status), so a null status reaches TO_UNKNOWN instead of
     * throwing.
     */
    public static TripUpdateAction getActionByStatusName(String status) {
        if (TripStatus.STATUS_PICKUP_IN.equals(status)) {
            return TripUpdateAction.TO_STATUS_PICKUP_IN;
        } else if (TripStatus.STATUS_PICKUP_OUT.equals(status)) {
            return TripUpdateAction.TO_STATUS_PICKUP_OUT;
        } else if (TripStatus.STATUS_DELIVERY_IN.equals(status)) {
            return TripUpdateAction.TO_STATUS_DELIVERY_IN;
        } else if (TripStatus.STATUS_DELIVERY_IN_IR.equals(status)) {
            return TripUpdateAction.TO_STATUS_DELIVERY_IN_IR;
        } else if (TripStatus.STATUS_DELIVERY_OUT.equals(status)) {
            return TripUpdateAction.TO_STATUS_DELIVERY_OUT;
        } else if (TripStatus.STATUS_QUEUED.equals(status)) {
            return TripUpdateAction.TO_STATUS_QUEUED;
        } else if (TripStatus.STATUS_QUEUED_DELIVERY.equals(status)) {
            return TripUpdateAction.TO_STATUS_QUEUED_DELIVERY;
        } else if (TripStatus.STATUS_HOOKED.equals(status)) {
            return TripUpdateAction.TO_STATUS_HOOKED;
        } else if (TripStatus.STATUS_UNHOOKED.equals(status)) {
            return TripUpdateAction.TO_STATUS_UNHOOKED;
        } else if (TripStatus.STATUS_DISPLAY_SIGNATURE.equals(status)) {
            return TripUpdateAction.TO_DISPLAY_SIGNATURE;
        }
        return TripUpdateAction.TO_UNKNOWN;
    }

    public static void setFirstStatus(Trip trip) {
        // The workflow must be non-null. split always yields at least one element, so an empty
        // workflow gives "", which maps to TO_UNKNOWN and leaves every flag unchanged.
        List<String> statuses = Arrays.asList(trip.getWorkflow().split(","));
        if (statuses.size() > 0) {
            setStatusByAction(trip, getActionByStatusName(statuses.get(0)), true);
        }
    }

    /**
     * Returns the same trip it was given. TO_DISPLAY_SIGNATURE, TO_UNKNOWN and any action not
     * listed change no flag.
     */
    public static Trip setStatusByAction(Trip trip, TripUpdateAction action, boolean state) {
        if (action == TripUpdateAction.TO_STATUS_PICKUP_IN) {
            trip.setStatusPickupIn(state);
        } else if (action == TripUpdateAction.TO_STATUS_PICKUP_OUT) {
            trip.setStatusPickupOut(state);
            // Clearing PickupOut also clears PickupIn if it is set; setting PickupOut to true
            // leaves PickupIn as it is.
            if (!state && trip.getStatusPickupIn()) {
                trip.setStatusPickupIn(false);
            }
        } else if (action == TripUpdateAction.TO_STATUS_DELIVERY_IN) {
            trip.setStatusDeliveryIn(state);
        } else if (action == TripUpdateAction.TO_STATUS_DELIVERY_IN_IR) {
            trip.setStatusDeliveryInIr(state);
        } else if (action == TripUpdateAction.TO_STATUS_DELIVERY_OUT) {
            trip.setStatusDeliveryOut(state);
        } else if (action == TripUpdateAction.TO_STATUS_QUEUED) {
            trip.setStatusQueued(state);
        } else if (action == TripUpdateAction.TO_STATUS_QUEUED_DELIVERY) {
            trip.setStatusQueuedDelivery(state);
        } else if (action == TripUpdateAction.TO_STATUS_HOOKED) {
            trip.setStatusHooked(state);
        } else if (action == TripUpdateAction.TO_STATUS_UNHOOKED) {
            trip.setStatusUnhooked(state);
        }
        return trip;
    }

    /**
     * The inverse of getActionByStatusName; any action with no name of its own yields
     * STATUS_UNKNOWN.
     */
    public static String getStatusNameByAction(TripUpdateAction action) {
        // A switch on a null enum throws NullPointerException.
        switch (action) {
            case TO_STATUS_PICKUP_IN:
                return TripStatus.STATUS_PICKUP_IN;
            case TO_STATUS_PICKUP_OUT:
                return TripStatus.STATUS_PICKUP_OUT;
            case TO_STATUS_DELIVERY_IN:
                return TripStatus.STATUS_DELIVERY_IN;
            case TO_STATUS_DELIVERY_IN_IR:
                return TripStatus.STATUS_DELIVERY_IN_IR;
            case TO_STATUS_DELIVERY_OUT:
                return TripStatus.STATUS_DELIVERY_OUT;
            case TO_STATUS_QUEUED:
                return TripStatus.STATUS_QUEUED;
            case TO_STATUS_QUEUED_DELIVERY:
                return TripStatus.STATUS_QUEUED_DELIVERY;
            case TO_STATUS_HOOKED:
                return TripStatus.STATUS_HOOKED;
            case TO_STATUS_UNHOOKED:
                return TripStatus.STATUS_UNHOOKED;
            case TO_DISPLAY_SIGNATURE:
                return TripStatus.STATUS_DISPLAY_SIGNATURE;
        }
        return TripStatus.STATUS_UNKNOWN;
    }
}
