/*
 * Shows and hides a progress indicator by listening on an EventBus for request start and end
 * events, while subclasses supply showProgress and hideProgress. Events reach it only between
 * register and unregister.
 */
package com.cybenia.ash.init.ui.handlers.progress;

import androidx.annotation.NonNull;

import com.cybenia.ash.toolset.network.EndRequestEvent;
import com.cybenia.ash.toolset.network.StartRequestEvent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractProgressHandler {
    @NonNull
    private EventBus eventBus;

    public AbstractProgressHandler(@NonNull EventBus eventBus) {
        Objects.requireNonNull(eventBus, "eventBus is marked non-null but is null");
        this.eventBus = eventBus;
    }


    public abstract void hideProgress();

    public abstract void showProgress();

    public void register() {
        eventBus.register(this);
    }

    public void unregister() {
        eventBus.unregister(this);
    }

    /**
     * Requests post these events from background threads too, so they are delivered on the main
     * thread, where the progress view may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnd(EndRequestEvent event) {
        hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStart(StartRequestEvent event) {
        showProgress();
    }
}
