/*
 * Base for an asynchronous request that needs an auth token. A subclass only turns the token into
 * invocation parameters. run() starts the invocation and passes each result through the
 * interceptor supplied by the runtime. The listener gets the result only when the interceptor
 * answers DELIVER. cancel() and isRunning() just delegate to the invocation, so one instance must
 * not be started again while running.
 */
package com.cybenia.ash.toolset.api.auth;

import com.cybenia.ash.toolset.data.result.AsyncInvocation;
import com.cybenia.ash.toolset.data.result.AsyncResultListener;
import com.cybenia.ash.toolset.safety.Assert;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public abstract class AuthenticatedCallBase<Params, ResultData> implements AuthenticatedCall {

    @NonNull
    private final AuthenticatedApiRuntime apiRuntime;

    @NonNull
    private final AsyncInvocation<Params, ResultData> invocation;

    @NonNull
    private final AsyncResultListener<ResultData> listener;

    @Override
    public void run(AuthToken authToken, ResultInterceptor interceptor) {
        // Starting twice is an assertion failure; if the assertion does not stop execution, the
        // second start is silently ignored.
        Assert.aFalse(isRunning());
        if (isRunning()) {
            return;
        }
        invocation.start(
                makeParams(authToken),
                result -> {
                    // Any resolution other than DELIVER swallows the result, so the listener never
                    // hears about that response.
                    ResultInterceptor.Resolve resolution = interceptor.intercept(result);
                    if (ResultInterceptor.Resolve.DELIVER != resolution) {
                        return;
                    }
                    listener.onResult(result);
                }
        );
    }

    @Override
    public void cancel() {
        invocation.cancel();
    }

    @Override
    public boolean isRunning() {
        return invocation.isRunning();
    }

    /**
     * Called on every run with the token the runtime passes in.
     */
    protected abstract Params makeParams(AuthToken token);
}
