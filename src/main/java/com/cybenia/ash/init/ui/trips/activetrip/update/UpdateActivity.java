/*
 * Hosts the trip update screen: the base activity inflates update_ac, and the screen_root view is
 * then given to an UpdateUI, which runs the screen.
 */
package com.cybenia.ash.init.ui.trips.activetrip.update;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class UpdateActivity extends AppActionBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.update_ac;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        ui = new UpdateUI(this, findViewById(R.id.screen_root));
    }
}
