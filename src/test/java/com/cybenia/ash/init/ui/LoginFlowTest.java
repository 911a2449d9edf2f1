/*
 * Drives the splash, login and location-permission screens under Robolectric. It uses the
 * ScreenTestBase helpers to open activities, tap views, read the next started screen and wait for
 * popups. All steps of a test work on the shared Data.INSTANCE state, so a sign-in, stored
 * preferences or the last login set by one step is what the next step reads. Steps whose outcome
 * comes later, such as a typed sign-in or a wrong password, wait with await or popup instead of
 * checking at once.
 */
package com.cybenia.ash.init.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends ScreenTestBase {

    @Test
    public void splashShowsTheVersionAndOpensLogin() throws Exception {
        assertTrue(startedService(TTService.class));
        SplashActivity splash = open(SplashActivity.class);
        assertEquals("v2.077", ((TextView) splash.findViewById(R.id.version_number)).getText().toString());
        // The splash screen starts LoginActivity by itself during setup, so its next started
        // intent is there without any tap.
        assertEquals(LoginActivity.class.getName(), nextActivity(splash));
        // kept out of the back stack, so Back on the login screen leaves the app
        assertTrue((splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
    }

    @Test
    public void typedCredentialsSignInAndOpenTheMainScreen() throws Exception {
        // Clears the stored company id before the screen opens, so the form runs without a stored
        // company; a later test shows a stored company hides the company row.
        Data.INSTANCE.setCompanyId(null);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_company_id)).setText("ACME");
        ((Spinner) login.findViewById(R.id.login_environment_spinner)).setSelection(1);
        ((EditText) login.findViewById(R.id.login_user)).setText("jdoe");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        // click idles the main looper once after the tap, but the screen may finish later, so the
        // next step waits for it with a limit of 15.
        click(login.findViewById(R.id.login_in_btn));
        await(15, () -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextActivity(login));
        // Spinner position 1, picked above, is stored as the environment TEST.
        assertEquals("TEST", Data.INSTANCE.getEnvironment());
        // MainActivity is opened from its class, not from the started intent; only its drawer's
        // visibility is checked.
        MainActivity main = open(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_screen_drawer_navigation).getVisibility());
    }

    @Test
    public void anEmptyPasswordIsRefusedAndAWrongOneShowsTheServersMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_company_id)).setText("ACME");
        ((Spinner) login.findViewById(R.id.login_environment_spinner)).setSelection(1);
        ((EditText) login.findViewById(R.id.login_user)).setText("jdoe");
        // No password is typed yet, so the tap must not sign in: the last login stays null and the
        // password field gets the error background, matched by the drawable's resource id.
        click(login.findViewById(R.id.login_in_btn));
        assertNull(Data.INSTANCE.getLastLogin());
        assertEquals(R.drawable.validate_error_bg, shadowOf(login.findViewById(R.id.login_password).getBackground()).getCreatedFromResId());

        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        click(login.findViewById(R.id.login_in_btn));
        // popup waits for a popup whose text begins with this message. If none shows, it fails and
        // lists the texts of the popups that are shown.
        popup(login, "Invalid user name or password");
        // No screen with a component was started, so the login screen stays.
        assertNull(nextActivity(login));
    }

    @Test
    public void aLinkFillsCompanyAndEnvironment() {
        // A view intent whose query gives the company id and a lower-case environment; the spinner
        // is expected to show the environment upper-case, with the company row visible.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("driverdispatch://login?id=ACME&env=test"));
        LoginActivity login = open(LoginActivity.class, link);
        assertEquals("ACME", ((EditText) login.findViewById(R.id.login_company_id)).getText().toString());
        assertEquals("TEST", ((Spinner) login.findViewById(R.id.login_environment_spinner)).getSelectedItem().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_company_layout).getVisibility());
    }

    @Test
    public void aStoredCompanyIsHiddenUntilTheMenuIconAndAStoredSessionSkipsTheForm() throws Exception {
        // With no setup of its own, this test finds the company row hidden when the screen opens,
        // the case of a stored company.
        LoginActivity login = open(LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.login_company_layout).getVisibility());
        // Robolectric's clickMenuItem with android.R.id.home acts as a tap on the toolbar's home
        // icon, which shows the company row.
        shadowOf(login).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_company_layout).getVisibility());

        signIn();
        // After signIn, a fresh login screen skips the form: during setup it starts MainActivity
        // and finishes itself.
        LoginActivity again = open(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), nextActivity(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void locationPermissionIsExplainedAskedForOrRefused() throws Exception {
        com.cybenia.ash.init.ui.location.AllowUseLocationActivity screen =
                open(com.cybenia.ash.init.ui.location.AllowUseLocationActivity.class);
        assertTrue(((TextView) screen.findViewById(R.id.info_text)).getText().toString().contains("location"));
        click(screen.findViewById(R.id.btn_accept));
        // Accept asks the system for permissions; Robolectric records the last request, which must
        // include fine location.
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        assertTrue(java.util.Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
        // On a screen opened without the mandatory preference, cancel closes it.
        click(screen.findViewById(R.id.btn_cancel));
        assertTrue(screen.isFinishing());

        signIn();
        // The preferences are changed and stored again with setPrefs before the next screen opens,
        // so that screen sees location services as mandatory.
        com.cybenia.ash.init.db.Preferences prefs = Data.INSTANCE.getPrefs();
        prefs.setLocationServicesMandatory(true);
        Data.INSTANCE.setPrefs(prefs);
        com.cybenia.ash.init.ui.location.AllowUseLocationActivity mandatory =
                open(com.cybenia.ash.init.ui.location.AllowUseLocationActivity.class);
        click(mandatory.findViewById(R.id.btn_cancel));
        // Runs the posted main-looper work so the cancel's popup can be shown before it is looked
        // for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        popup(mandatory, mandatory.getString(R.string.error_no_location_services_permissions_mandatory));
        // With the mandatory setting, cancel shows the error popup and the screen stays open.
        assertTrue(!mandatory.isFinishing());
    }
}
