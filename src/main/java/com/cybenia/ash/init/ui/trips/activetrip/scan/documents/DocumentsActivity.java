/*
 * Activity that hosts the document list: onCreate builds a DocumentsUI on screen_root and a
 * DialogManager, which is started in onStart and released in onStop.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.documents;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActionBarActivity;
import com.cybenia.ash.init.ui.popups.DialogManager;

public class DocumentsActivity extends AppActionBarActivity {

    protected DialogManager dialogManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ui = new DocumentsUI(this, findViewById(R.id.screen_root));
        dialogManager = new DialogManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialogManager.start();
    }

    @Override
    protected void onStop() {
        // The dialog manager is released before super.onStop, mirroring its start after
        // super.onStart.
        dialogManager.release();
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.documents_ac;
    }
}
