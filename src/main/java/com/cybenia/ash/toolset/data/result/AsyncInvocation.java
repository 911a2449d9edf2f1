/*
 * An asynchronous task started with parameters that reports its typed result to a listener, and
 * can be cancelled or polled.
 */
package com.cybenia.ash.toolset.data.result;

public interface AsyncInvocation<Params, ResultData> {
    void start(Params params, AsyncResultListener<ResultData> listener);

    void cancel();

    boolean isRunning();
}
