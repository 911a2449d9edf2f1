/*
 * Renders each row of a trip list: a title whose weight marks offered trips not yet opened, and,
 * when the row is expanded, a set of action buttons and a two-column table of trip fields. Which
 * buttons and rows appear depends on three flags worked out on every bind: history, accepted and
 * active, where active also needs the list to hold exactly one trip. Expanding an offered trip
 * records its id in a viewed-id list, which is persisted on a background thread and reloaded from
 * Data whenever items are set, so that trip's title then turns from bold to normal. Each button is
 * set up through initClickableView with one of the action codes declared here, which the hosting
 * TripsUI dispatches.
 */
package com.cybenia.ash.init.ui.trips;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.Preferences;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripStatus;
import com.cybenia.ash.init.db.trips.TripUpdateHelper;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.location.GeofenceHelper;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TripAdapter extends AppAdapter<Trip> {
    /**
     * Action codes handed with the trip to the item action callback; TripsUI handles VIEW_DETAILS,
     * SIGN and SCAN_DOCUMENTS itself, and any other code is left to subclasses or ends in a
     * not-implemented popup.
     */
    public static final int VIEW_DETAILS = 1;
    public static final int ACKNOWLEDGE = 2;
    public static final int REJECT = 3;
    public static final int ACTIVATE = 4;
    public static final int DEACTIVATE = 5;
    public static final int UPDATE_CONTAINER = 6;
    public static final int UPDATE = 7;
    public static final int SCAN_DOCUMENTS = 8;
    public static final int SIGN = 9;
    public static final int SEND_MESSAGE = 10;

    /**
     * Preferences are fetched once per adapter, but their flags are read again on every bind, so a
     * changed setting shows on the next bind.
     */
    private Preferences prefs = Data.INSTANCE.getPrefs();
    /**
     * Ids of offered trips the driver has expanded, compared with indexOf on trip.id(); while this
     * is null, every offered trip is drawn as unviewed.
     */
    private ArrayList viewedTripIds;

    public TripAdapter(AppActivity context) {
        super(context);
    }

    @Override
    public void toggleExpanded(final int position) {
        // A negative position skips the bookkeeping but is still passed on to
        // super.toggleExpanded.
        if (position >= 0) {
            Trip trip = getItems().get(position);
            Logger.logObjectError(this, "expand Trip Id: " + trip.id());

            // Only offered trips are tracked, because accepted and history titles are always bold
            // and never consult this list.
            if (!TripsHelper.isAccepted(trip) && !TripsHelper.isHistory(trip)) {
                if (viewedTripIds == null) {
                    viewedTripIds = new ArrayList();
                }
                // The indexOf check keeps each id once and avoids persisting again when the same
                // trip is expanded repeatedly.
                if (viewedTripIds.indexOf(trip.id()) < 0) {
                    viewedTripIds.add(trip.id());

                    // Persisting runs off the UI thread with a copy, so later additions on the UI
                    // thread do not change the list while this thread reads it.
                    final ArrayList viewed = new ArrayList(viewedTripIds);
                    new Thread() {
                        public void run() {
                            Data.INSTANCE.setViewedTripIds(viewed);
                        }
                    }.start();
                }
            }
        }
        super.toggleExpanded(position);
    }

    @Override
    public void setItems(List<Trip> items) {
        // Each call replaces the in-memory list with the stored one; if Data.INSTANCE is null, the
        // previous list is kept.
        final Data data = Data.INSTANCE;
        if (data != null) {
            viewedTripIds = data.getViewedTripIds();
        }
        super.setItems(items);
    }

    @Override
    public void bindItemView(int pos, View view, Trip trip) {
        super.bindItemView(pos, view, trip);

        boolean expanded = isExpanded(pos);
        boolean history = TripsHelper.isHistory(trip);
        boolean accepted = TripsHelper.isAccepted(trip);

        // For example, an accepted trip with isActive true in a list of two trips is not active,
        // so its update, update-container and deactivate buttons stay hidden.
        boolean active = accepted && (getCount() == 1) && TripsHelper.isActive(trip);
        // This only matters later, where it is combined with the origin or destination geofence
        // being ok.
        boolean waitingManualPrompt = active && GeofenceHelper.needsManualPrompt(trip);

        TextView tv = (TextView) view.findViewById(R.id.trip_title);

        String title = TripsHelper.getTripTitle(trip);
        // Every non-history title gets " *", so a title "T1" is shown as "T1 *".
        if (!history) {
            title += " *";
        }
        // The sign button needs a delivered status: a history trip with skipped signature, or an
        // active trip with status STATUS_DISPLAY_SIGNATURE, still shows no button until delivered.
        boolean needMessages = (history && trip.getSkipSignature())
                || (active && TripsHelper.hasStatus(trip, TripStatus.STATUS_DISPLAY_SIGNATURE));
        if (needMessages && !TripsHelper.isDeliveredStatus(trip)) {
            needMessages = false;
        }

        // Trace: an offered trip whose id is in viewedTripIds is NORMAL; the same trip with the
        // list null or lacking its id is BOLD; accepted and history trips are always BOLD.
        tv.setTypeface(null, (history || accepted || viewedTripIds == null || (viewedTripIds.indexOf(trip.id()) < 0))
                ? Typeface.BOLD : Typeface.NORMAL);

        tv.setText(title);

        View cv = view.findViewById(R.id.trips_item_content_layout);
        // A collapsed row skips all button and table work below, since its content is hidden
        // anyway.
        cv.setVisibility(expanded ? View.VISIBLE : View.GONE);

        if (expanded) {
            // Trace for an offered trip (not accepted, not history) with allowReject set:
            // acknowledge, reject and details show; activate, message, update, update-container,
            // scan and deactivate are hidden, because each needs accepted, active or history.
            int visibility = ((accepted || history) ? View.GONE : View.VISIBLE);
            View acknowledgeButton = initClickableView(view, R.id.btn_trip_acknowledge, ACKNOWLEDGE, trip);
            acknowledgeButton.setVisibility(visibility);

            visibility = ((accepted || history || !trip.getAllowReject()) ? View.GONE : View.VISIBLE);
            View trip_reject = initClickableView(view, R.id.btn_trip_reject, REJECT, trip);
            trip_reject.setVisibility(visibility);

            visibility = history ? View.GONE : View.VISIBLE;
            View details_btn = initClickableView(view, R.id.btn_trip_view_details, VIEW_DETAILS, trip);
            details_btn.setVisibility(visibility);

            // Activate shows only for an accepted, non-history trip that is not active, for
            // example an accepted trip in a list of several trips.
            visibility = ((history || active || !accepted) ? View.GONE : View.VISIBLE);
            View trip_activate = initClickableView(view, R.id.btn_trip_activate, ACTIVATE, trip);
            trip_activate.setVisibility(visibility);

            // Since active already implies accepted, this shows for any accepted trip when
            // messages are enabled in the preferences.
            visibility = ((!(active || accepted) || !prefs.getEnableMessages()) ? View.GONE : View.VISIBLE);
            View trip_send_message = initClickableView(view, R.id.btn_trip_send_message, SEND_MESSAGE, trip);
            trip_send_message.setVisibility(visibility);

            visibility = active ? View.VISIBLE : View.GONE;
            View trip_update = initClickableView(view, R.id.btn_trip_update, UPDATE, trip);
            trip_update.setVisibility(visibility);

            visibility = active ? View.VISIBLE : View.GONE;
            View trip_update_container = initClickableView(view, R.id.btn_trip_update_container, UPDATE_CONTAINER, trip);
            trip_update_container.setVisibility(visibility);

            visibility = needMessages ? View.VISIBLE : View.GONE;
            View trip_send_signature = initClickableView(view, R.id.btn_trip_sign, SIGN, trip);
            trip_send_signature.setVisibility(visibility);

            // Scanning is offered for the single active trip or for history trips, and only when
            // the preference allows it.
            visibility = ((!(active || history)) || !prefs.getAllowScanDocument() ? View.GONE : View.VISIBLE);
            View trip_scan_documents = initClickableView(view, R.id.btn_trip_scan_documents, SCAN_DOCUMENTS, trip);
            trip_scan_documents.setVisibility(visibility);

            // Active already includes accepted, so this button follows active alone.
            visibility = (active && accepted) ? View.VISIBLE : View.GONE;
            View trip_deactivate = initClickableView(view, R.id.btn_trip_deactivate, DEACTIVATE, trip);
            trip_deactivate.setVisibility(visibility);

            RecyclerView rv = (RecyclerView) view.findViewById(R.id.two_columns_list);
            TwoColumnsAdapter adapter = (TwoColumnsAdapter) rv.getAdapter();

            // The RecyclerView belongs to the row view, which can be reused; an adapter left from
            // an earlier bind is cleared so rows are not appended to another trip's table, and the
            // first bind attaches a default adapter.
            if (adapter == null) {
                adapter = TwoColumnsAdapter.attachDefault((AppActivity) getContext(), view);
            } else {
                adapter.clear();
            }

            // The update label is the update string plus the helper text; it is set for every
            // accepted trip, though the button is visible only when the trip is active.
            if (accepted) {
                TripUpdateHelper helper = new TripUpdateHelper(trip, false);
                String text = getContext().getString(R.string.update) + " " + helper.getText();

                Button updateButton = (Button) view.findViewById(R.id.btn_trip_update);
                updateButton.setText(text);
            }

            // Combo trips hand their container row to TripsHelper instead of the barcode or text
            // row below.
            if (TripsHelper.isCombo(trip)) {
                TripsHelper.addContainerNumber(adapter, trip);
            } else {
                boolean showBarcode = trip.getShowBarcode();
                // The barcode row needs an accepted or history trip, a non-empty
                // container number and the trip's barcode flag; otherwise the number is shown as
                // text followed by "(*)", or just "(*)" when empty.
                if ((accepted || history) && !TextUtils.isEmpty(trip.getContainerNumber()) && showBarcode) {
                    adapter.addItem(new TwoColumnsLabelValue(getContext().getString(R.string.trip_container_trailer),
                            trip.getContainerNumber(), TwoColumnsLabelValue.TYPE_BARCODE));
                } else {
                    String containerNumber = (TextUtils.isEmpty(trip.getContainerNumber()) ? "" : trip.getContainerNumber() + " ") + "(*)";
                    adapter.addLabelRes(R.string.trip_container_trailer, containerNumber);
                }
            }

            // Rows appear in the order they are added, so moving these calls reorders the table.
            if (accepted || history) {
                adapter.addLabelRes(R.string.trip_chassis, trip.getDspChassisNumber());
            }

            TripsHelper.addDriverNotes(adapter, trip);

            // Pick Ref
            TripsHelper.addPickRef(adapter, trip);

            // The address barcode is requested only for accepted trips with the street-address
            // preference on; the geofence flag is passed only while a manual prompt is pending and
            // the origin geofence is ok.
            boolean needBarcode = accepted && prefs.getShowStreetAddress();
            TripsHelper.addOriginInfo(adapter, trip, needBarcode, history, false, waitingManualPrompt && GeofenceHelper.getOriginGeofence(trip).isOk());

            if (history) {
                adapter.addLabelRes(R.string.trip_arrival_origin, trip.getOriginArrivalDate());
                adapter.addLabelRes(R.string.trip_arrival_time, trip.getOriginArrivalTime());
                adapter.addLabelRes(R.string.trip_departure_origin, trip.getOriginDepartureDate());
                adapter.addLabelRes(R.string.trip_departure_time, trip.getOriginDepartureTime());
            }

            TripsHelper.addDeliveryRef(adapter, trip);

            // Same rule as for the origin, this time checked against the destination geofence.
            needBarcode = accepted && prefs.getShowStreetAddress();
            TripsHelper.addDestinationInfo(adapter, trip, needBarcode, history, false, waitingManualPrompt && GeofenceHelper.getDestGeofence(trip).isOk());

            if (history) {
                adapter.addLabelRes(R.string.trip_arrival_destination, trip.getDestArrivalDate());
                adapter.addLabelRes(R.string.trip_arrival_time, trip.getDestArrivalTime());
                adapter.addLabelRes(R.string.trip_departure_destination, trip.getDestDepartureDate());
                adapter.addLabelRes(R.string.trip_departure_time, trip.getDestDepartureTime());
            }

            // Offered and accepted current trips show the owner or carrier; history trips do not.
            if (!history) {
                adapter.addLabelRes(R.string.trip_container_owner_carrier, trip.getContainerOwnerCarrier());
            }

            if (accepted || history) {
                adapter.addLabelRes(R.string.trip_status, trip.getDspPriority());
                adapter.addLabelRes(R.string.trip_order, trip.getOrderNumber());
                if (prefs.getShowCustomer()) {
                    adapter.addLabelRes(R.string.trip_customer, trip.getCustomer());
                }
            }
            adapter.addLabelRes(R.string.trip_size, trip.getContainerSize());
            adapter.addLabelRes(R.string.trip_type, trip.getContainerType());

            adapter.addLabelRes(R.string.trip_empty_or_load, trip.getDspType());

            adapter.addLabelRes(R.string.trip_move_type, trip.getMoveType());

            adapter.addYesNoValue(R.string.trip_genset_required, trip.getGensetRequired());
            adapter.addLabelRes(R.string.trip_genset_temp, trip.getGensetTemp());

            // Accepted current trips get booking and release here, while history trips get them
            // further down, so neither shows those rows twice.
            if (accepted && !history) {
                adapter.addLabelRes(R.string.trip_booking, trip.getBooking());
                adapter.addLabelRes(R.string.trip_release, trip.getTripRelease());
                if (prefs.getShowCustomerRef()) {
                    adapter.addLabelRes(R.string.trip_customer_ref, trip.getCustomerRef());
                }
                adapter.addLabelRes(R.string.trip_commodity, trip.getCommodity());

                if (trip.getOtherPartyDisplay()) {
                    TripsHelper.addUltimateShipperInfo(adapter, trip);
                    TripsHelper.addUltimateConsigneeInfo(adapter, trip);
                }
            }

            // Hazmat shows for offered and history trips, but not for accepted current ones.
            if (history || !accepted) {
                adapter.addYesNoValue(R.string.trip_hazmat, trip.getHazmat());
            }

            if (history) {
                adapter.addYesNoValue(R.string.trip_overweight, trip.getOverweight());
                adapter.addLabelRes(R.string.trip_bol, trip.getBOL());
                adapter.addLabelRes(R.string.trip_booking, trip.getBooking());
                adapter.addLabelRes(R.string.trip_release, trip.getTripRelease());

                adapter.addLabelRes(R.string.trip_pieces, trip.getPieces());
                // With tare weight enabled, the weight is split into a load row and a tare row;
                // otherwise a single weight row is shown.
                if (prefs.getShowTareWeight()) {
                    adapter.addLabelRes(R.string.trip_load_weight, TripsHelper.getTypedWeight(trip));
                    adapter.addLabelRes(R.string.trip_tare_weight, TripsHelper.getTypedTareWeight(trip));
                } else {
                    adapter.addLabelRes(R.string.trip_weight, TripsHelper.getTypedWeight(trip));
                }
                adapter.addLabelRes(R.string.trip_seal, trip.getSeal());
                if (prefs.getShowMiles()) {
                    adapter.addLabelRes(R.string.trip_miles, trip.getMiles());
                }
            }

            if (prefs.getShowPOID()) {
                // Concatenating with an empty string turns dspSeq into text; TripsUI uses the same
                // value as the messages icon state.
                adapter.addLabelRes(R.string.trip_po_id, "" + trip.getDspSeq());
            }
        }
    }

    @Override
    public int getLayoutRes(Trip trip) {
        // Every trip uses the same row layout.
        return R.layout.trips_item;
    }
}
