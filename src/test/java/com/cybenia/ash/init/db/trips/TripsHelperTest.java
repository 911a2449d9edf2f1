/*
 * Checks how TripsHelper formats a trip title and weight strings for display.
 */
package com.cybenia.ash.init.db.trips;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TripsHelperTest {

    @Test
    public void titleJoinsContainerChassisTypeAndLegOrFallsBackToTheOrder() {
        Trip trip = new Trip();
        trip.setContainerNumber("MSCU1234567");
        trip.setDspChassisNumber("CH9");
        trip.setDspType("IMPORT");
        trip.setLegNumber(2);
        assertEquals("MSCU1234567/CH9 IMPORT 2", TripsHelper.getTripTitle(trip));

        Trip bare = new Trip();
        bare.setOrderNumber("ORD-5");
        // With no container, chassis or type, the title falls back to the order number, and the
        // leg number still follows as 0.
        assertEquals("ORD-5 0", TripsHelper.getTripTitle(bare));
    }

    @Test
    public void weightsAreTrimmedAndTyped() {
        // Trailing zeros after the point are dropped, along with the point itself when nothing is
        // left after it.
        assertEquals("12", TripsHelper.FormatWeight("12.00"));
        assertEquals("12.5", TripsHelper.FormatWeight("12.50"));
        assertEquals("12.25", TripsHelper.FormatWeight("12.25"));
        // A null weight type defaults to LB, and a lowercase one is upper-cased, as kg becomes KG.
        assertEquals("100 LB", TripsHelper.getTypedWeight("100", null));
        assertEquals("7.5 KG", TripsHelper.getTypedWeight("7.5", "kg"));
    }
}
