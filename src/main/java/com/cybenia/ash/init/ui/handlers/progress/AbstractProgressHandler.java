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
     * No thread mode is set, so EventBus uses its default of delivering on the posting thread, and
     * these calls can arrive off the main thread.
     */
    @Subscribe
    public void onEnd(EndRequestEvent event) {
        hideProgress();
    }

    @Subscribe
    public void onStart(StartRequestEvent event) {
        showProgress();
    }
}
