/*
 * Turns DataLoadFailedEvent posts on an EventBus into calls to the subclass's handleError. Events
 * arrive only between register and unregister, and in that span the bus holds a reference to this
 * handler.
 */
package com.cybenia.ash.init.ui.handlers.errors;

import androidx.annotation.NonNull;

import com.cybenia.ash.init.events.DataLoadFailedEvent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractErrorHandler {
    @NonNull
    private EventBus eventBus;

    public AbstractErrorHandler(@NonNull EventBus eventBus) {
        Objects.requireNonNull(eventBus, "eventBus is marked non-null but is null");
        this.eventBus = eventBus;
    }

    public void register() {
        eventBus.register(this);
    }

    protected abstract void handleError(com.cybenia.ash.toolset.data.result.error.Error error);

    public void unregister() {
        eventBus.unregister(this);
    }


    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread even when the failure is posted
     * from a background thread, so handleError may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(DataLoadFailedEvent event) {
        handleError(event.getError());
    }
}
