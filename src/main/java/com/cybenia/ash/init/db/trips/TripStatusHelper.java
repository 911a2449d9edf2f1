package com.cybenia.ash.init.db.trips;

import java.util.Arrays;
import java.util.List;

/**
 * Maps between workflow status names, as they appear in a trip's comma-separated workflow, and
 * TripUpdateAction values.
 */
public class TripStatusHelper {
    /**
     * Unrecognized names, including null, map to TO_UNKNOWN.
     */
    public static TripUpdateAction getActionByStatusName(String status) {
        if ("statupdpuin".equals(status)) {
            return TripUpdateAction.TO_STATUS_PICKUP_IN;
        } else if ("statupdpupout".equals(status)) {
            return TripUpdateAction.TO_STATUS_PICKUP_OUT;
        } else if ("statupddelin".equals(status)) {
            return TripUpdateAction.TO_STATUS_DELIVERY_IN;
        } else if ("statupddvir".equals(status)) {
            return TripUpdateAction.TO_STATUS_DELIVERY_IN_IR;
        } else if ("statupddelout".equals(status)) {
            return TripUpdateAction.TO_STATUS_DELIVERY_OUT;
        } else if ("statupdqueued".equals(status)) {
            return TripUpdateAction.TO_STATUS_QUEUED;
        } else if ("statupdqueueddel".equals(status)) {
            return TripUpdateAction.TO_STATUS_QUEUED_DELIVERY;
        } else if ("statupdhooked".equals(status)) {
            return TripUpdateAction.TO_STATUS_HOOKED;
        } else if ("statupdunhooked".equals(status)) {
            return TripUpdateAction.TO_STATUS_UNHOOKED;
        } else if ("statupddispsig".equals(status)) {
            return TripUpdateAction.TO_DISPLAY_SIGNATURE;
        }
        return TripUpdateAction.TO_UNKNOWN;
    }

    /**
     * split always yields at least one element, so the first entry is always applied; an empty
     * workflow gives "" and maps to TO_UNKNOWN, which sets no flag.
     */
    public static void setFirstStatus(Trip trip) {
        List<String> statuses = Arrays.asList((trip.getWorkflow()).split(","));
        if (statuses.size() > 0) {
            setStatusByAction(trip, getActionByStatusName(statuses.get(0)), true);
        }
    }

    /**
     * Sets or clears the flag for one action. Clearing PICKUP_OUT also clears PICKUP_IN.
     * TO_DISPLAY_SIGNATURE and TO_UNKNOWN change nothing.
     */
    public static Trip setStatusByAction(Trip trip, TripUpdateAction action, boolean state) {
        if (action == TripUpdateAction.TO_STATUS_PICKUP_IN) {
            trip.setStatusPickupIn(state);
        } else if (action == TripUpdateAction.TO_STATUS_PICKUP_OUT) {
            trip.setStatusPickupOut(state);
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
     * "statupdunknown".
     */
    public static String getStatusNameByAction(TripUpdateAction action) {
        switch (action) {
            case TO_STATUS_PICKUP_IN:
                return "statupdpuin";
            case TO_STATUS_PICKUP_OUT:
                return "statupdpupout";
            case TO_STATUS_DELIVERY_IN:
                return "statupddelin";
            case TO_STATUS_DELIVERY_IN_IR:
                return "statupddvir";
            case TO_STATUS_DELIVERY_OUT:
                return "statupddelout";
            case TO_STATUS_QUEUED:
                return "statupdqueued";
            case TO_STATUS_QUEUED_DELIVERY:
                return "statupdqueueddel";
            case TO_STATUS_HOOKED:
                return "statupdhooked";
            case TO_STATUS_UNHOOKED:
                return "statupdunhooked";
            case TO_DISPLAY_SIGNATURE:
                return "statupddispsig";
        }
        return "statupdunknown";
    }
}
