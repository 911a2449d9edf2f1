package com.cybenia.ash.toolset.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public abstract class AshActivity extends AppCompatActivity {
}
