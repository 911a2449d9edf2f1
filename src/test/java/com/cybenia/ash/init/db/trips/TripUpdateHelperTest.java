/*
 * Exercises TripUpdateHelper on trips whose workflow is a comma-separated list of status flag
 * names. tripAt builds a trip and places it at one step through
 * TripStatusHelper.setStatusByAction. The helper then reads the next step to give the button text,
 * the action and the MPP details. update applies a TripUpdateData, which moves the flags, the last
 * event, the priority and the equipment fields.
 */
package com.cybenia.ash.init.db.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripUpdateHelperTest {

    static Trip tripAt(String workflow, TripUpdateAction current) {
        Trip trip = new Trip();
        trip.setDspSeq(7);
        trip.setWorkflow(workflow);
        trip.setOriginName("Port");
        trip.setDestName("Store");
        // The status flag for the given action is set to true, so the trip stands at that step
        // before any helper reads it.
        TripStatusHelper.setStatusByAction(trip, current, true);
        return trip;
    }

    @Test
    public void nextStepOfTheWorkflowGivesTheButtonTextAndAction() {
        Trip trip = tripAt("statupdpuin,statupdpupout,statupddelin,statupddispsig,statupddelout", TripUpdateAction.TO_STATUS_PICKUP_OUT);
        TripUpdateHelper helper = new TripUpdateHelper(trip, false);
        assertEquals("Depart Pickup", helper.getText());
        assertEquals(TripUpdateAction.TO_STATUS_PICKUP_OUT, helper.getAction());
        assertEquals("PU-Out at Port", helper.getMppDetails());
        // The name returned is the flag that follows the given action's step in the workflow:
        // after statupdpupout comes statupddelin.
        assertEquals("statupddelin", TripUpdateHelper.getNextStatusName(trip, TripUpdateAction.TO_STATUS_PICKUP_OUT));
        // the signature step is passed over to the one after it
        assertEquals("statupddelout", TripUpdateHelper.getNextStatusName(trip, TripUpdateAction.TO_STATUS_DELIVERY_IN));
        // Past the last workflow entry the name falls back to statupdunknown.
        assertEquals("statupdunknown", TripUpdateHelper.getNextStatusName(trip, TripUpdateAction.TO_STATUS_DELIVERY_OUT));
        // With true as the second constructor argument, the helper offers the container and
        // chassis update instead of the next status.
        assertEquals(TripUpdateAction.TO_UPDATE_CONTAINER_CHASSIS, new TripUpdateHelper(trip, true).getAction());
    }

    @Test
    public void updateMovesTheStatusFlagAndTakesTheLastEventAndFields() {
        Trip trip = tripAt("statupdpuin,statupdpupout,statupddelin", TripUpdateAction.TO_STATUS_PICKUP_OUT);
        trip.setListOfEvents("Assigned,Arrived At,Departed At,Delivered At");
        TripUpdateData data = new TripUpdateData(TripUpdateAction.TO_STATUS_PICKUP_OUT, 7);
        data.setDateTime(new Date(0));
        data.setContainer("CONT123");
        data.setSeal("");

        TripUpdateHelper.update(trip, data);

        assertFalse(trip.getStatusPickupOut());
        assertTrue(trip.getStatusDeliveryIn());
        // Of the four listed events, the third, Departed At, is expected as the last event, with
        // more text appended after it.
        assertTrue(trip.getLastEvent().startsWith("Departed At "));
        assertEquals(2, trip.getDspPriorityCode());
        assertEquals("CONT123", trip.getContainerNumber());
        // After the update the trip stands one step further, so a new helper offers delivery-in.
        assertEquals(TripUpdateAction.TO_STATUS_DELIVERY_IN, new TripUpdateHelper(trip, false).getAction());
    }
}
