/*
 * Hosts the location-permission screen: it builds an AllowUseLocationUI on the layout root and
 * routes the system's permission answer back to it. On a denial, a user who is not logged in, or
 * whose settings don't make location mandatory, gets a popup that closes the screen; otherwise the
 * UI's cancel path runs. When every permission is granted, it asks for background location on
 * Android 10 and later and closes.
 */
package com.cybenia.ash.init.ui.location;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class AllowUseLocationActivity
        extends AppActionBarActivity {

    /**
     * Set before super.onCreate and cleared in onDestroy, so it reads true while an instance is
     * alive; being static, all instances share it.
     */
    public static boolean created;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        created = true;
        super.onCreate(savedInstanceState);
        ui = new AllowUseLocationUI(this, findViewById(R.id.screen_root));
    }


    @Override
    protected void onDestroy() {
        created = false;
        super.onDestroy();
    }

    /**
     * A single denial is enough to stop. With an empty grantResults array both loops pass and the
     * flow falls through to the grant path.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        // The background location answer (101) needs nothing more.
        if (requestCode == 101) {
            return;
        }
        // If we have no "mandatory permissions"
        if (!TTService.Companion.hasSession() || !Data.INSTANCE.getPrefs().getLocationServicesMandatory()) {
            // Check for any permission is not granted
            for (final int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {

                    ((AllowUseLocationUI) ui).showNoLocationServicesPopup();
                    return;
                }
            }
        } else {
            // Check for any permission is not granted
            for (final int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    ((AllowUseLocationUI) ui).onCancel();
                    return;
                }
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermissions(new String[]{ACCESS_BACKGROUND_LOCATION}, 101);
        }

        finishAfterTransition();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.allow_use_location;
    }
}
