/*
 * Shows past trips filtered by container number and delivery date, reusing the trip list display
 * of ActiveTripUI. The two filters are edited through input rows that onStarted rebuilds. Every
 * history load, at handleStart and on Search, sends a HistoryTripsRequest with their current
 * values. The list itself comes from the shared history trips through loadTripIds.
 */
package com.cybenia.ash.init.ui.trips.triphistory;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.IdList;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.net.HistoryTripsRequest;
import com.cybenia.ash.init.ui.trips.TripsFragment;
import com.cybenia.ash.init.ui.trips.TripsUI;
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripUI;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;

import java.util.Date;

import lombok.NonNull;

/**
 * Stores UI related code for {@link TripHistoryFragment}
 */
public class TripHistoryUI extends ActiveTripUI {
    private TwoColumnsAdapter filterAdapter;
    /**
     * Set to today's date, as formatted by DateTimeUtils, when the UI is built, so the first load
     * asks for today's history.
     */
    private String deliveryDate = "";
    private String containerNumber = "";

    public TripHistoryUI(@NonNull final TripsFragment hostFragment, @NonNull final View view) {
        super(hostFragment, view);
        ButterKnife.bind(this, view);
        filterAdapter = TwoColumnsAdapter.attachDefault(getActivity(), view);
        // Logs an MPP event with code 9 each time this UI is created, and sets the shared
        // TripsUI.tripsLoaded flag.
        MPPStore.addEvent(MPPEventBuilder.Companion.create(9).details("went to trip history"));
        deliveryDate = DateTimeUtils.formatDate(new Date());
        TripsUI.tripsLoaded = true;
    }

    public void loadHistory() {
        new HistoryTripsRequest(deliveryDate, containerNumber).start();
    }

    @Override
    public void handleStart() {
        // Base start handling runs first, then history is requested with the current filters.
        super.handleStart();
        loadHistory();
    }

    @OnClick(R.id.btn_search)
    public void onSearch() {
        // Hides the keyboard, then reloads with whatever filter text was last typed.
        ActivityUtils.hideKeyboard(getActivity());
        loadHistory();
    }

    @Override
    public void onStarted() {
        super.onStarted();
        // Filter rows are rebuilt from the fields, and their onTextChanged hooks write back, so
        // typed values persist across restarts of the screen.
        filterAdapter.clear();
        TwoColumnsLabelValue twoColumnsLabelValue = new TwoColumnsLabelValue(getActivity().getString(R.string.trip_container), containerNumber, TwoColumnsLabelValue.TYPE_INPUT) {
            @Override
            public void onTextChanged(String newValue) {
                super.onTextChanged(newValue);
                containerNumber = newValue;
            }
        };
        filterAdapter.addItem(twoColumnsLabelValue);
        twoColumnsLabelValue = new TwoColumnsLabelValue(getActivity().getString(R.string.trip_delivery_date), deliveryDate, TwoColumnsLabelValue.TYPE_INPUT) {
            @Override public void applyInputStyle(EditText editText) {
                // Only a hint is shown; the typed text goes to the request as entered.
                editText.setHint("mm/dd/yy");
            }
            @Override
            public void onTextChanged(String newValue) {
                super.onTextChanged(newValue);
                deliveryDate = newValue;
            }
        };
        filterAdapter.addItem(twoColumnsLabelValue);
    }

    /**
     * Overridden to do nothing when data loads.
     */
    @Override
    public void onDataLoaded() {
    }

    @Override
    public int getTitleResId() {
        return R.string.main_drawer_navigation_trip_history;
    }

    /**
     * Supplies the history trip ids in place of the base class's list.
     */
    @Override
    public IdList loadTripIds() {
        return getData().getHistoryTrips();
    }
}
