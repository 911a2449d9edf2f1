package com.cybenia.ash.init;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.db.IdList;

import dispatchstub.DispatchServer;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the dispatch replacement on a free loopback port, points the app's services lookup at it
 * and gives tests a started TTService.
 */
public abstract class DispatchTestBase {
    protected DispatchServer server;
    protected TTService service;

    @Before
    public void startServer() throws Exception {
        server = new DispatchServer("stubs/dispatchstub/dispatch-data.json").start(0);
        System.setProperty("dispatch.servicesUrl", server.servicesUrl());
        EventBus.getDefault().removeAllStickyEvents();
        // The bus outlives a test, but not the looper message of a main-thread delivery that a
        // test left queued; its poster would then wait for that message and deliver nothing more.
        java.lang.reflect.Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
        posterField.setAccessible(true);
        Object poster = posterField.get(EventBus.getDefault());
        java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            active.setBoolean(poster, false);
        }
        Data.INSTANCE.deleteAll();
        Data.INSTANCE.setPrevNoActiveTripTime(0);
        Data.INSTANCE.setCompanyId("ACME");
        Data.INSTANCE.setEnvironment("TEST");
        service = Robolectric.buildService(TTService.class).create().startCommand(0, 0).get();
    }

    @After
    public void stopServer() {
        service.logout();
        server.stop();
    }

    /** Runs the main looper, its clock keeping up with time, until the condition holds, for at most the given seconds. */
    protected static void await(int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in " + seconds + " s", condition.getAsBoolean());
    }

    /** Whether the server has received an event of the given type. */
    protected boolean serverHasEvent(int type) {
        return server.events.stream().anyMatch(e -> e.get("event").getAsInt() == type);
    }

    /** Whether the app asked the system to start the given service. */
    protected static boolean startedService(Class<?> service) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls the trips, as the service does, until the new and accepted lists hold what this poll
     * brings: a poll sent before the test changed the server's trips lands first, then the lists
     * are emptied and polled again.
     */
    protected void loadTrips() throws InterruptedException {
        for (int poll = 0; poll < 2; poll++) {
            if (poll > 0) {
                Data.INSTANCE.setAssignedTrips(new IdList<>());
                Data.INSTANCE.setAcceptedTrips(new IdList<>());
                Data.INSTANCE.resetNextTripsRequestTime();
            }
            service.getTrips();
            await(10, () -> Data.INSTANCE.getAssignedTrips().size() == 2 && Data.INSTANCE.getAcceptedTrips().size() == 2);
        }
    }

    protected void signIn() throws InterruptedException {
        service.login("jdoe", "secret");
        await(10, () -> EventBus.getDefault().getStickyEvent(com.cybenia.ash.init.events.AfterLoginEvent.class) != null);
    }
}
