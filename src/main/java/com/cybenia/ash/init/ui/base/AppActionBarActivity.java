package com.cybenia.ash.init.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

/**
 * An AppActivity whose root_appbar is bound and serves as the support action bar.
 */
public abstract class AppActionBarActivity extends AppActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(appbar);
    }
}
