/*
 * Checks the main screen's navigation drawer under Robolectric: the header's driver details, the
 * counts in the menu titles, the items that preferences show or hide, the duty toggle and
 * sign-out. menu, tap and header are static helpers that TripScreensTest also calls. tap runs an
 * item's action through the menu and then idles the main looper, and header flattens the drawer
 * header into visible texts joined by '|'. Each test signs in, and loads trips where it needs
 * them, before openMain, which answers No to any active-trip prompt.
 */
package com.cybenia.ash.init.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.Preferences;
import com.cybenia.ash.init.db.trips.TripUpdateAction;
import com.cybenia.ash.init.db.trips.TripUpdateData;
import com.cybenia.ash.init.events.DataUpdatedEvent;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.activetrip.update.UpdateActivity;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenTestBase {

    static Menu menu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.main_screen_drawer_navigation)).getMenu();
    }

    /** A tap on a drawer menu item. */
    static void tap(MainActivity main, int itemId) {
        // performIdentifierAction runs the item as if it had been chosen, with no flags; the idle
        // lets the screen's response run before the caller checks it.
        menu(main).performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String header(MainActivity main) {
        // Only header view 0 is read; its visible TextViews come out depth-first, each followed by
        // '|'.
        return texts(((NavigationView) main.findViewById(R.id.main_screen_drawer_navigation)).getHeaderView(0));
    }

    @Test
    public void theMenuShowsTheDriverTheCountsAndTheActiveTrip() throws Exception {
        signIn();
        loadTrips();
        // Trip 201 from the accepted list becomes the active trip before the screen opens, so the
        // header and the update button refer to it.
        Data.INSTANCE.setActiveTrip(Data.INSTANCE.getAcceptedTrips().getById(201));
        MainActivity main = openMain();

        String header = header(main);
        // In the flattened header each label is followed by its value. GPS reads Off, and the
        // unsent count is only checked up to the updates part, 0 followed by the slash.
        assertTrue(header, header.contains("Driver|John Doe|CDL Expiration|12/31/28|Medical Expiration|06/30/27|GPS|Off|Unsent Updates/Files|0/"));
        assertTrue(header, header.contains("Last Update|"));
        assertTrue(header, header.contains("Active Trip: TGHU2000001"));
        assertEquals("New Trips (2)", menu(main).findItem(R.id.main_drawer_navigation_item_new_trips).getTitle().toString());
        assertEquals("Accepted Trips (1)", menu(main).findItem(R.id.main_drawer_navigation_item_accepted_trips).getTitle().toString());
        // The history and log counts are read back from Data rather than fixed, so the titles only
        // have to match the stored sizes.
        assertEquals("Trip History (" + Data.INSTANCE.getHistoryTrips().size() + ")", menu(main).findItem(R.id.main_drawer_navigation_item_trip_history).getTitle().toString());
        assertEquals("Logs (" + Data.INSTANCE.getLogStore().size() + ")", menu(main).findItem(R.id.main_drawer_navigation_item_logs).getTitle().toString());
        assertTrue(menu(main).findItem(R.id.main_drawer_navigation_item_self_assign).isVisible());
        assertTrue(menu(main).findItem(R.id.main_drawer_navigation_item_messages).isVisible());

        click(main.findViewById(R.id.btn_trip_update));
        // The update button starts UpdateActivity with the active trip's id in the extra_id extra.
        Intent update = nextIntent(main);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(201, update.getIntExtra("com.trinium.extra_id", 0));

        tap(main, R.id.main_drawer_navigation_item_privacy_policy);
        // The policy intent has no component, so nextIntent would skip it; the shadow's next
        // started activity is read directly.
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().startsWith("https://"));

        Preferences prefs = Data.INSTANCE.getPrefs();
        prefs.setSelfAssign(false);
        prefs.setEnableMessages(false);
        Data.INSTANCE.setPrefs(prefs);
        // The DataUpdatedEvent on the default EventBus is what the screen must react to. The items
        // are checked right after the post, with no looper idle in between.
        EventBus.getDefault().post(new DataUpdatedEvent());
        assertFalse(menu(main).findItem(R.id.main_drawer_navigation_item_self_assign).isVisible());
        assertFalse(menu(main).findItem(R.id.main_drawer_navigation_item_messages).isVisible());
    }

    @Test
    public void tappingTheStatusTogglesDutyOnTheServer() throws Exception {
        signIn();
        MainActivity main = openMain();
        // A fresh session starts with duty off. The tap turns it on, and the header then shows the
        // session's duty value after the status text.
        assertTrue(header(main).contains("Status Duty Off"));
        click(main.findViewById(R.id.main_drawer_navigation_item_driver_status));
        assertTrue(header(main), header(main).contains("Status Duty On " + Data.INSTANCE.getSession().getDutyValue()));
        // the event goes out, then the duty change with the location
        await(40, () -> serverHasEvent(6) && !server.locations.isEmpty());
    }

    @Test
    public void signOutAsksOnlyWhileSomethingIsUnsent() throws Exception {
        signIn();
        // A delivery-out update for trip 202 is queued through the service before the screen
        // opens, so sign-out has something unsent and asks first.
        service.updateTrip(new TripUpdateData(TripUpdateAction.TO_STATUS_DELIVERY_OUT, 202));
        MainActivity main = openMain();
        tap(main, R.id.main_drawer_navigation_item_sign_out);
        // Answering No keeps the main screen open.
        click(popup(main, main.getString(R.string.main_menu_sign_out_query)).findViewById(R.id.popup_negative_btn));
        assertFalse(main.isFinishing());
        tap(main, R.id.main_drawer_navigation_item_sign_out);
        // Answering Yes starts the login screen, finishes the main screen and clears the session's
        // password; the server then has to receive event type 5.
        click(popup(main, main.getString(R.string.main_menu_sign_out_query)).findViewById(R.id.popup_positive_btn));
        assertEquals(LoginActivity.class.getName(), nextActivity(main));
        assertTrue(main.isFinishing());
        assertEquals(null, Data.INSTANCE.getSession().getPassword());
        await(20, () -> serverHasEvent(5));

        signIn();
        MainActivity again = openMain();
        // After a fresh sign-in a new MPPStore replaces the stored one, and the sign-out tap leads
        // to the login screen with no query popup answered.
        Data.INSTANCE.setMPPStore(new com.cybenia.ash.init.db.mpp.MPPStore());
        tap(again, R.id.main_drawer_navigation_item_sign_out);
        assertEquals(LoginActivity.class.getName(), nextActivity(again));
    }
}
