package com.cybenia;

import com.google.firebase.FirebaseApp;

/**
 * Robolectric's stand-in for App: a device runs the manifest's FirebaseInitProvider before
 * Application.onCreate, Robolectric only after it, so Firebase is started here first.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
