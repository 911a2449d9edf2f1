package com.cybenia.ash.init.ui.main;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cybenia.ash.init.Constants;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;
import com.cybenia.ash.init.ui.base.AppErrorHandler;
import com.cybenia.ash.init.ui.base.AppFragment;
import com.cybenia.ash.init.ui.messages.MessagesFragment;
import com.cybenia.ash.init.ui.navigation.NavFragment;
import com.cybenia.ash.init.ui.popups.DialogManager;
import com.cybenia.ash.init.ui.trips.acceptedtrips.AcceptedTripsFragment;
import com.cybenia.ash.init.ui.trips.activetrip.ActiveTripFragment;
import com.cybenia.ash.init.ui.trips.newtrips.NewTripsFragment;
import com.cybenia.ash.init.ui.trips.selfassign.SelfAssignFragment;
import com.cybenia.ash.init.ui.trips.triphistory.TripHistoryFragment;
import com.cybenia.ash.toolset.utils.Lambda;

/**
 * The main screen: the drawer menu of MainScreenUI, whose items open the trip lists, self-assign,
 * history and messages in the content frame.
 */
public class MainActivity extends AppActionBarActivity {

    protected DialogManager dialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainScreenUI's constructor runs a resume pass before onStart starts the DialogManager; a
        // geofence event that opened this screen is left for the resume pass after onStart.
        int geofenceEventType = getIntent().getIntExtra(Constants.EXTRA_GEO_EVENT_TYPE, 0);
        MainScreenUI mainScreenUI = new MainScreenUI(this, rootContainer);
        getIntent().putExtra(Constants.EXTRA_GEO_EVENT_TYPE, geofenceEventType);
        ui = mainScreenUI;
        addScreen(mainScreenUI, R.id.main_drawer_navigation_item_new_trips, R.string.main_drawer_navigation_new_trips, NewTripsFragment::new, NewTripsFragment.class);
        addScreen(mainScreenUI, R.id.main_drawer_navigation_item_accepted_trips, R.string.main_drawer_navigation_accepted_trips, AcceptedTripsFragment::new, AcceptedTripsFragment.class);
        addScreen(mainScreenUI, R.id.main_drawer_navigation_item_active_trip, R.string.main_drawer_navigation_active_trip, ActiveTripFragment::new, ActiveTripFragment.class);
        addScreen(mainScreenUI, R.id.main_drawer_navigation_item_self_assign, R.string.self_assign_title, SelfAssignFragment::new, SelfAssignFragment.class);
        addScreen(mainScreenUI, R.id.main_drawer_navigation_item_trip_history, R.string.main_drawer_navigation_trip_history, TripHistoryFragment::new, TripHistoryFragment.class);
        addScreen(mainScreenUI, R.id.main_drawer_navigation_item_messages, R.string.messages_title, MessagesFragment::new, MessagesFragment.class);
        dialogManager = new DialogManager(this);
    }

    private void addScreen(MainScreenUI mainScreenUI, int menuItemId, int labelResId, Lambda.FactoryCode0<? extends AppFragment> factory, Class<? extends AppFragment> fragmentClass) {
        mainScreenUI.getNavigationScene().addItem(new NavFragment(menuItemId, labelResId, mainScreenUI, factory, getSupportFragmentManager(), fragmentClass));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((MainScreenUI) ui).restoreNavigationState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((MainScreenUI) ui).saveNavigationState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialogManager.start();
    }

    @Override
    protected void onStop() {
        dialogManager.release();
        super.onStop();
    }

    /**
     * An enabled drawer is the menu, held open; a disabled one closes over the shown screen and
     * can still be opened from the app bar.
     */
    public void setDrawerEnabled(boolean enabled) {
        DrawerLayout drawerLayout = ((MainScreenUI) ui).drawerLayout;
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_LOCKED_OPEN : DrawerLayout.LOCK_MODE_UNLOCKED);
        if (!enabled) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Each drawer screen is an AppFragment that registers its own error handler on this activity,
     * so the activity keeps none and every error shows once.
     */
    @Override
    protected AppErrorHandler createErrorHandler() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_ac;
    }
}
