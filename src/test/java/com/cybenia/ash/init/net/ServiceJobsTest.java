/*
 * Runs the service's background jobs against the server stub inherited from DispatchTestBase. Each
 * test drives them through signIn, loadTrips and direct calls on service, then waits with await
 * until the stub or the Data singleton shows the result. Location fixes are injected through
 * Robolectric's LocationManager shadow, and notifications are read back from the
 * NotificationManager shadow. Where timing matters, the main looper is advanced by hand. The tests
 * cover MPP event sending, message exchange, location upload, geofence prompts and automatic
 * updates, going offline and back, the foreground service with push notifications, and logout.
 */
package com.cybenia.ash.init.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.cybenia.ash.init.DispatchTestBase;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.location.GeofenceHistory;
import com.cybenia.ash.init.db.messages.Message;
import com.cybenia.ash.init.db.mpp.MPPEventBuilder;
import com.cybenia.ash.init.db.mpp.MPPStore;
import com.cybenia.ash.init.db.trips.Trip;
import com.cybenia.ash.init.db.trips.TripUpdateAction;
import com.cybenia.ash.init.db.trips.TripUpdateHelper;
import com.cybenia.ash.init.fcm.FCMService;
import com.cybenia.ash.init.net.senders.MessageSender;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest extends DispatchTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a GPS fix with 5 m accuracy, stamped with the current wall-clock and elapsed-realtime
     * times, and hands it to the shadowed LocationManager the way a provider update would arrive.
     */
    private static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Returns the notification posted under the given id, or null when none is showing; the tests
     * here use id 2.
     */
    private static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void eventsAreSentWithTheDutyAndOutOfBoundsFollowUps() throws Exception {
        signIn();
        // The trip is given a city code so that the geofence note sent for it can be checked for
        // csx_code below.
        server.trip(201).addProperty("dsp_csr_city_code", "CHI01");
        loadTrips();
        service.toggleDuty();
        MPPStore.addEvent(MPPEventBuilder.Companion.create(52).activeTripId(201).details("went out of bounds"));
        // Waits for both event types to reach the stub, for a geofence note, for duty on and for
        // an empty MPP store. The empty store shows the events were sent off and are not just
        // queued.
        await(40, () -> serverHasEvent(6) && serverHasEvent(52) && !server.geonotes.isEmpty()
                && "Duty On".equals(Data.INSTANCE.getSession().getDutyStatus()) && Data.INSTANCE.getMPPStore().isEmpty());
        assertEquals("201", server.geonotes.get(0).get("dsp_seq"));
        assertEquals("CHI01", server.geonotes.get(0).get("csx_code"));
        assertTrue(Data.INSTANCE.getSession().isDutyOn(app()));
    }

    @Test
    public void messagesAreSentFetchedAndMarkedRead() throws Exception {
        signIn();
        // The message text contains quotes so the test can check that they survive the round trip
        // unchanged.
        service.sendMessage("Running late \"20 min\"", 201);
        MessageSender sender = new MessageSender();
        assertTrue(sender.hasPendingItems());
        ((BaseProcess<?>) sender.createRequest()).start();
        await(10, () -> Data.INSTANCE.getMessages().unsentCount() == 0);
        // The new message is expected at index 1 of the stub's list, after the entry already
        // there.
        JsonObject sent = server.messages().get(1);
        assertEquals(201, sent.get("dspSeq").getAsInt());

        // With nothing left to send, the sender fetches messages, which brings the sent one back
        // into the local store under its server id.
        sender.onNothingToSend();
        await(10, () -> Data.INSTANCE.getMessages().getById(sent.get("id").getAsInt()) != null);
        assertEquals("Running late \"20 min\"", Data.INSTANCE.getMessages().getById(sent.get("id").getAsInt()).getMessage());
        Message incoming = Data.INSTANCE.getMessages().getById(1);
        assertFalse(incoming.getRead());

        com.cybenia.ash.init.db.messages.MessageStore messages = Data.INSTANCE.getMessages();
        // Marking message 1 with setSendRead queues a read receipt. The next onNothingToSend sends
        // it, after which the stub shows the message read and the local flag is cleared.
        messages.getById(1).setSendRead(true);
        Data.INSTANCE.setMessages(messages);
        sender.onNothingToSend();
        await(10, () -> server.messages().get(0).get("read").getAsBoolean() && !Data.INSTANCE.getMessages().getById(1).getSendRead());
    }

    @Test
    public void locationFixesAreStoredAndSent() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn();
        assertTrue(service.isLocationTracking());
        fix(40.7, -74.0);
        // Fixes are matched on the server by their latitude string, so 40.7 must arrive exactly as
        // written.
        await(30, () -> server.locations.stream().anyMatch(l -> "40.7".equals(l.get("latitude").getAsString())));
        // Sent fixes are removed from the local store, so an empty store shows the upload has
        // finished.
        await(5, () -> Data.INSTANCE.getLocations().isEmpty());
        assertTrue(LocationManagerHolder.lastIsOk());
    }

    /** Keeps the companion's last fix readable from Java without naming the Kotlin class twice. */
    static class LocationManagerHolder {
        static boolean lastIsOk() {
            return com.cybenia.ash.init.location.LocationManager.Companion.getLastLocation().isOk();
        }
    }

    @Test
    public void aFixInTheActiveTripsFenceUpdatesItOrNotifiesTheDriver() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn();
        loadTrips();
        GeofenceHistory.clear();
        Data.INSTANCE.setAppForeground(false);
        // The active trip is set directly instead of through the screens, so the next fix is
        // judged against trip 201.
        Data.INSTANCE.setActiveTrip(Data.INSTANCE.getAcceptedTrips().getById(201));
        Data.INSTANCE.setPickupState(3);
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // leaving the pickup of a trip without automatic updates: the driver is told to update
        fix(40.60, -74.30);
        await(10, () -> notification(2) != null);
        // The notification text names the trip's container, and no update is queued because the
        // trip has no automatic updates.
        assertTrue(notification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("TGHU2000001"));
        assertTrue(Data.INSTANCE.getUpdates().isEmpty());

        // Cancel on the prompt puts the trip in manual mode: a fix a minute later prompts no more
        new TripUpdateHelper(Data.INSTANCE.getActiveTrip(), false).cancelGeofenceUpdate(null);
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Advancing the main looper by 61 seconds places the next fix more than a minute after the
        // cancel.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        fix(40.62, -74.30);
        // fixes are handled in turn on the location thread: once the next one is in, this one is done
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        fix(40.63, -74.30);
        // Waiting until the third fix's latitude is seen shows that the second fix was fully
        // handled, so the null check below is not made too early.
        await(5, () -> com.cybenia.ash.init.location.LocationManager.Companion.getLastLocation().getLatitude() == 40.63);
        assertNull(notification(2));

        // the same with automatic updates: the trip is updated by itself
        GeofenceHistory.clear();
        com.cybenia.ash.init.db.IdList<Trip> accepted = Data.INSTANCE.getAcceptedTrips();
        // The flag is set on both the local trip and the stub's copy, so the two sides agree.
        accepted.getById(201).setGeofenceAutoUpdates(true);
        server.trip(201).addProperty("mc3geofenceautoupdates", true);
        Data.INSTANCE.setAcceptedTrips(accepted);
        // Six seconds pass before the next fix, as between the earlier fixes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        fix(40.61, -74.30);
        await(10, () -> !Data.INSTANCE.getUpdates().isEmpty());
        // With automatic updates on, the crossing queues a pickup-out update with no prompt.
        assertEquals(TripUpdateAction.TO_STATUS_PICKUP_OUT, Data.INSTANCE.getUpdates().get(0).getAction());
    }

    @Test
    public void aFailingServerTurnsTheAppOfflineAndBackLive() throws Exception {
        signIn();
        // While failing is set the stub rejects requests. The event of type 9 then cannot be sent,
        // and the test waits for a type 55 event to be stored before checking the offline flag.
        server.failing = true;
        MPPStore.addEvent(MPPEventBuilder.Companion.create(9).details("looked at history"));
        await(40, () -> Data.INSTANCE.getMPPStore().stream().anyMatch(e -> e.getEventType() == 55));
        assertFalse(TTService.Companion.isOnline());
        server.failing = false;
        // Once the stub answers again, both events 55 and 56 must reach it, and the service must
        // report itself online.
        await(70, () -> serverHasEvent(55) && serverHasEvent(56));
        assertTrue(TTService.Companion.isOnline());
    }

    @Test
    public void appStartsTheForegroundServiceAndAPushBecomesANotification() {
        // Starting the application is expected to have started TTService in the foreground, with a
        // notification.
        assertTrue(startedService(TTService.class));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        Bundle push = new Bundle();
        // The gcm.n. keys are the ones RemoteMessage reads the notification title and body from.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Dispatch");
        push.putString("gcm.n.body", "Call the office");
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // The push body must appear as the text of notification 2.
        assertEquals("Call the office", notification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void logoutStopsTheWorkersAndClearsTheSession() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn();
        assertTrue(service.isLocationTracking());
        service.logout();
        assertFalse(service.isLocationTracking());
        // Logout must clear the stored password as well as the service's session.
        assertNull(Data.INSTANCE.getSession().getPassword());
        assertFalse(TTService.Companion.hasSession());
    }
}
