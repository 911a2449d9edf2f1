/*
 * Hosts the login screen by handing the root container to a LoginUI. The home button in the action
 * bar brings the company field back.
 */
package com.cybenia.ash.init.ui.login;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class LoginActivity
        extends AppActionBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getLockManager().setBypassLock(true);

        ui = new LoginUI(this, rootContainer);

        getAppbar().hideGpsIcon();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ((LoginUI) ui).showCompanyField();
        }

        // Every menu item is reported as handled, not only home.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_ac;
    }

}
