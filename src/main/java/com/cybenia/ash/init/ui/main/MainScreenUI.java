/*
 * Runs the main screen: a navigation drawer locked open at full screen width, and a content frame
 * into which the navigation scene swaps fragments. The constructor binds the views, builds the
 * NavigationScene and drawer toggle, then opens the drawer and resumes the UI. Event-bus
 * subscribers for GPS, data and menu-toggle events, and onResumeUi, all lead to refreshMenu.
 * refreshMenu clears and reinflates the menu and rewrites the header from the session and app
 * data, so counts, duty status and the active trip are current after every refresh. Sign-off sends
 * a final event, logs out the service and returns to the login activity.
 */
package com.cybenia.ash.init.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybenia.ash.init.Constants;
import com.cybenia.App;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Session;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateAction;
import com.cybenia.ash.init.db.trips.TripUpdateHelper;
import com.cybenia.ash.init.db.trips.TripsHelper;
import com.cybenia.ash.init.events.DataUpdatedEvent;
import com.cybenia.ash.init.events.GPSStateUpdatedEvent;
import com.cybenia.ash.init.events.GeofenceEvent;
import com.cybenia.ash.init.events.NoActiveTripEvent;
import com.cybenia.ash.init.events.ToggleMenuEvent;
import com.cybenia.ash.init.location.GeofenceHelper;
import com.cybenia.ash.init.net.MessagesRequest;
import com.cybenia.ash.init.net.SendEventRequest;
import com.cybenia.ash.init.net.SendFcmTokenRequest;
import com.cybenia.ash.init.net.SendMessageRequest;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppAppbar;
import com.cybenia.ash.init.ui.base.AppFragment;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.popups.AbstractPopupDialog;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripUI;
import com.cybenia.ash.init.ui.view.ActionBarDrawerToggle;
import com.cybenia.ash.init.ui.view.MessagesIcon;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsAdapter;
import com.cybenia.ash.init.ui.view.twocolumns.TwoColumnsLabelValue;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigatableScreenEnv;
import com.cybenia.ash.toolset.ui.navigation.flyout.NavigationScene;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.DateTimeUtils;
import com.google.android.material.navigation.NavigationView;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * The NavigationScene reaches this screen through NavigatableScreenEnv to place fragments
 * (setRootFragment) and to set the appbar title.
 */
public final class MainScreenUI extends AppUi implements NavigatableScreenEnv {

    @BindView(R.id.main_screen_drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.main_screen_drawer_navigation)
    NavigationView drawerNavigation;
    @BindView(R.id.main_screen_content_frame)
    FrameLayout contentFrame;

    /**
     * The same toggle instance is handed to navigationScene in initDrawer, so both drive one
     * hamburger control.
     */
    ActionBarDrawerToggle drawerToggle;
    boolean drawerOpened;

    /**
     * Refreshed from onStarted, which checks it for null, so onStarted also works if it runs
     * before the constructor assigns this field.
     */
    private MessagesIcon messagesIcon;

    private NavigationScene navigationScene;

    MainScreenUI(@NonNull AppActivity activity, @NonNull View view) {
        super(activity);
        // Binding must come before initDrawer, which reads drawerLayout and drawerNavigation.
        ButterKnife.bind(this, view);

        // Assigned before initDrawer because initDrawer calls refreshMenu, which calls onStarted,
        // which refreshes this icon.
        messagesIcon = new MessagesIcon(activity, false);

        initDrawer();

        // initDrawer has already locked the drawer open, so the menu is the first thing shown.
        drawerLayout.openDrawer(Gravity.LEFT);

        App.getInstance().onReady();
        AppUi.getInstance().onResumeUi();
    }

    private void sendPendingRequests() {
        new MessagesRequest().setSendStartEvent(true);
        new SendFcmTokenRequest().setSendStartEvent(true);
        new SendMessageRequest("New March message: " + System.currentTimeMillis(), 0).setSendStartEvent(true);
    }

    /**
     * Static so any AppActivity can sign off. Without a TT service it returns at once and leaves
     * the user signed in.
     */
    public static void signOff(AppActivity activity) {
        if (getTtService() == null) {
            return;
        }

        // The sign-off event is recorded and sent while the session still exists, since logout
        // empties the event store before any sender runs.
        MPPEventBuilder signOffEvent = MPPEventBuilder.Companion.create(5).details("signed off at " + DateTimeUtils.formatDateTime(new Date()));
        MPPStore.addEvent(signOffEvent);
        new SendEventRequest(new JSONArray().put(signOffEvent.build().toJSON())).start();

        getTtService().logout();

        // The activity is finished after login starts, so Back cannot return to a screen whose
        // session is gone.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    private void postSignatureTripGeofence() {
        // An id of 0 is taken as no signature trip, and no geofence event is posted.
        if (getData().getSignatureTrip().id() == 0) {
            return;
        }

        eventBus.post(new GeofenceEvent(getData().getSignatureTrip(), GeofenceEvent.TYPE_SIGNATURE));
    }

    /**
     * Positive-button callback of the sign-out prompt. The dialog is dismissed first because
     * signOff finishes the activity.
     */
    private void signOffFromDialog(AbstractPopupDialog dialog) {
        dialog.dismiss();
        signOff(getActivity());
    }

    /**
     * Builds the navigation scene with "new trips" as the default item, and a drawer toggle with
     * the same open/close descriptions. The listener records whether the menu is open, hides the
     * keyboard and resets the messages icon on open. Then the menu is filled, the drawer is locked
     * open and sized.
     */
    public void initDrawer() {
        navigationScene = NavigationScene.builder().hostActivity(getActivity())
                .toolbar(getActivity().getAppbar())
                .drawerLayout(drawerLayout)
                .drawerNavigation(drawerNavigation)
                .openDrawerContentDescRes(R.string.main_drawer_navigation_open)
                .closeDrawerContentDescRes(R.string.main_drawer_navigation_close)
                .defaultItemId(R.id.main_drawer_navigation_item_new_trips)
                .build();

        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, getActivity().getAppbar(), R.string.main_drawer_navigation_open, R.string.main_drawer_navigation_close);

        navigationScene.setDrawerToggle(drawerToggle);

        drawerToggle.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer also sets the shared messages icon state to 0, the same value
                // onMessagesClicked sets.
                getData().setMainMenuOpened(true);
                getActivity().hideKeyboardFromFocus();
                MessagesIcon.Companion.setIconState(0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getData().setMainMenuOpened(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        refreshMenu();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        // Width is the full display width in pixels, so the open drawer covers the content frame.
        // onConfigChanged reapplies it.
        updateDrawerWidth();
    }

    public void toggleDuty() {
        // Does nothing when the service is not running.
        if (getTtService() != null) {
            getTtService().toggleDuty();
        }
    }

    public void handleGeofenceIntent() {
        Intent intent = getActivity().getIntent();
        if (intent == null) return;

        // A type above 0 means a geofence event is pending in the launching intent. The extra is
        // reset to 0 before posting, because onResumeUi calls this on every resume and the same
        // intent would otherwise post the event again.
        int type = intent.getIntExtra(Constants.EXTRA_GEO_EVENT_TYPE, 0);
        if (type > 0) {
            intent.putExtra(Constants.EXTRA_GEO_EVENT_TYPE, 0);
            boolean skipPrompt = intent.getBooleanExtra(Constants.EXTRA_GEO_SKIP_PROMPT, false);
            eventBus.post(new GeofenceEvent(type, skipPrompt));
        }
    }

    public void confirmSignOut() {
        // Pending MPP events plus pending trip updates. For example, 2 + 1 = 3 shows the yes/no
        // prompt, while 0 + 0 signs off without asking.
        int unsentMpp = getData().getMPPStore().size();
        int unsentUpdates = getData().getUpdates().size();

        int count = unsentUpdates + unsentMpp;

        if (count == 0) {
            signOff(getActivity());
        } else {
            PopupProvider.showSimple(getActivity(), getContext().getString(R.string.main_menu_sign_out_query), false)
                    .setNegativeButton(getContext().getString(R.string.no), MainScreenUI::dismissDialog)
                    .setPositiveButton(getContext().getString(R.string.yes), this::signOffFromDialog)
                    .showInActivity(getActivity());
        }
    }

    /**
     * true zeroes only the top margin and keeps the left, right and bottom margins.
     */
    protected void setContentTopMargin(boolean expandToTopScreen) {
        if (expandToTopScreen) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        }

        // The layout params were changed in place, not set again, so requestLayout is what makes
        // the new margins take effect.
        contentFrame.requestLayout();
    }

    public void updateDrawerWidth() {
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;

        {
            ViewGroup.LayoutParams params = drawerNavigation.getLayoutParams();
            params.width = width;
            drawerNavigation.setLayoutParams(params);
        }
    }

    /**
     * Every call starts from a freshly inflated menu, so XML defaults are restored and then
     * titles, visibility and click listeners are applied again. With no session it returns right
     * after reinflating and leaves the header as it was.
     */
    public void refreshMenu() {
        onStarted();

        drawerNavigation.getMenu().clear();
        drawerNavigation.inflateMenu(R.menu.navigation_menu);

        Session session = getData().getSession();
        if (session == null) return;

        View headerView = drawerNavigation.getHeaderView(0);

        {
            String dutyStatus = session.getDutyValue();
            String dutyStatusText = session.getDutyStatus();

            String templateText = getContext().getString(R.string.main_menu_driver_status);
            // Example: template "Status", status text "ON" and value "X" with duty on gives
            // "Status ON X". A null status text leaves "Status " with a trailing space, and the
            // value is added only while duty is on.
            String statusText = templateText + " " + (dutyStatusText == null ? "" : dutyStatusText);
            if (session.isDutyOn(getContext())) {
                statusText += TextUtils.isEmpty(dutyStatus) ? "" : " " + dutyStatus;
            }
            View dutyStatusLayout = headerView.findViewById(R.id.main_drawer_navigation_item_driver_status);
            TextView dutyStatusTextView = headerView.findViewById(R.id.main_drawer_navigation_item_driver_status_text);
            dutyStatusTextView.setText(statusText);
            dutyStatusLayout.setOnClickListener(this::onDutyStatusClicked);

            boolean showDutyControl = session.getShowDutyControl();
            // The whole duty row, including its click-to-toggle listener, is hidden unless the
            // session allows duty control.
            dutyStatusLayout.setVisibility(showDutyControl ? View.VISIBLE : View.GONE);
        }
        drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_sign_out).setOnMenuItemClickListener(this::onSignOutClicked);

        View activeTripLayout = headerView.findViewById(R.id.main_drawer_navigation_item_active_trip);
        TextView tripStatusTextView = headerView.findViewById(R.id.main_drawer_navigation_item_active_trip_text);
        Button btnUpdateTrip = headerView.findViewById(R.id.btn_trip_update);

        {
            SpannableStringBuilder sb = new SpannableStringBuilder(getActivity().getString(R.string.main_drawer_navigation_active_trip));
            if (getData().hasActiveTrip()) {
                Trip trip = getData().getActiveTrip();
                sb.append(": " + TripsHelper.getActiveTripTitle(trip));
                String locationName = null;
                // ok starts as whether the trip has a geofence at all. The && short-circuit means
                // the origin or destination geofence is only queried when one exists.
                boolean ok = GeofenceHelper.hasGeofence(trip);
                // A trip that is neither at origin nor at destination leaves locationName null, so
                // no location line is added.
                if (TripsHelper.isAtOriginStatus(trip)) {
                    locationName = trip.getOriginName();
                    ok = ok && GeofenceHelper.getOriginGeofence(trip).isOk();
                } else if (TripsHelper.isAtDestStatus(trip)) {
                    locationName = trip.getDestName();
                    ok = ok && GeofenceHelper.getDestGeofence(trip).isOk();
                }

                if (!TextUtils.isEmpty(locationName)) {
                    SpannableString spannableString = new SpannableString("\n" + locationName);

                    // The location line is green only when the matching geofence reports ok.
                    // Otherwise it keeps the default text colour.
                    if (ok) {
                        int color = ActivityUtils.getColor(getActivity(), R.color.theme_green_color);
                        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
                    }

                    sb.append(spannableString);
                }

                if (!TextUtils.isEmpty(trip.getLastEvent())) {
                    sb.append("\n" + trip.getLastEvent());
                }

                TripUpdateHelper tripUpdateHelper = new TripUpdateHelper(trip, false);
                String text = tripUpdateHelper.getText();


                btnUpdateTrip.setText(getActivity().getString(R.string.update) + " " + text);
                btnUpdateTrip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActiveTripUI.openUpdateScreen(getActivity(), trip, false);
                    }
                });

                // The update button is hidden when the helper finds no known next action
                // (TO_UNKNOWN).
                int visibility = tripUpdateHelper.getAction() == TripUpdateAction.TO_UNKNOWN ? View.GONE : View.VISIBLE;
                btnUpdateTrip.setVisibility(visibility);

                activeTripLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posting the active-trip item id makes onUpdateMenu refresh the menu and
                        // then navigate to that item.
                        eventBus.post(new DataUpdatedEvent(R.id.main_drawer_navigation_item_active_trip));
                    }
                });
            } else {
                activeTripLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eventBus.post(new NoActiveTripEvent());
                    }
                });

                btnUpdateTrip.setVisibility(View.GONE);
            }
            tripStatusTextView.setText(sb);
        }

        {
            String text = getContext().getString(R.string.main_drawer_navigation_new_trips);
            // Counts are appended to the XML title each refresh, for example "New trips (4)". This
            // works because the menu was reinflated above.
            text += " (" + getData().getAssignedTrips().size() + ")";
            drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_new_trips).setTitle(text);
        }

        {
            String text = getContext().getString(R.string.main_drawer_navigation_accepted_trips);
            text += " (" + getData().getAcceptedTripsWithoutActive().size() + ")";
            drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_accepted_trips).setTitle(text);
        }

        {
            boolean selfAssign = getData().getPrefs().getSelfAssign();
            drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_self_assign).setVisible(selfAssign);
        }

        {
            String text = getContext().getString(R.string.main_drawer_navigation_trip_history);
            text += " (" + getData().getHistoryTrips().size() + ")";
            drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_trip_history).setTitle(text);
        }

        {
            String text = getContext().getString(R.string.main_drawer_navigation_logs);
            text += " (" + getData().getLogStore().size() + ")";
            drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_logs).setTitle(text);
        }

        {
            SpannableStringBuilder text = new SpannableStringBuilder(getContext().getString(R.string.main_drawer_navigation_messages));

            int unreadCount = getData().getMessages().unreadCount();

            if (unreadCount > 0) {
                // The +1 skips the first of the two appended spaces, leaving one plain space
                // before the badge. Example: "Messages" (8 chars) with 3 unread becomes "Messages
                // 3 ", so from = 9, to = 12, and " 3 " is drawn white on red.
                int from = text.length() + 1;
                text.append("  " + unreadCount + " ");
                int to = text.length();
                text.setSpan(new ForegroundColorSpan(Color.WHITE), from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                text.setSpan(new BackgroundColorSpan(Color.RED), from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            MenuItem menuItem = drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_messages);
            menuItem.setTitle(text);
            menuItem.setVisible(getData().getPrefs().getEnableMessages());
            // Returns false so the click still reaches normal menu handling and navigates. The
            // sign-out and privacy listeners return true to consume the click.
            menuItem.setOnMenuItemClickListener(MainScreenUI::onMessagesClicked);
        }

        drawerNavigation.getMenu().findItem(R.id.main_drawer_navigation_item_privacy_policy).setOnMenuItemClickListener(this::onPrivacyPolicyClicked);

        // One snapshot of the GPS state feeds both the appbar indicator and the GPS row, so they
        // always agree.
        boolean gpsEnabled = GPSStateUpdatedEvent.copyState().getEnabled();

        AppAppbar appbar = headerView.findViewById(R.id.screen_appbar);
        {
            appbar.setTitle(getActivity().getString(R.string.main_menu_title) + ActivityUtils.getTitleSuffix(getActivity()));
            appbar.setGPSStatus(gpsEnabled);
        }

        {
            String gpsStatus = getContext().getString(gpsEnabled ? R.string.on : R.string.off);
            // Header rows: driver name, two expiry dates, GPS on/off (green or red), unsent
            // counts, and the last data update only when one is known.
            TwoColumnsAdapter adapter = TwoColumnsAdapter.attachDefault(getActivity(), headerView);
            adapter.setSingleLine(true);
            adapter.setTitleBold(false);
            adapter.setWeight(4);

            adapter.addLabelRes(R.string.main_menu_driver_name, session.getFullName());
            adapter.addLabelRes(R.string.main_menu_cdl_expiration, session.getLicenseExpire());
            adapter.addLabelRes(R.string.main_menu_medical_expiration, session.getMedicalExpire());

            int greenColor = ActivityUtils.getColor(getActivity(), R.color.theme_green_color);
            int redColor = ActivityUtils.getColor(getActivity(), R.color.theme_red_color);

            TwoColumnsLabelValue item = new TwoColumnsLabelValue(getContext().getString(R.string.main_menu_gps), gpsStatus);
            item.setBackgroundColor(Color.WHITE);
            item.setTextColor(gpsEnabled ? greenColor : redColor);
            adapter.addItem(item);

            // The unsent row reads "requests/files". For example, 2 pending updates and 3 MPP
            // events plus 1 file show "2/4", green when the service is online and red otherwise.
            int unsentFiles = getData().getMPPStore().size() + getData().getFiles().size();
            int unsentRequests = getData().getUpdates().size();

            item = new TwoColumnsLabelValue(getContext().getString(R.string.main_menu_unsent_updates), unsentRequests + "/" + unsentFiles);
            item.setBackgroundColor(Color.WHITE);
            item.setTextColor(TTService.Companion.isOnline() ? greenColor : redColor);
            adapter.addItem(item);

            if (getData().getLastUpdate() != null) {
                adapter.addLabelRes(R.string.main_menu_last_data_update, DateTimeUtils.formatDate(getData().getLastUpdate()));
            }
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        super.onConfigChanged(newConfig);
        // Display width changes on rotation, so the full-width drawer is resized.
        updateDrawerWidth();
    }

    @Override
    public void onResumeUi() {
        super.onResumeUi();

        // Order matters here: the current navigation item is selected, any pending geofence intent
        // is consumed, and only then is the menu rebuilt.
        navigationScene.selectCurrent();

        handleGeofenceIntent();

        refreshMenu();
    }

    @Override
    public void handleStart() {
        super.handleStart();
        scheduleGeofenceCheck();
    }

    /**
     * Runs on the main thread because it touches views. After the base handling, the refresh
     * updates the appbar GPS status and the GPS row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGPSStateUpdate(GPSStateUpdatedEvent event) {
        super.onGPSStateUpdated(event);
        refreshMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToggleMenuEvent(ToggleMenuEvent event) {
        // The refresh happens through onUpdateMenu, since this class subscribes to
        // DataUpdatedEvent.
        eventBus.post(new DataUpdatedEvent());
        if (event.getVisible()) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMenu(DataUpdatedEvent event) {
        refreshMenu();

        // A value of 0 only refreshes. Any other value is treated as a menu item id and passed to
        // navigationScene.navigate.
        if (event.getValue() != 0) {
            navigationScene.navigate(event.getValue(), null);
        }
    }

    /**
     * The fragment must be an AppFragment, because its screen title is cast out and used as both
     * the fragment tag and the back-stack name. A back-stack entry is added only when no fragment
     * with that tag is already in the manager, so returning to a screen does not stack duplicates.
     */
    @Override
    public void setRootFragment(Fragment fragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        boolean backStateExists = fm.findFragmentByTag(((AppFragment) fragment).getScreenTitle()) != null;

        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_screen_content_frame, fragment, ((AppFragment) fragment).getScreenTitle());

        if (!backStateExists) {
            ft.addToBackStack(((AppFragment) fragment).getScreenTitle());
        }

        ft.commit();
    }

    @Override
    public void onStarted() {
        super.onStarted();
        if (messagesIcon != null) {
            messagesIcon.refresh();
        }
    }

    private static void dismissDialog(AbstractPopupDialog dialog) {
        dialog.dismiss();
    }

    // Menu listeners
    private void onDutyStatusClicked(View view) {
        toggleDuty();
    }

    /**
     * Consumes the click, so selecting sign-out never navigates. It only starts the confirmation
     * flow.
     */
    private boolean onSignOutClicked(MenuItem item) {
        confirmSignOut();

        return true;
    }

    private static boolean onMessagesClicked(MenuItem item) {
        MessagesIcon.Companion.setIconState(0);
        return false;
    }

    /**
     * Opens the privacy page through ActivityUtils and consumes the click, so the drawer selection
     * does not change.
     */
    private boolean onPrivacyPolicyClicked(MenuItem item) {
        ActivityUtils.openUrl(getActivity(), "https://www.company.example/privacy-and-data-protection-notice/");
        return true;
    }

    void scheduleGeofenceCheck() {
        // The 1 ms delay moves the geofence check after the current main-thread work, such as the
        // rest of handleStart. new Handler() binds to the calling thread's looper, so this must be
        // called on a looper thread.
        new Handler().postDelayed(() -> postSignatureTripGeofence(), 1);
    }

    public NavigationScene getNavigationScene() {
        return navigationScene;
    }

    /**
     * navigationScene is built in initDrawer during construction, so these save and restore calls
     * are valid only after the constructor has run.
     */
    void restoreNavigationState(Bundle savedInstanceState) {
        navigationScene.onPostCreate(savedInstanceState);
    }

    void saveNavigationState(Bundle outState) {
        navigationScene.onSaveInstanceState(outState);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void setTitle(CharSequence title) {
        getActivity().getAppbar().setTitle(title);
    }
}
