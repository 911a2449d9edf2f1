/*
 * Tracks one asynchronous call through a one-way lifecycle. run moves READY to RUNNING. result
 * stores a value and moves to COMPLETED. deliver hands that value to a listener and moves to
 * DELIVERED. cancel drops any stored result from RUNNING or COMPLETED. No step leads back to
 * READY, so each instance serves a single call.
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.AsyncResultListener;
import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.safety.Assert;

import java.util.Objects;

import lombok.NonNull;

final class CallState<ResultType> {
    private Result<ResultType> result = null;
    private State state = State.READY;

    private enum State {
        READY,
        RUNNING,
        COMPLETED,
        DELIVERED,
        CANCELED
    }

    CallState() {
    }

    void run() {
        Assert.aTrue(isReady());
        this.state = State.RUNNING;
    }

    void result(@NonNull Result<ResultType> result) {
        Objects.requireNonNull(result, "result is marked non-null but is null");
        Assert.aTrue(isRunning());
        // The assertion above has an empty body and never stops execution, so this guard is what
        // turns a late or repeated result into a no-op instead of an overwrite.
        if (!isRunning()) {
            return;
        }
        this.state = State.COMPLETED;
        this.result = result;
    }

    void deliver(@NonNull AsyncResultListener<ResultType> listener) {
        Objects.requireNonNull(listener, "listener is marked non-null but is null");
        Assert.aTrue(isCompleted());
        if (!isCompleted()) {
            return;
        }
        // The state becomes DELIVERED before the listener runs, so a listener that inspects this
        // object already sees isDelivered as true.
        this.state = State.DELIVERED;
        listener.onResult(this.result);
    }

    void cancel() {
        Assert.aTrue(canCancel());
        this.state = State.CANCELED;
        // A completed but undelivered result is discarded here, so a later deliver has nothing to
        // pass on.
        this.result = null;
    }

    boolean canCancel() {
        return isRunning() || isCompleted();
    }

    boolean isCompleted() {
        return State.COMPLETED == this.state;
    }

    boolean isRunning() {
        return State.RUNNING == this.state;
    }

    boolean isDelivered() {
        return State.DELIVERED == this.state;
    }

    boolean isReady() {
        return State.READY == this.state;
    }

    boolean isCancelled() {
        return State.CANCELED == this.state;
    }
}
