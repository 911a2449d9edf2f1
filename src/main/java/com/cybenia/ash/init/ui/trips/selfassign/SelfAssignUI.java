/*
 * Drives a two-step self-assign flow for a container. The user types a container number, and OK
 * sends a SelfAssignRequest whose first returned trip is kept in trip and shown as a details list.
 * Activate then sends a SelfAssignConfirmRequest and starts a wait. onTripReceived ends that wait
 * when the trip appears among the accepted trips, or after one minute. The showingDetails flag
 * picks which layout onStarted shows and fills. The container text, trip and requestTime are
 * shared by the click handlers, the network callbacks and the event-bus subscriber.
 */
package com.cybenia.ash.init.ui.trips.selfassign;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.events.DataUpdatedEvent;
import com.cybenia.ash.init.net.SelfAssignConfirmRequest;
import com.cybenia.ash.init.net.SelfAssignRequest;
import com.cybenia.ash.init.net.TripsResponse;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.acceptedtrips.AcceptedTripsUI;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.ash.toolset.network.EndRequestEvent;
import com.cybenia.ash.toolset.network.StartRequestEvent;
import com.cybenia.utils.Logger;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Stores UI related code for:
 * <ul>
 *     <li> {@link SelfAssignFragment} </li>
 * </ul>
 */
public class SelfAssignUI extends AppUi {

    @BindView(R.id.base_layout) View baseLayout;
    @BindView(R.id.details_layout) View detailsLayout;
    private TwoColumnsAdapter enterAdapter;
    private TwoColumnsAdapter detailsAdapter;
    /**
     * Selects the view: true shows detailsLayout with the trip's fields, and false shows
     * baseLayout with the container input.
     */
    private boolean showingDetails;
    /**
     * Starts as an empty string so the trim() check in requestSelfAssign works before any typing;
     * the input row writes every edit here.
     */
    private String containerNumber = "";
    private Trip trip;

    /**
     * Time of the last successful confirmation in milliseconds; 0 or less means no confirmation is
     * pending, so onTripReceived ignores data updates.
     */
    long requestTime;

    public SelfAssignUI(@NonNull final SelfAssignFragment hostFragment, @NonNull View view) {
        super(hostFragment);
        ButterKnife.bind(this, view);
        enterAdapter = TwoColumnsAdapter.attachDefault(getActivity(), view);
        detailsAdapter = TwoColumnsAdapter.attachToRecycler(getActivity(), view, R.id.two_columns_details_list);
    }

    public void showTripDetails() {
        // Cleared before the null check, so with no trip the details list ends up empty instead of
        // still showing an earlier trip.
        detailsAdapter.clear();
        if (trip==null) return;
        detailsAdapter.addLabelRes(R.string.trip_container_trailer, trip.getContainerNumber());
        detailsAdapter.addLabelRes(R.string.trip_origin, trip.getOriginName());
        detailsAdapter.addLabelRes(R.string.trip_city, trip.getOriginCity());
        detailsAdapter.addLabelRes(R.string.trip_state, trip.getOriginState());
        detailsAdapter.addLabelRes(R.string.trip_zip, trip.getOriginZip());
        detailsAdapter.addLabelRes(R.string.trip_destination, trip.getDestName());
        // The city, state and zip labels are reused for the destination, so these rows are told
        // apart from the origin ones only by their position after the destination name.
        detailsAdapter.addLabelRes(R.string.trip_city, trip.getDestCity());
        detailsAdapter.addLabelRes(R.string.trip_state, trip.getDestState());
        detailsAdapter.addLabelRes(R.string.trip_zip, trip.getDestZip());
        detailsAdapter.addLabelRes(R.string.trip_status, trip.getDspPriority());
        detailsAdapter.addLabelRes(R.string.trip_order, trip.getOrderNumber());
        detailsAdapter.addLabelRes(R.string.trip_size, trip.getContainerSize());
        detailsAdapter.addLabelRes(R.string.trip_type, trip.getContainerType());
        detailsAdapter.addLabelRes(R.string.trip_empty_or_load, trip.getDspType());
        detailsAdapter.addLabelRes(R.string.trip_scheduled_date, trip.getDestDate());
        detailsAdapter.addLabelRes(R.string.trip_per_diem_date, trip.getPerDiemDate());
    }

    public void showEnterContainer() {
        // Rebuilt from scratch on each onStarted; the current containerNumber is passed to the
        // input row so typed text survives a rebuild.
        enterAdapter.clear();
        // The first row is a centered prompt with its value hidden; the second row is a bare input
        // with its label hidden.
        TwoColumnsLabelValue twoColumnsLabelValue = new TwoColumnsLabelValue(getActivity().getString(R.string.self_assign_enter_container), containerNumber, TwoColumnsLabelValue.TYPE_PLAIN) {
            @Override public void onBindLabel(TextView last, LinearLayout component) {
                super.onBindLabel(last, component);
                last.setGravity(Gravity.CENTER);
            }
        };
        twoColumnsLabelValue.setValueHidden(true);
        enterAdapter.addItem(twoColumnsLabelValue);
        twoColumnsLabelValue = new TwoColumnsLabelValue(null, containerNumber, TwoColumnsLabelValue.TYPE_INPUT) {
            @Override public void onTextChanged(String newValue) {
                super.onTextChanged(newValue);
                // Keeps the field in step with the input so requestSelfAssign and later rebuilds
                // see the latest text.
                containerNumber = newValue;
            }
        };
        twoColumnsLabelValue.setLabelHidden(true);
        enterAdapter.addItem(twoColumnsLabelValue);
    }

    @OnClick(R.id.btn_go_back)
    public void onGoBack() {
        // Resetting all three fields before onStarted returns to the entry layout with an empty
        // input and no trip, which also makes onTripReceived return at its first check.
        showingDetails = false;
        containerNumber = "";
        trip = null;
        onStarted();
    }

    @OnClick(R.id.btn_trip_activate)
    protected void onSelfAssignConfirm() {
        // With no trip loaded, the logged event and the request fall back to an empty container
        // number and id 0.
        containerNumber = trip == null? "" : trip.getContainerNumber();
        int id = trip == null ? 0 : trip.id();
        MPPStore.addEvent(MPPEventBuilder.Companion.create(8)
                .details("self-assign changed status from code to AC on Container " +containerNumber)
                .activeTripId(id));

        new SelfAssignConfirmRequest(id) {
            @Override public void onSuccess(@NotNull final TripsResponse response) {
                super.onSuccess(response);
                // Recording the time arms onTripReceived, the StartRequestEvent marks a request as
                // running, and the trips request time kept in the shared data is reset.
                SelfAssignUI.this.requestTime = System.currentTimeMillis();
                SelfAssignUI.this.eventBus.post(new StartRequestEvent());
                getData().resetNextTripsRequestTime();
            }
        }.start();
    }

    /**
     * Runs on the main thread for each data update while a confirmation is pending. Example:
     * confirmed at time T, an update at T+30 s without the trip posts another StartRequestEvent
     * and keeps waiting; an update at T+61 s clears requestTime and trip and posts
     * EndRequestEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTripReceived(DataUpdatedEvent event) {
        if(trip == null || requestTime <= 0) {return;}
        // Once the trip id is among the accepted trips, the wait ends and the trip is activated
        // through AcceptedTripsUI; clearing trip makes later updates return at the first check.
        if(getData().getAcceptedTrips().existsById(trip.id()) ) {
            Logger.logObjectError(this, "onTripReceived: found "+ trip.id());
            eventBus.post(new EndRequestEvent());
            AcceptedTripsUI.activateTrip(this, trip, false);
            trip = null;
            return;
        }
        // Give up waiting for the assigned trip after one minute
        if(requestTime > 0 && requestTime < System.currentTimeMillis() - 60_000){
            requestTime = 0;
            eventBus.post(new EndRequestEvent());
            Logger.logObjectError(this, "onTripReceived: not found "+ trip.id() +" after wait");
            trip = null;
            return;
        }
        Logger.logObjectError(this, "onTripReceived: not found "+ trip.id());
        // Still inside the minute: posting StartRequestEvent again keeps the request marked as
        // running until the next data update.
        eventBus.post(new StartRequestEvent());
    }

    @OnClick(R.id.btn_ok)
    public void requestSelfAssign() {
        // Whitespace-only input such as two spaces counts as empty and shows an error popup
        // instead of sending a request.
        if(TextUtils.isEmpty(containerNumber.trim())) {
            PopupProvider.showError(getActivity(), getActivity().getString(R.string.self_assign_please_enter_container_number), true);
            return;
        }
        new SelfAssignRequest(containerNumber){
            @Override public void onSuccess(@NotNull final TripsResponse response) {
                super.onSuccess(response);
                SelfAssignUI.this.getActivity().hideKeyboardFromFocus();
                showingDetails = true;
                // The trip to confirm is taken as the first entry of the response data; onStarted
                // then switches to the details layout and fills it.
                trip = (Trip) response.getData().get(0);
                onStarted();
            }
        }.start();
    }

    @Override public void onStarted() {
        super.onStarted();
        // Exactly one of the two layouts is visible, and only the list for that layout is rebuilt,
        // along with the matching title.
        baseLayout.setVisibility(showingDetails ? View.GONE : View.VISIBLE);
        detailsLayout.setVisibility(showingDetails ? View.VISIBLE : View.GONE);
        if(showingDetails) {
            showTripDetails();
        } else {
            showEnterContainer();
        }
        getActivity().setTitle(showingDetails ? R.string.self_assign_details_title : R.string.self_assign_title);
    }
}
