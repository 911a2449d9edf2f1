/*
 * Runs authenticated calls at once with one fixed token instead of queuing them. Its interceptor
 * lets every result through to the listener. For a failure it first asks expiredChecker whether
 * the error means an expired token. If so, it calls expiredHandler with that error before the
 * result is delivered.
 */
package com.cybenia.ash.toolset.api.auth;

import com.cybenia.ash.toolset.data.result.PureResult;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.utils.Lambda;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class SimpleApiRuntime implements AuthenticatedApiRuntime {

    @NonNull private final AuthToken authToken;
    @NonNull private final Lambda.FactoryCode1<Boolean, Error> expiredChecker;
    @NonNull private final Lambda.Code1<Error> expiredHandler;

    @Override
    public void enqueue(@NonNull AuthenticatedCall call) {
        // No queuing or token refresh: the call starts right away with the same token and the
        // shared interceptor.
        call.run(authToken, interceptor);
    }

    private final AuthenticatedCall.ResultInterceptor interceptor = new AuthenticatedCall.ResultInterceptor() {
        @Override
        public Resolve intercept(@NonNull PureResult result) {
            if (result.isSuccess()) {
                return Resolve.DELIVER;
            }
            Boolean isExpired = expiredChecker.produce(result.getError());
            // A null answer from the checker counts as not expired.
            if (null != isExpired && isExpired) {
                expiredHandler.invoke(result.getError());
            }
            // Failures are delivered too, including expired ones, so the handler runs before the
            // call's listener sees the error.
            return Resolve.DELIVER;
        }
    };
}
