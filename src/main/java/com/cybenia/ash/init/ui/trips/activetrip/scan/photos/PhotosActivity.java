/*
 * Hosts the photo screen: the base activity inflates the photos_ac layout, and its screen_root
 * view is handed to PhotosUI, which carries all of the screen's logic.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.photos;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;

public class PhotosActivity extends AppActionBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ui = new PhotosUI(this, findViewById(R.id.screen_root));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photos_ac;
    }

}
