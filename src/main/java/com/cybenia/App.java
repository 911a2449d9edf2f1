/*
 * Application subclass that stores itself in a static field for global access, then starts
 * FCMManager and TTService when the process starts.
 */
package com.cybenia;

import android.app.Application;

import com.cybenia.ash.init.BuildConfig;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.fcm.FCMManager;
import com.cybenia.utils.Logger;
import com.facebook.stetho.Stetho;

public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so getInstance already returns this object during base
        // initialization; before onCreate runs it returns null.
        instance = this;
        super.onCreate();
        if (BuildConfig.DEBUG) {
            Stetho.initializeWithDefaults(this);
        }

        FCMManager.INSTANCE.start();
        TTService.Companion.startService(this);
    }

    public void onReady(){
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.logObjectError(this, "Terminate");
    }

    public static App getInstance() {
        return instance;
    }
}
