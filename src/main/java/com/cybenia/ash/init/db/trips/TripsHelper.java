/*
 * Turns a Trip into label/value rows on a TwoColumnsAdapter and decides which trip fields the user
 * may or must edit. The add methods append rows in call order, so the order in which a screen
 * calls them is the order it shows; several of them pull values from the getter helpers further
 * down, including ones that cut labelled cells out of HTML-like consignee and shipper text. The
 * editability and mandatory checks combine the trip's dispatch type, status flags and workflow
 * with the global Preferences read from Data.INSTANCE on every call. Weight text goes through
 * FormatWeight and a unit suffix before display.
 */
package com.cybenia.ash.init.db.trips;

import android.text.TextUtils;

import com.cybenia.App;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.Preferences;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.toolset.utils.Text;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.SafeConvertUtils;

import java.util.Locale;

public class TripsHelper {
    /**
     * Section selectors passed to getContainerField, isContainerEditable and isMandatoryContainer;
     * CONTAINER is the main number, CONTAINER1 and CONTAINER2 the two halves of a combo.
     */
    public static final int CONTAINER = 0;
    public static final int CONTAINER1 = 1;
    public static final int CONTAINER2 = 2;
    /**
     * When the main container number equals this word (trimmed, any case), isCombo treats the trip
     * as a combo carrying two containers.
     */
    public static final String COMBO = "combo";

    /**
     * Field keys passed to isMandatoryField; only WEIGHT and TARE_WEIGHT get extra, type- and
     * status-specific rules there.
     */
    public static final String WEIGHT = "weight";
    public static final String SEAL = "seal";
    public static final String PIECES = "pieces";
    public static final String TARE_WEIGHT = "tare_weight";

    /**
     * Formats to two decimals with Locale.US so the separator is always a dot, then strips one
     * trailing zero and a remaining ".0": "12.00" becomes "12.0" and then "12", "12.50" becomes
     * "12.5", while "10.05" is left as is.
     */
    public static String FormatWeight(String weight) {
        // cut off .0 and zero at end
        double temp = SafeConvertUtils.toDoubleSafe(weight);
        String strTemp = String.format(Locale.US, "%.2f", temp);
        if (strTemp.endsWith("0")) {
            strTemp = strTemp.substring(0, strTemp.length() - 1);
            strTemp = strTemp.replace(".0", "");
        }
        return strTemp;
    }

    /**
     * A combo trip gets a trailer row showing the combo text followed by one row for each
     * container; any other trip gets a single row with the main container number.
     */
    public static void addContainerNumber(TwoColumnsAdapter columnsAdapter, Trip trip) {
        if (isCombo(trip)) {
            columnsAdapter.addResourcePair(R.string.trip_container_trailer, R.string.trip_container_combo);
            columnsAdapter.addLabelRes(R.string.trip_container1, trip.getContainer1Number());
            columnsAdapter.addLabelRes(R.string.trip_container2, trip.getContainer2Number());
        } else {
            columnsAdapter.addLabelRes(R.string.trip_container_trailer, trip.getContainerNumber());
        }
    }

    public static void addDeliveryRef(TwoColumnsAdapter columnsAdapter, Trip trip) {
        // The reference row depends on the show-ref-notes preference; the yard row is added for
        // every trip that is not history.
        if (Data.INSTANCE.getPrefs().getShowRefNotes()) columnsAdapter.addLabelRes(R.string.trip_delivery_ref, getDeliveryRef(trip));
        if (!isHistory(trip)) {
            String yardInfo;
            // Row and slot must both be present; if either is missing the row still appears but
            // with an empty value, e.g. row "A" and slot "12" give "A/12".
            if (TextUtils.isEmpty(trip.getYardRow()) || TextUtils.isEmpty(trip.getYardSlot())) {
                yardInfo = "";
            } else {
                yardInfo = trip.getYardRow() + "/" + trip.getYardSlot();
            }
            columnsAdapter.addLabelRes(R.string.trip_yard_row_slot, yardInfo);
        }
    }

    /**
     * Same rows as the six-argument overload, without highlighting.
     */
    public static void addDestinationInfo(TwoColumnsAdapter columnsAdapter, Trip trip, boolean showAddress, boolean showContacts, boolean showNotes) {
        addDestinationInfo(columnsAdapter, trip, showAddress, showContacts, showNotes, false);
    }

    public static void addDestinationInfo(TwoColumnsAdapter columnsAdapter, Trip trip, boolean showAddress, boolean showContacts, boolean showNotes, boolean highlight) {
        // Each colour call must come right after its addLabelRes, because getLastItem refers to
        // the row just added; only name, city, state and zip get the colour, in green when
        // highlighted and in the primary text colour otherwise.
        int green = ActivityUtils.getColor(App.getInstance(), highlight ? R.color.theme_green_color : R.color.theme_text_primary);
        columnsAdapter.addLabelRes(R.string.trip_destination, trip.getDestName());
        columnsAdapter.getLastItem().setTextColor(green);
        if (showAddress) {
            columnsAdapter.addLabelRes(R.string.trip_address1, trip.getDestAddress1());
            columnsAdapter.addLabelRes(R.string.trip_address2, trip.getDestAddress2());
        }
        columnsAdapter.addLabelRes(R.string.trip_city, trip.getDestCity());
        columnsAdapter.getLastItem().setTextColor(green);
        columnsAdapter.addLabelRes(R.string.trip_state, trip.getDestState());
        columnsAdapter.getLastItem().setTextColor(green);
        columnsAdapter.addLabelRes(R.string.trip_zip, trip.getDestZip());
        columnsAdapter.getLastItem().setTextColor(green);
        if (showContacts) {
            columnsAdapter.addLabelRes(R.string.trip_phone, trip.getDestPhone());
            // Notes appear only when both showContacts and showNotes are set.
            if (showNotes) columnsAdapter.addLabelRes(R.string.trip_destination_notes, trip.getDestNotes());
        }
        // The appointment date and time window are added whatever the flags are.
        columnsAdapter.addLabelRes(R.string.trip_destination_appt, trip.getDestDate());
        columnsAdapter.addLabelRes(R.string.trip_from_time, trip.getDestFromTime());
        columnsAdapter.addLabelRes(R.string.trip_to_time, trip.getDestToTime());
    }

    public static void addOriginInfo(TwoColumnsAdapter columnsAdapter, Trip trip, boolean showAddress, boolean showContacts, boolean showNotes) {
        addOriginInfo(columnsAdapter, trip, showAddress, showContacts, showNotes, false);
    }

    /**
     * Mirrors the destination overload, but the contacts block also carries the overweight and
     * weight rows.
     */
    public static void addOriginInfo(TwoColumnsAdapter columnsAdapter, Trip trip, boolean showAddress, boolean showContacts, boolean showNotes, boolean highlight) {
        int green = ActivityUtils.getColor(App.getInstance(), highlight ? R.color.theme_green_color : R.color.theme_text_primary);
        columnsAdapter.addLabelRes(R.string.trip_origin, trip.getOriginName());
        columnsAdapter.getLastItem().setTextColor(green);
        if (showAddress) {
            columnsAdapter.addLabelRes(R.string.trip_address1, trip.getOriginAddress1());
            columnsAdapter.addLabelRes(R.string.trip_address2, trip.getOriginAddress2());
        }
        columnsAdapter.addLabelRes(R.string.trip_city, trip.getOriginCity());
        columnsAdapter.getLastItem().setTextColor(green);
        columnsAdapter.addLabelRes(R.string.trip_state, trip.getOriginState());
        columnsAdapter.getLastItem().setTextColor(green);
        columnsAdapter.addLabelRes(R.string.trip_zip, trip.getOriginZip());
        columnsAdapter.getLastItem().setTextColor(green);
        if (showContacts) {
            columnsAdapter.addLabelRes(R.string.trip_phone, trip.getOriginPhone());
            if (showNotes) columnsAdapter.addLabelRes(R.string.trip_origin_notes, trip.getOriginNotes());

            // Overweight and weight are shown only together with contacts; the show-tare-weight
            // preference picks either a load weight row plus a tare weight row, or a single weight
            // row.
            columnsAdapter.addYesNoValue(R.string.trip_overweight, trip.getOverweight());
            if (Data.INSTANCE.getPrefs().getShowTareWeight()) {
                columnsAdapter.addLabelRes(R.string.trip_load_weight, getTypedWeight(trip));
                columnsAdapter.addLabelRes(R.string.trip_tare_weight, getTypedTareWeight(trip));
            } else {
                columnsAdapter.addLabelRes(R.string.trip_weight, getTypedWeight(trip));
            }
        }
        columnsAdapter.addLabelRes(R.string.trip_origin_appt, trip.getOriginDate());
        columnsAdapter.addLabelRes(R.string.trip_from_time, trip.getOriginFromTime());
        columnsAdapter.addLabelRes(R.string.trip_to_time, trip.getOriginToTime());
    }

    public static void addPickRef(TwoColumnsAdapter columnsAdapter, Trip trip) {
        if (Data.INSTANCE.getPrefs().getShowRefNotes()) columnsAdapter.addLabelRes(R.string.trip_pick_ref, getPickRef(trip));
        // History trips label the appointment value as an appointment number; other trips use the
        // plain appointment label.
        if (isHistory(trip)) {
            columnsAdapter.addLabelRes(R.string.trip_appointment_number, trip.getAppointment());
        } else {
            columnsAdapter.addLabelRes(R.string.trip_appointment, trip.getAppointment());
        }
    }

    /**
     * Five rows, each value cut out of the trip's consignee info text by the getters below.
     */
    public static void addUltimateConsigneeInfo(TwoColumnsAdapter columnsAdapter, Trip trip) {
        columnsAdapter.addLabelRes(R.string.trip_ultimate_consignee, getUltimateConsignee(trip));
        columnsAdapter.addLabelRes(R.string.trip_address, getUltimateConsigneeAddress(trip));
        columnsAdapter.addLabelRes(R.string.trip_city, getUltimateConsigneeCity(trip));
        columnsAdapter.addLabelRes(R.string.trip_state, getUltimateConsigneeState(trip));
        columnsAdapter.addLabelRes(R.string.trip_zip, getUltimateConsigneeZip(trip));
    }

    /**
     * Same layout as the consignee block, read from the trip's shipper info text.
     */
    public static void addUltimateShipperInfo(TwoColumnsAdapter columnsAdapter, Trip trip) {
        columnsAdapter.addLabelRes(R.string.trip_ultimate_shipper, getUltimateShipper(trip));
        columnsAdapter.addLabelRes(R.string.trip_address, getUltimateShipperAddress(trip));
        columnsAdapter.addLabelRes(R.string.trip_city, getUltimateShipperCity(trip));
        columnsAdapter.addLabelRes(R.string.trip_state, getUltimateShipperState(trip));
        columnsAdapter.addLabelRes(R.string.trip_zip, getUltimateShipperZip(trip));
    }

    public static void addDriverNotes(TwoColumnsAdapter columnsAdapter, Trip trip) {
        columnsAdapter.addLabelRes(R.string.trip_driver_notes, getDriverNotes(trip));
    }

    /**
     * Builds "container/chassis type leg", e.g. container "ABCU1", chassis "CH9", type "FCL", leg
     * 2 give "ABCU1/CH9 FCL 2"; a null trip yields an empty string.
     */
    public static String getTripTitle(Trip trip) {
        String tripTitle = "";

        if (trip != null) {
            if (!TextUtils.isEmpty(trip.getContainerNumber())) {
                tripTitle += trip.getContainerNumber();
            }
            if (!TextUtils.isEmpty(trip.getDspChassisNumber())) {
                // The slash is inserted only when a container number is already present, so a
                // chassis on its own carries no leading slash.
                if (!TextUtils.isEmpty(tripTitle)) {
                    tripTitle += "/";
                }

                tripTitle += trip.getDspChassisNumber();
            }
            // With neither container nor chassis, the order number stands in as the base of the
            // title before type and leg are appended.
            if (TextUtils.isEmpty(tripTitle)) {
                tripTitle = trip.getOrderNumber();
            }
            if (!TextUtils.isEmpty(trip.getDspType())) {
                tripTitle += " " + trip.getDspType();
            }
            // The leg number is appended whenever its string form is non-empty.
            if (!TextUtils.isEmpty(trip.getLegNumber().toString())) {
                tripTitle += " " + trip.getLegNumber();
            }
        }
        return tripTitle;
    }

    public static String getActiveTripTitle(Trip activeTrip) {
        return getTripTitle(activeTrip);
    }

    public static String getDeliveryRef(Trip trip) {
        return trip.getDestRef();
    }

    public static String getPickRef(Trip trip) {
        return trip.getOriginRef();
    }


    public static String getDriverNotes(Trip trip) { return trip.getDriverNotesOnly(); }

    /**
     * Uses the trip's own unit, normalised by getWeightType so the suffix is always one of the two
     * TripWeightType constants.
     */
    public static String getTypedWeight(Trip trip) {
        return getTypedWeight(trip.getWeight(), getWeightType(trip.getWeightType()));
    }

    public static String getTypedTareWeight(Trip trip) {
        return getTypedWeight(trip.getTareWeight(), getWeightType(trip.getWeightType()));
    }

    public static String getWeightType(String weightType) {
        return isWeightTypeLB(weightType) ? TripWeightType.WEIGHT_TYPE_LB : TripWeightType.WEIGHT_TYPE_KG;
    }

    /**
     * Any value other than WEIGHT_TYPE_KG ignoring case, null and empty included, counts as
     * pounds, so unknown units fall back to LB.
     */
    public static boolean isWeightTypeLB(String weightType) {
        return !TripWeightType.WEIGHT_TYPE_KG.equalsIgnoreCase(weightType);
    }

    /**
     * Runs the unit through getWeightType again, which leaves an already normalised value
     * unchanged, e.g. "1500.50" with a kilogram unit gives "1500.5" followed by a space and
     * WEIGHT_TYPE_KG.
     */
    public static String getTypedWeight(String weight, String weightType) {
        return FormatWeight(weight) + " " + getWeightType(weightType);
    }

    public static String removeZero(String containerWeight) {
        // Only the exact string "0" is blanked; "0.0", " 0" and null pass through unchanged.
        if ("0".equals(containerWeight)) {
            containerWeight = "";
        }
        return containerWeight;
    }

    public static String getUltimateConsignee(Trip trip) {
        // The name is first taken from between a row end and the next row start; when that comes
        // back empty, a second lookup bounded by an empty start marker and the first cell end is
        // used instead.
        String ultimateConsigneeName = Text.getStringBetween(trip.getConsigneeInfo(), "</tr>", "<tr>");

        if (TextUtils.isEmpty(ultimateConsigneeName)) {
            ultimateConsigneeName = Text.getStringBetween(trip.getConsigneeInfo(), "", "</td>");
        }
        return ultimateConsigneeName;
    }

    public static String getUltimateConsigneeAddress(Trip trip) {
        // Each of these getters reads the cell after a bold label, from the text after
        // "Address</b></td><td>" up to the next "</td>", and likewise for City, State and Zip.
        return Text.getStringBetween(trip.getConsigneeInfo(), "Address</b></td><td>", "</td>");
    }

    public static String getUltimateConsigneeCity(Trip trip) {
        return Text.getStringBetween(trip.getConsigneeInfo(), "City</b></td><td>", "</td>");
    }

    public static String getUltimateConsigneeState(Trip trip) {
        return Text.getStringBetween(trip.getConsigneeInfo(), "State</b></td><td>", "</td>");
    }

    public static String getUltimateConsigneeZip(Trip trip) {
        return Text.getStringBetween(trip.getConsigneeInfo(), "Zip</b></td><td>", "</td>");
    }

    public static String getUltimateShipper(Trip trip) {
        // Same two-step name lookup as getUltimateConsignee, applied to the shipper info.
        String ultimateShipperName = Text.getStringBetween(trip.getShipperInfo(), "</tr>", "<tr>");

        if (TextUtils.isEmpty(ultimateShipperName)) {
            ultimateShipperName = Text.getStringBetween(trip.getShipperInfo(), "", "</td>");
        }
        return ultimateShipperName;
    }

    public static String getUltimateShipperAddress(Trip trip) {
        return Text.getStringBetween(trip.getShipperInfo(), "Address</b></td><td>", "</td>");
    }

    public static String getUltimateShipperCity(Trip trip) {
        return Text.getStringBetween(trip.getShipperInfo(), "City</b></td><td>", "</td>");
    }

    public static String getUltimateShipperState(Trip trip) {
        return Text.getStringBetween(trip.getShipperInfo(), "State</b></td><td>", "</td>");
    }

    public static String getUltimateShipperZip(Trip trip) {
        return Text.getStringBetween(trip.getShipperInfo(), "Zip</b></td><td>", "</td>");
    }

    /**
     * CONTAINER1 and CONTAINER2 select the combo containers. Every other value, CONTAINER included, selects
     * the main container number.
     */
    public static String getContainerField(Trip trip, int containerSection) {
        String container;
        switch (containerSection) {
            case CONTAINER1:
                container = trip.getContainer1Number();
                break;
            case CONTAINER2:
                container = trip.getContainer2Number();
                break;
            default:
                container = trip.getContainerNumber();
                break;
        }
        return container;
    }

    /**
     * A signature is prompted only at Delivery In (or its IR variant) when the workflow includes
     * STATUS_DISPLAY_SIGNATURE.
     */
    public static boolean needSignPrompt(Trip trip) {
        return (trip.getStatusDeliveryIn() || trip.getStatusDeliveryInIr())
                && TripsHelper.hasStatus(trip, TripStatus.STATUS_DISPLAY_SIGNATURE);
    }

    /**
     * Requires a blank or non-positive weight and a type that is LCL or FCL, or ECL when the
     * preferences hold an export weight; BOB and CHS are excluded; on top of that either the
     * weight-update preference or a mandatory WEIGHT rule must apply, e.g. weight "0" on FCL with
     * weight updates on is editable, while "1200" is not.
     */
    public static boolean isWeightEditable(Trip activeTrip, String weight) {
        Preferences prefs = Data.INSTANCE.getPrefs();
        return SafeConvertUtils.toIntSafe(weight) <= 0 && !"BOB".equals(activeTrip.getDspType())
                && !"CHS".equals(activeTrip.getDspType())
                && ("LCL".equals(activeTrip.getDspType()) || "FCL".equals(activeTrip.getDspType()) ||
                ("ECL".equals(activeTrip.getDspType()) && !TextUtils.isEmpty(prefs.getExpWeight())))
                && (prefs != null && prefs.getWeightUpdate() || TripsHelper.isMandatoryField(activeTrip, TripsHelper.WEIGHT));

    }

    public static boolean isTareWeightEditable(Trip activeTrip, String weight) {
        Preferences prefs = Data.INSTANCE.getPrefs();
        // Tare weight is editable only on ECL trips whose current tare value parses to zero or
        // less; preferences play no part in the result.
        return SafeConvertUtils.toIntSafe(weight) <= 0 && "ECL".equals(activeTrip.getDspType());
    }

    public static boolean isPiecesEditable(Trip activeTrip, String pieces) {
        Preferences prefs = Data.INSTANCE.getPrefs();
        // Pieces are gated by the weight-update preference, not a pieces-specific one, or by a
        // mandatory PIECES rule, and only on FCL or LCL trips with no positive count yet.
        return SafeConvertUtils.toIntSafe(pieces) <= 0 && ("FCL".equals(activeTrip.getDspType()) ||
                "LCL".equals(activeTrip.getDspType()))
                && (prefs.getWeightUpdate() || TripsHelper.isMandatoryField(activeTrip, TripsHelper.PIECES)) ;
    }

    public static boolean isSealEditable(Trip activeTrip, String seal) {
        // A seal can be entered only while it is still empty on an FCL or LCL trip and either seal
        // updates are enabled or SEAL is mandatory.
        return TextUtils.isEmpty(seal) && ("FCL".equals(activeTrip.getDspType()) || "LCL".equals(activeTrip.getDspType()))
                && (Data.INSTANCE.getPrefs().getSealUpdate() || TripsHelper.isMandatoryField(activeTrip, TripsHelper.SEAL));
    }

    public static boolean isContainerEditable(Trip trip, int containerSection) {
        String container = TripsHelper.getContainerField(trip, containerSection);
        boolean isCombo = TripsHelper.isCombo(trip);
        // On a combo trip only CONTAINER1 and CONTAINER2 can be edited; on any other trip only
        // CONTAINER. An unknown section on a combo reads the main number "combo", which is
        // non-empty, so it too ends up not editable.
        if (isCombo) {
            if (containerSection == TripsHelper.CONTAINER) {
                return false;
            }
        } else {
            if (containerSection != TripsHelper.CONTAINER) {
                return false;
            }
        }
        Preferences prefs = Data.INSTANCE.getPrefs();
        // The chosen container must still be empty and the type not BOB or CHS; then either a
        // mandatory rule or the container-update preference enables editing.
        return TextUtils.isEmpty(container)
                && !"BOB".equals(trip.getDspType()) && !"CHS".equals(trip.getDspType())
                && (TripsHelper.isMandatoryContainer(trip, containerSection) || prefs.getContainerUpdate());

    }

    public static boolean isChassisEditable(Trip trip, String chassis) {
        // Unlike the other checks, the update flag comes from the trip itself rather than from the
        // global preferences.
        return TextUtils.isEmpty(chassis) && (TripsHelper.isMandatoryChassis(trip) || trip.getChassisUpdate());
    }

    /**
     * Null trips and empty workflows never match; otherwise the status is looked up as a
     * case-insensitive substring of the workflow text, so a status name contained inside a longer
     * one also matches.
     */
    public static boolean hasStatus(Trip trip, String status) {
        if (trip == null) return false;
        String statusWorkflow = trip.getWorkflow();
        if (TextUtils.isEmpty(statusWorkflow)) return false;
        return statusWorkflow.toUpperCase().contains(status.toUpperCase());
    }

    public static boolean isHistory(Trip trip) {
        return trip.getType() == 3;
    }

    public static boolean isAccepted(Trip trip) {
        return trip.getType() == 2;
    }

    public static boolean isActive(Trip trip) {
        // A trip counts as active only when an active trip exists and its id equals this trip's
        // id.
        return trip != null && (Data.INSTANCE.hasActiveTrip() && Data.INSTANCE.getActiveTrip().id() == trip.id());
    }

    public static boolean isAtOriginStatus(Trip trip) {
        return trip.getDspPriorityCode() == PriorityCode.ORIGIN;
    }

    /**
     * DELIVERED counts both as at destination and as delivered.
     */
    public static boolean isAtDestStatus(Trip trip) {
        return trip.getDspPriorityCode() == PriorityCode.DEST || trip.getDspPriorityCode() == PriorityCode.DELIVERED;
    }

    public static boolean isDeliveredStatus(Trip trip) {
        return trip.getDspPriorityCode() == PriorityCode.DELIVERED;
    }

    public static boolean isCombo(Trip trip) {
        // Trims and ignores case, so " Combo " also marks a combo trip.
        return trip != null && !TextUtils.isEmpty(trip.getContainerNumber()) &&
                trip.getContainerNumber().trim().equalsIgnoreCase(COMBO);
    }

    public static boolean isBookingRefEditable(Trip activeTrip) {
        // All four conditions must hold: first leg, Export or Local transport, the Pickup Out
        // status flag, and the trip's booking-update flag.
        return activeTrip.getFirstLeg() &&
                ("Export".equals(activeTrip.getTransportType()) || "Local".equals(activeTrip.getTransportType())) &&
                activeTrip.getStatusPickupOut() &&
                activeTrip.getBookingUpdate();
    }

    /**
     * @return Ultimate Consignee. When user taps status "Pickup Out" (PO)
     */
    public static boolean isMandatoryConsignee(Trip trip) {
        // Requires an Export trip on its first leg with other-party validation enabled and the
        // Pickup Out status flag set.
        return "Export".equals(trip.getTransportType()) && trip.getOtherPartyValidate() &&
                trip.getFirstLeg() &&
                trip.getStatusPickupOut();
    }

    public static boolean isMandatoryContainer(Trip trip, int containerSection) {
        String container = TripsHelper.getContainerField(trip, containerSection);
        // Mandatory only while the selected container is still empty and the container-mandatory
        // preference is on; isContainerEditable relies on this to enable editing when the
        // preference itself does not.
        return TextUtils.isEmpty(container) && Data.INSTANCE.getPrefs().getContainerMandatory();
    }

    public static boolean isMandatoryChassis(Trip trip) {
        // Needs both an empty dispatch chassis number and the trip's chassis-mandatory flag.
        return TextUtils.isEmpty(trip.getDspChassisNumber()) && trip.getChassisMandatory();
    }

    public static boolean isAutoGeofenceUpdates(Trip trip) {
        return trip.getGeofenceAutoUpdates();
    }

    // A field is mandatory when the trip's job category is listed for it and the status/type requires it
    public static boolean isMandatoryField(Trip trip, String field) {
        // Tare weight can only be mandatory while tare weight is shown at all.
        if (field.equals(TARE_WEIGHT))
            if (!Data.INSTANCE.getPrefs().getShowTareWeight())
                return false;
        // This unbraced if governs the whole chain below, so a trip that is null or lacks a job
        // category or dispatch type falls straight through to false.
        if (trip != null && !TextUtils.isEmpty(trip.getJobCategoryCode()) && !TextUtils.isEmpty(trip.getDspType()))
            if (!trip.getDspType().equals("BOB") && !trip.getDspType().equals("CHL") && !trip.getDspType().equals("ECL")
                    && !TextUtils.isEmpty(trip.getMandatoryFieldCategory()) && trip.getMandatoryFieldCategory().contains(trip.getJobCategoryCode()))
                return true;
            else if(field.equals(WEIGHT) && !TextUtils.isEmpty(trip.getExpWeight()) && trip.getExpWeight().contains(trip.getJobCategoryCode())){
                // WEIGHT becomes mandatory through the export-weight list only for ECL at Pickup
                // Out or FCL at Delivery In; any other type or status falls through to false, e.g.
                // ECL at Pickup Out with category "A" and an export weight list containing "A" is
                // true.
                if(trip.getDspType().equals("ECL") && trip.getStatusPickupOut())
                    return true;
                else if(trip.getDspType().equals("FCL") && trip.getStatusDeliveryIn())
                    return true;
            }
            else{
                // For any field other than WEIGHT, the general category rule has already failed;
                // only TARE_WEIGHT can still become mandatory, via the tare-weight preference list
                // with the same ECL and FCL status pairing as above.
                String tareWeightMandatoryStr = Data.INSTANCE.getPrefs().getTareWeightMandatory();
                if(field.equals(TARE_WEIGHT) && !TextUtils.isEmpty(tareWeightMandatoryStr) && tareWeightMandatoryStr.contains(trip.getJobCategoryCode()))
                if(trip.getDspType().equals("ECL") && trip.getStatusPickupOut())
                    return true;
                else if(trip.getDspType().equals("FCL") && trip.getStatusDeliveryIn())
                    return true;
            }
        // Category checks use contains on the lists, so a category code matches any list that
        // includes it as a substring.
        return false;
    }

    public static boolean isTrueField(final String value){
        // Only "yes" in any letter case is true; null, empty and every other text give false.
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase("yes");
    }
}
