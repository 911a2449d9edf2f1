/*
 * Walks the main screen's drawer pages on top of ScreenTestBase: new trips, accepted and active
 * trips, self-assign, history and messages, plus the main screen's popups. Each test signs in,
 * opens MainActivity, picks a drawer item through MainScreenTest.tap, and then clicks rows,
 * buttons and popups while checking the title, Data and the server stub. Many steps change data
 * asynchronously, so the tests wait with await instead of asserting straight after a click.
 */
package com.cybenia.ash.init.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.IdList;
import com.cybenia.ash.init.events.ToggleMenuEvent;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.trips.activetrip.update.UpdateActivity;
import com.cybenia.ash.init.ui.trips.newtrips.reject.RejectActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends ScreenTestBase {

    @Test
    public void newTripsAreListedViewedAcknowledgedOrRejected() throws Exception {
        signIn();
        loadTrips();
        MainActivity main = openMain();
        MainScreenTest.tap(main, R.id.main_drawer_navigation_item_new_trips);
        // The title carries the count of new trips, so it also shows when the list has loaded.
        await(5, () -> main.getTitle().toString().equals("New Trips (2)"));
        String first = texts(row(main, 0));
        assertTrue(first, first.contains("MSCU1000001"));
        expand(main, 0);
        // Expanding a row marks its trip as viewed.
        await(5, () -> Data.INSTANCE.getViewedTripIds().contains(101));
        View expanded = row(main, 0);
        click(expanded.findViewById(R.id.btn_trip_reject));
        // Reject opens RejectActivity rather than rejecting the trip in place.
        assertEquals(RejectActivity.class.getName(), nextActivity(main));

        // Acknowledge moves the trip to the accepted list at once. The stub shows inprocess once
        // the queued update is sent, and the title then switches to the accepted list.
        click(row(main, 0).findViewById(R.id.btn_trip_acknowledge));
        assertTrue(Data.INSTANCE.getAcceptedTrips().existsById(101));
        await(40, () -> "inprocess".equals(server.trip(101).get("status").getAsString()));
        await(5, () -> main.getTitle().toString().startsWith("Accepted Trips"));

        // the dispatcher withdraws the last new trip: the next poll empties the list
        MainScreenTest.tap(main, R.id.main_drawer_navigation_item_new_trips);
        await(5, () -> main.getTitle().toString().equals("New Trips (1)"));
        server.trip(102).addProperty("status", "withdrawn");
        // Resetting the next request time lets getTrips poll at once instead of waiting for its
        // next turn.
        Data.INSTANCE.resetNextTripsRequestTime();
        service.getTrips();
        await(10, () -> ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() == 0);
    }

    /** The text field in a row of a two-column list. */
    private static EditText field(View parent, int listId, int position) {
        RecyclerView list = laidOut(parent.findViewById(listId));
        return first(list.getLayoutManager().findViewByPosition(position), EditText.class);
    }

    @Test
    public void popupsOfTheMainScreenAskForAnActiveTripAnnounceNewOnesAndPromptGeofenceUpdates() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        // Idling the main looper for a second lets the no-active-trip popup appear before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(popup(main, main.getString(R.string.trip_no_active_trip)).findViewById(R.id.popup_negative_btn));
        // a poll that finds more new trips than the app holds announces them
        Data.INSTANCE.setAssignedTrips(new IdList<>());
        Data.INSTANCE.resetNextTripsRequestTime();
        service.getTrips();
        click(popup(main, main.getString(R.string.trip_new_assigned_trip)).findViewById(R.id.popup_positive_btn));
        await(5, () -> main.getTitle().toString().equals("New Trips (2)"));

        Data.INSTANCE.setActiveTrip(Data.INSTANCE.getAcceptedTrips().getById(201));
        closeScreens();
        // Opening MainActivity with the geofence extras, as a notification would, brings up the
        // update prompt for the active trip.
        MainActivity fromNotification = open(MainActivity.class, new Intent(main, MainActivity.class)
                .putExtra("com.trinium.extra.geo_event_type", 1).putExtra("com.trinium.extra.geo_skip_prompt", false));
        View prompt = popup(fromNotification, main.getString(R.string.geo_please_update_when_you_have));
        assertTrue(texts(prompt).contains("TGHU2000001"));
        click(prompt.findViewById(R.id.popup_positive_btn));
        Intent update = nextIntent(fromNotification);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        // The positive button of the prompt must open the update screen in confirm mode.
        assertTrue(update.getBooleanExtra("com.trinium.extra_confirm_mode", false));
    }

    @Test
    public void anAcceptedTripIsActivatedUnlessItsWorkflowIsEmptyAndTheActiveTripOffersItsActions() throws Exception {
        signIn();
        // Trip 202 is given an empty workflow on the stub, so activating it will be refused.
        server.trip(202).addProperty("workflow", "");
        loadTrips();
        MainActivity main = openMain();
        MainScreenTest.tap(main, R.id.main_drawer_navigation_item_accepted_trips);
        // Row order is not fixed, so the row holding the trip with the empty workflow is found
        // from its container text.
        int empty = texts(row(main, 0)).contains("TGHU2000002") ? 0 : 1;
        expand(main, empty);
        click(row(main, empty).findViewById(R.id.btn_trip_activate));
        View refused = popup(main, "Trip workflow is empty");
        assertFalse(Data.INSTANCE.hasActiveTrip());
        click(refused.findViewById(R.id.popup_positive_btn));

        // 1 - empty picks the other of the two rows.
        expand(main, 1 - empty);
        click(row(main, 1 - empty).findViewById(R.id.btn_trip_activate));
        assertEquals(201, Data.INSTANCE.getActiveTrip().id());
        assertTrue(MainScreenTest.header(main).contains("Active Trip: TGHU2000001"));

        click(main.findViewById(R.id.main_drawer_navigation_item_active_trip));
        await(5, () -> main.getTitle().toString().equals(main.getString(R.string.main_drawer_navigation_active_trip)));
        View active = row(main, 0);
        for (int button : new int[] {R.id.btn_trip_deactivate, R.id.btn_trip_update, R.id.btn_trip_update_container,
                R.id.btn_trip_scan_documents, R.id.btn_trip_send_message}) {
            assertEquals(View.VISIBLE, active.findViewById(button).getVisibility());
        }
        click(active.findViewById(R.id.btn_trip_update_container));
        Intent update = nextIntent(main);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("com.trinium.extra_update_container_chassis_mode", false));
        // An EventBus subscriber records whether any ToggleMenuEvent asked for the menu to be
        // shown.
        MenuRequests menu = new MenuRequests();
        EventBus.getDefault().register(menu);
        click(active.findViewById(R.id.btn_trip_deactivate));
        assertFalse(Data.INSTANCE.hasActiveTrip());
        // the emptied screen hands the driver the menu
        await(5, () -> menu.shown);
        EventBus.getDefault().unregister(menu);
    }

    /** Whether a screen asked for the menu to be shown. */
    public static class MenuRequests {
        /**
         * Stays true once any event has asked for the menu.
         */
        boolean shown;

        @Subscribe
        public void onToggleMenu(ToggleMenuEvent event) {
            // The or-assignment means a later event that hides the menu does not reset the flag.
            shown |= event.getVisible();
        }
    }

    @Test
    public void selfAssignFindsTheTripByContainerAndActivatesItOnceAccepted() throws Exception {
        signIn();
        loadTrips();
        MainActivity main = openMain();
        MainScreenTest.tap(main, R.id.main_drawer_navigation_item_self_assign);
        click(main.findViewById(R.id.btn_ok));
        // Pressing OK with no container entered is expected to bring up the prompt for one.
        click(popup(main, main.getString(R.string.self_assign_please_enter_container_number)).findViewById(R.id.popup_positive_btn));

        // On this page, position 1 of the two-column list is the container field.
        field(main.findViewById(R.id.main_screen_content_frame), R.id.two_columns_list, 1).setText("NONE0000000");
        click(main.findViewById(R.id.btn_ok));
        click(popup(main, "No trips found with Container.").findViewById(R.id.popup_negative_btn));
        field(main.findViewById(R.id.main_screen_content_frame), R.id.two_columns_list, 1).setText("CAIU4000001");
        click(main.findViewById(R.id.btn_ok));
        await(10, () -> main.findViewById(R.id.details_layout).getVisibility() == View.VISIBLE);
        assertTrue(texts(laidOut(main.findViewById(R.id.details_layout))).contains("ORD-401"));
        click(main.findViewById(R.id.btn_trip_activate));
        // The trip becomes active only once accepted, which the stub's inprocess status then
        // confirms.
        await(40, () -> Data.INSTANCE.hasActiveTrip());
        assertEquals(401, Data.INSTANCE.getActiveTrip().id());
        assertEquals("inprocess", server.trip(401).get("status").getAsString());
    }

    @Test
    public void historyIsSearchedByDeliveryDateAndContainer() throws Exception {
        signIn();
        MainActivity main = openMain();
        MainScreenTest.tap(main, R.id.main_drawer_navigation_item_trip_history);
        // On the history page, position 1 takes the delivery date and position 0 the container.
        field(main.findViewById(R.id.main_screen_content_frame), R.id.two_columns_list, 1).setText("12/01/26");
        click(main.findViewById(R.id.btn_search));
        assertTrue(texts(row(main, 0)).contains("OOLU3000001"));

        field(main.findViewById(R.id.main_screen_content_frame), R.id.two_columns_list, 0).setText("NONE0000000");
        click(main.findViewById(R.id.btn_search));
        popup(main, "No trips found with Container and/or Delivery Date.");
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, exactly one no-trips popup must be showing, so the failed search does not
        // stack a second one.
        assertEquals(1, popupTexts(main).stream().filter(text -> text.startsWith("No trips found")).count());
    }

    @Test
    public void messagesAreListedReadSentAndCleared() throws Exception {
        signIn();
        // The stub's welcome message arrives through the message fetch after sign-in, leaving one
        // unread message.
        await(20, () -> Data.INSTANCE.getMessages().unreadCount() == 1);
        MainActivity main = openMain();
        // The drawer item title and the toolbar badge both show the unread count.
        assertTrue(MainScreenTest.menu(main).findItem(R.id.main_drawer_navigation_item_messages).getTitle().toString().contains(" 1 "));
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.messages_icon_text)).getText().toString());

        MainScreenTest.tap(main, R.id.main_drawer_navigation_item_messages);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        await(5, () -> list.getAdapter() != null);
        assertTrue(texts(laidOut(list)).contains("Welcome aboard"));
        // Opening the message list marks every message read.
        assertEquals(0, Data.INSTANCE.getMessages().unreadCount());

        click(main.findViewById(R.id.btn_message_send));
        // Sending with an empty field shows a toast instead of queuing a message.
        assertEquals(main.getString(R.string.messages_nothing_to_send), ShadowToast.getTextOfLatestToast());
        EditText text = main.findViewById(R.id.messageText);
        text.setText("Typo");
        click(main.findViewById(R.id.btn_message_clear));
        assertEquals("", text.getText().toString());
        text.setText("On my way");
        click(main.findViewById(R.id.btn_message_send));
        // A sent message clears the field at once. The wait then checks that the stub received it
        // and that the welcome message's read flag reached the stub too.
        assertEquals("", text.getText().toString());
        await(40, () -> server.messages().stream().anyMatch(m -> m.get("message").getAsString().equals("On my way"))
                && server.messages().get(0).get("read").getAsBoolean());
    }
}
