/*
 * Checks the request parameters that TripUpdateParamsHelper builds from a TripUpdateData for
 * several actions. The params helper collects the pairs from createParams into an
 * insertion-ordered map, so the tests can look up keys and also check their order.
 */
package com.cybenia.ash.init.db.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cybenia.ash.init.db.location.LocationData;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import org.junit.Test;

public class TripUpdateParamsHelperTest {

    private static Map<String, Object> params(TripUpdateData data) {
        // LinkedHashMap keeps the pairs in the order createParams returned them, and the last
        // assertion of the pickup test relies on that. A duplicate key would keep its first
        // position but take the last value.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Pair<String, Object> pair : new TripUpdateParamsHelper(data).createParams()) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    @Test
    public void pickupOutSendsDateTimeEquipmentAndOnlyPositiveWeights() {
        TripUpdateData data = new TripUpdateData(TripUpdateAction.TO_STATUS_PICKUP_OUT, 9);
        data.setDateTime(new Date());
        data.setContainer("CONT1");
        data.setWeight("12000");
        data.setWeightType("LB");
        // A tare weight of 0 is set on purpose: the test expects it to be left out rather than
        // sent as zero, while the positive weight of 12000 is sent.
        data.setTareWight("0");
        LocationData location = new LocationData();
        location.setLatitude(40.5);
        location.setLongitude(-74.25);
        location.setTime(1000L);
        data.setLocationData(location);

        Map<String, Object> params = params(data);

        assertEquals("PICKUP", params.get("action"));
        assertEquals("CONT1", params.get("dsp_cntr_number"));
        assertEquals("12000", params.get("itm_lb_weight"));
        assertFalse(params.containsKey("itm_tare_lb_weight"));
        assertEquals("LB", params.get("itm_lb_weighttype"));
        assertEquals(40.5, params.get("lat"));
        // The location's time is passed through unchanged as utcdate: 1000 in, 1000 out.
        assertEquals(1000L, params.get("utcdate"));
        // Both the delivery/pickup date and the pickup-out time must be filled from the data's
        // date and time.
        assertFalse(((String) params.get("dsp_delv_pickup_date")).isEmpty());
        assertFalse(((String) params.get("dsp_pickup_out_time")).isEmpty());
        // The action key is expected to be the last pair produced.
        assertEquals("action", params.keySet().toArray()[params.size() - 1]);
    }

    @Test
    public void rejectAndContainerUpdateCarryTheNote() {
        TripUpdateData reject = new TripUpdateData(TripUpdateAction.TO_STATUS_REJECT, 9);
        reject.setDispatcherNote("No chassis");
        Map<String, Object> params = params(reject);
        assertEquals("Reject", params.get("action"));
        assertEquals("No chassis", params.get("reject_reason"));

        TripUpdateData containerChassis = new TripUpdateData(TripUpdateAction.TO_UPDATE_CONTAINER_CHASSIS, 9);
        containerChassis.setDispatcherNote("swap");
        containerChassis.setChassis("CH1");
        params = params(containerChassis);
        assertEquals("UPD-CNTR-CHS", params.get("action"));
        assertEquals("swap", params.get("dsp_note"));
        assertEquals("CH1", params.get("dsp_chassis_no"));
        // An acknowledge with no other fields still produces the AC action.
        assertEquals("AC", params(new TripUpdateData(TripUpdateAction.TO_STATUS_ACKNOWLEDGE, 9)).get("action"));
    }
}
