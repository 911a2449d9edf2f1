/*
 * Fills a two-column label/value list with one trip's fields. The constructor binds views, sets
 * the title and up arrow, and attaches the adapter. onStarted reads the trip id from the host
 * intent, looks the trip up, clears the adapter and appends rows in a fixed order. The order,
 * customer, empty/load, BOL, booking, release, pieces and seal rows appear only for accepted
 * trips. The last free day, customer, miles and PO id rows also depend on user preferences.
 */
package com.cybenia.ash.init.ui.trips.details;

import android.view.View;

import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Preferences;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.utils.ActivityUtils;

import lombok.NonNull;

public class TripDetailsUI extends AppUi {

    /**
     * Attached to the view in the constructor; onStarted empties and refills it on each call.
     */
    private TwoColumnsAdapter adapter;

    public TripDetailsUI(@NonNull TripDetailsActivity hostActivity, @NonNull View view) {
        super(hostActivity);

        ButterKnife.bind(this, view);

        getActivity().setTitle(R.string.trip_details_title);
        getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = TwoColumnsAdapter.attachDefault(hostActivity, view);
    }

    private Trip trip;

    @Override
    public void onPauseUi() {
        ActivityUtils.onPause(getActivity());
        super.onPauseUi();
    }

    @Override
    public void onStarted() {
        // A missing extra gives id 0; if getById finds no trip, no adapter call runs and the list
        // keeps its current rows.
        int id = getActivity().getIntent().getIntExtra(Constants.EXTRA_ID, 0);

        Preferences prefs = getData().getPrefs();
        trip = (Trip) getData().getTrips().getById(id);

        if (trip != null) {

            // Computed once and reused: the origin and destination helpers each get this flag
            // three times, and it also gates several rows below.
            boolean isApproved = TripsHelper.isAccepted(trip);

            // Clearing first stops repeated onStarted calls from stacking duplicate rows.
            adapter.clear();

            TripsHelper.addContainerNumber(adapter, trip);
            adapter.addLabelRes(R.string.trip_chassis, trip.getDspChassisNumber());
            TripsHelper.addDriverNotes(adapter, trip);
            TripsHelper.addPickRef(adapter, trip);
            TripsHelper.addOriginInfo(adapter, trip, isApproved, isApproved, isApproved);
            if (prefs.getShowLastFreeDay()) {
                adapter.addLabelRes(R.string.trip_last_free_day, trip.getLastFreeDay());
            }
            TripsHelper.addDeliveryRef(adapter, trip);
            TripsHelper.addDestinationInfo(adapter, trip, isApproved, isApproved, isApproved);
            adapter.addLabelRes(R.string.trip_container_owner_carrier, trip.getContainerOwnerCarrier());
            adapter.addLabelRes(R.string.trip_status, trip.getDspPriority());
            if (isApproved) {
                adapter.addLabelRes(R.string.trip_order, trip.getOrderNumber());
                if (prefs.getShowCustomer()) {
                    adapter.addLabelRes(R.string.trip_customer, trip.getCustomer());
                }
            }
            adapter.addLabelRes(R.string.trip_size, trip.getContainerSize());
            adapter.addLabelRes(R.string.trip_type, trip.getContainerType());
            if (isApproved) {
                adapter.addLabelRes(R.string.trip_empty_or_load, trip.getDspType());
            }

            adapter.addLabelRes(R.string.trip_move_type, trip.getMoveType());
            adapter.addYesNoValue(R.string.trip_hazmat, trip.getHazmat());
            adapter.addYesNoValue(R.string.trip_genset_required, trip.getGensetRequired());
            adapter.addLabelRes(R.string.trip_genset_temp, trip.getGensetTemp());


            if (isApproved) {
                adapter.addLabelRes(R.string.trip_bol, trip.getBOL());
                adapter.addLabelRes(R.string.trip_booking, trip.getBooking());
                adapter.addLabelRes(R.string.trip_release, trip.getTripRelease());
                adapter.addLabelRes(R.string.trip_pieces, trip.getPieces());
                adapter.addLabelRes(R.string.trip_seal, trip.getSeal());
            }
            if (prefs.getShowMiles()) {
                adapter.addLabelRes(R.string.trip_miles, trip.getMiles());
            }

            if (prefs.getShowPOID()) {
                // Concatenating with an empty string turns the sequence value into text, so 12 is
                // shown as "12".
                adapter.addLabelRes(R.string.trip_po_id, trip.getDspSeq() + "");
            }
        }
    }

    @Override
    public void onResumeUi() {
        super.onResumeUi();
    }
}
