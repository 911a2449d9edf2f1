/*
 * Screen controller attached to an AppActivity or AppFragment, which forward lifecycle calls,
 * results and back presses to it. Subclasses override the empty hooks. The base class keeps the
 * appbar's GPS icon in step with GPSStateUpdatedEvent in two ways: from events handled on the main
 * thread, and from the state replayed on every resume.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Intent;
import android.content.res.Configuration;

import com.cybenia.App;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.events.GPSStateUpdatedEvent;
import com.cybenia.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUi {

    /**
     * Holds the most recently constructed AppUi, whichever screen it belongs to.
     */
    private static AppUi instance;

    public AppUi(AppActivity activity) {
        instance = this;
        this.activity = activity;
        this.eventBus = EventBus.getDefault();

    }

    public AppUi(AppFragment fragment) {
        // Delegating through getAppActivity throws if the fragment has no AppActivity host yet.
        this(fragment.getAppActivity());
        this.fragment = fragment;
    }

    protected AppActivity activity;
    protected AppFragment fragment;
    protected EventBus eventBus;

    protected void onResultReceived(int requestCode, int resultCode, Intent data) {
    }

    public boolean canGoBack() {
        return true;
    }

    public void onConfigChanged(Configuration newConfig) {
    }

    public void onDestroyUi() {
    }

    public void onPauseUi() {
    }

    public void onResumeUi() {
        // Replays the stored GPS state on each resume, because events posted while the ui was
        // unregistered were not received.
        onGPSStateUpdated(GPSStateUpdatedEvent.copyState());
    }

    public static TTService getTtService(){
        // If no service is running, this starts one but still returns null, so callers must handle
        // null until a later call.
        TTService service = TTService.Companion.currentService();
        if (service == null && App.getInstance() != null){
            TTService.Companion.startService(App.getInstance());
        }
        return service;
    }

    public void handleStart() {
        Logger.logObjectError(this, "onStart");
        onStarted();
    }

    public void handleStop() {
        Logger.logObjectError(this, "onStop");
    }

    /**
     * Hook for subclasses, called from handleStart.
     */
    public void onStarted() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGPSStateUpdated(GPSStateUpdatedEvent event) {
        // Writes the new state into the static GPSStateUpdatedEvent.enabled field before updating
        // the icon.
        GPSStateUpdatedEvent.enabled = event.getEnabled();
        // Throws if no activity is set, since getActivity is dereferenced before the appbar check.
        if (getActivity().getAppbar() != null) {
            getActivity().getAppbar().setGPSStatus(event.getEnabled());
        }
    }

    public static AppUi getInstance() {
        return instance;
    }

    protected static Data getData() {
        return Data.INSTANCE;
    }

    public AppActivity getActivity() {
        return activity;
    }

    public AppFragment getFragment() {
        return fragment;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setActivity(AppActivity activity) {
        this.activity = activity;
    }

    public void setFragment(AppFragment fragment) {
        this.fragment = fragment;
    }

    public void registerEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
        try {
            // EventBus throws on a duplicate registration; swallowing that makes a second
            // registerEventBus call a no-op.
            eventBus.register(this);
        } catch (Exception ignored) {
        }
    }

    public void unregisterEventBus(EventBus eventBus) {
        try {
            eventBus.unregister(this);
        } catch (Exception ignored) {
        }
    }
}
