/*
 * Checks login through service and signIn against the server stub. A successful login stores the
 * server URL, the token, the driver and the preferences, and registers a device token. A wrong
 * password posts a sticky DataLoadFailedEvent carrying the server's message and leaves no session.
 * An expired token makes a request log in again before it is repeated.
 */
package com.cybenia.ash.init.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybenia.ash.init.DispatchTestBase;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.events.AfterLoginEvent;
import com.cybenia.ash.init.events.DataLoadFailedEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends DispatchTestBase {

    @Test
    public void loginLooksUpTheServerAndLoadsDriverAndPreferences() throws Exception {
        signIn();
        Data data = Data.INSTANCE;
        // The base URL comes from the server lookup, so it must equal the stub's address.
        assertEquals(server.baseUrl(), data.getBaseUrl());
        assertNotNull(data.getSession().getAuthToken());
        assertEquals("John Doe", data.getSession().getFullName());
        assertEquals("secret", data.getSession().getPassword());
        assertTrue(data.getPrefs().getEnableMessages());
        assertTrue(TTService.Companion.hasSession());
        // The device token is registered after login on its own schedule, hence the wait.
        await(5, () -> server.deviceTokens.size() == 1);
    }

    @Test
    public void wrongPasswordEndsInTheServersMessageAndNoSession() throws Exception {
        service.login("jdoe", "wrong");
        await(10, () -> EventBus.getDefault().getStickyEvent(DataLoadFailedEvent.class) != null);
        DataLoadFailedEvent failed = EventBus.getDefault().getStickyEvent(DataLoadFailedEvent.class);
        assertEquals("Invalid user name or password", failed.getError().getDebugDescription());
        // A failed login must leave no sticky AfterLoginEvent behind.
        assertNull(EventBus.getDefault().getStickyEvent(AfterLoginEvent.class));
        assertTrue(!TTService.Companion.hasSession());

        // a lookup entry without a URL is an error as well
        ApiResponseError[] lookupError = new ApiResponseError[1];
        // An anonymous ServerUrlRequest captures its own onError, so onSuccess can be fed a lookup
        // reply with an empty URL without any network call; the expected code is 404.
        new ServerUrlRequest("ACME", "TEST") {
            @Override
            public void onError(ApiResponseError error) {
                lookupError[0] = error;
            }
        }.onSuccess(new Gson().fromJson("{\"data\":[{\"URL\":\"\"}]}", ServerUrlResponse.class));
        assertEquals(404, lookupError[0].getErrorCode());
    }

    @Test
    public void aRejectedTokenLogsInAgainAndRepeatsTheCall() throws Exception {
        signIn();
        String oldToken = Data.INSTANCE.getSession().getAuthToken();
        // After expireTokens the stub rejects the old token. The preferences request must then
        // obtain a new one and register the device token again, which brings the count to two.
        server.expireTokens();
        new PreferencesRequest().start();
        await(10, () -> !oldToken.equals(Data.INSTANCE.getSession().getAuthToken()) && server.deviceTokens.size() == 2);
        assertTrue(TTService.Companion.hasSession());
    }
}
