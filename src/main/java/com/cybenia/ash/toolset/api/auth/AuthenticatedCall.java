package com.cybenia.ash.toolset.api.auth;

import com.cybenia.ash.toolset.data.result.PureResult;

/**
 * A call that a runtime runs with its token; the interceptor decides whether a result reaches the
 * call's listener.
 */
public interface AuthenticatedCall {
    void run(AuthToken authToken, ResultInterceptor interceptor);

    void cancel();

    boolean isRunning();

    interface ResultInterceptor {
        Resolve intercept(PureResult result);

        enum Resolve {
            DELIVER,
            DROP
        }
    }
}
