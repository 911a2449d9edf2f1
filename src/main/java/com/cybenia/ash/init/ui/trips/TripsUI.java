/*
 * Base screen for trip lists: subclasses supply the title resource and load the trip ids, while
 * this class owns the list view, its TripAdapter and the messages icon. On each start the adapter
 * is created if it does not exist yet; then the ids are loaded on a new thread and handed to the
 * UI thread, which fills the list, sets the activity title and updates the messages icon before
 * calling the onDataLoaded hook. Tapping a row toggles its expansion, and button actions reach
 * onItemAction, which opens details, signature or document scanning and leaves any other action to
 * subclasses.
 */
package com.cybenia.ash.init.ui.trips;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.IdList;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppAdapter;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.activetrip.scan.documents.DocumentsActivity;
import com.cybenia.ash.init.ui.trips.activetrip.signature.SignatureActivity;
import com.cybenia.ash.init.ui.trips.details.TripDetailsActivity;
import com.cybenia.ash.init.ui.view.MessagesIcon;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.Logger;

import lombok.NonNull;

public abstract class TripsUI extends AppUi {
    @BindView(R.id.list)
    ListView listView;
    protected TripAdapter adapter;
    protected MessagesIcon messagesIcon;

    /**
     * A static flag shared by every instance; each constructor resets it to false, and nothing in
     * this class sets it to true.
     */
    public static boolean tripsLoaded;

    public TripsUI(@NonNull TripsFragment hostFragment, @NonNull View view) {
        super(hostFragment);
        // Views are bound first, because listView is used in onStarted and the messages icon is
        // built from the same view.
        ButterKnife.bind(this, view);
        tripsLoaded = false;
        messagesIcon = new MessagesIcon(getActivity(), view);
    }

    /**
     * Static so that other screens can open signing without a TripsUI; with a null trip the
     * signature screen still opens, but with no event and no id extra.
     */
    public static void openSignature(AppActivity activity, Trip trip) {
        Logger.logObjectError(activity, "onSign: " + trip);
        Intent intent = new Intent(activity, SignatureActivity.class);

        if (trip != null) {
            // An MPP event naming the destination and the container title is stored before the
            // screen is launched.
            MPPStore.addEvent(MPPEventBuilder.Companion.create(59)
                    .details("prompted to capture signature at " +
                            trip.getDestName() + " container " +
                            TripsHelper.getActiveTripTitle(trip))
                    .activeTripId(trip.id()));

            intent.putExtra(Constants.EXTRA_ID, trip.id());
        }

        activity.startActivity(intent);
    }

    /**
     * Returning false makes the adapter callback show the not-implemented popup, so subclasses
     * that handle more actions override this method and fall back to super.
     */
    protected boolean onItemAction(int action, Trip trip) {
        switch (action) {
            case TripAdapter.VIEW_DETAILS:
                viewDetails(trip);
                return true;
            case TripAdapter.SIGN:
                openSignature(getActivity(), trip);
                return true;
            case TripAdapter.SCAN_DOCUMENTS:
                openScanDocuments(trip);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResumeUi() {
        super.onResumeUi();
    }


    @StringRes
    public abstract int getTitleResId();

    @Override
    public void onStarted() {
        messagesIcon.refresh();

        // The adapter and both listeners are created only on the first start; later starts reuse
        // them and just reload the data.
        if (adapter == null) {
            adapter = new TripAdapter(getActivity());
            adapter.setItemActionCallback(new AppAdapter.ItemActionCallback() {
                @Override
                public void onAction(int action, Object object) {
                    Trip trip = (Trip) object;
                    if (!onItemAction(action, trip))
                        PopupProvider.showNotImplemented(getActivity());
                }
            });
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    adapter.toggleExpanded(pos);
                }
            });
        }
        Logger.logInfo("update trips 0");
        new Thread() {
            public void run() {
                // loadTripIds runs on this background thread, so implementations must not touch
                // views; all view work happens in the posted Runnable.
                final IdList ids = loadTripIds();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String title = getActivity().getString(getTitleResId());
                        // The ids come from the app's own data, so an empty result empties the
                        // list; only a non-empty one adds the count and sets the messages icon.
                        adapter.setItems(ids);
                        if (ids != null && ids.size() > 0) {
                            // For example, three trips give "Title (3)", but the active-trip title
                            // never gets a count.
                            if (getTitleResId() != R.string.main_drawer_navigation_active_trip)
                                title += " (" + ids.size() + ")";

                            // Messages Icon
                            int pos = adapter.getExpandedPosition();
                            // After a reload the expanded position can lie beyond the new list, in
                            // which case the icon state is reset to 0.
                            if (pos >= 0 && ids.size() > pos) {
                                Trip trip = (Trip) ids.get(pos);
                                MessagesIcon.Companion.setIconState(trip.getDspSeq());
                            } else {
                                MessagesIcon.Companion.setIconState(0);
                            }
                        }
                        getActivity().setTitle(title);

                        onDataLoaded();
                    }
                });
            }
        }.start();
    }

    /**
     * Called on a worker thread; the result is passed straight to the adapter as its items.
     */
    public abstract IdList<Trip> loadTripIds();

    public void onDataLoaded() {
    }

    @Override
    public void onPauseUi() {
        // The activity-paused notice is sent before the base class pauses the UI.
        ActivityUtils.onActivityPaused(getActivity());
        super.onPauseUi();
    }

    protected void viewDetails(Trip trip) {
        Logger.logObjectError(this, "onViewDetails: " + trip);
        Intent intent = new Intent(getActivity(), TripDetailsActivity.class);
        intent.putExtra(Constants.EXTRA_ID, trip.id());
        getActivity().startActivity(intent);
    }

    public void openScanDocuments(Trip trip) {
        Logger.logObjectError(this, "onScanDocuments: " + trip);
        Intent intent = new Intent(getActivity(), DocumentsActivity.class);
        intent.putExtra(Constants.EXTRA_ID, trip.id());
        getActivity().startActivity(intent);
    }
}
