/*
 * Adapts a Retrofit call into a restartable asynchronous invocation. start builds a Call from the
 * params through callFactory, wraps it with the listener in an Interaction and enqueues it. On
 * response, responseParser turns the Retrofit Response into a Result; on failure, the throwable
 * becomes a connection or generic error. Either path goes through the interaction's CallState, so
 * the listener gets the Result once unless cancel came first. The shared EventBus gets a
 * StartRequestEvent per request and an EndRequestEvent when it ends.
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.AsyncInvocation;
import com.cybenia.ash.toolset.data.result.AsyncResultListener;
import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.safety.Assert;
import com.cybenia.ash.toolset.utils.Lambda;

import java.util.Objects;

import lombok.NonNull;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RetrofitApiCall<Params, RawResult, ResultData> implements AsyncInvocation<Params, ResultData> {
    /**
     * Holds only the most recent interaction; a finished one stays here until the next start
     * replaces it, and isRunning reads its state.
     */
    private Interaction latestInteraction = null;
    @NonNull
    private final Lambda.FactoryCode1<Call<RawResult>, Params> callFactory;
    @NonNull
    private final EventBus eventBus;
    @NonNull
    private final Lambda.FactoryCode1<Result<ResultData>, Response<RawResult>> responseParser;

    public RetrofitApiCall(@NonNull Lambda.FactoryCode1<Call<RawResult>, Params> callFactory,
            @NonNull Lambda.FactoryCode1<Result<ResultData>, Response<RawResult>> responseParser,
            @NonNull EventBus eventBus) {
        Objects.requireNonNull(callFactory, "callFactory is marked non-null but is null");
        Objects.requireNonNull(responseParser, "responseParser is marked non-null but is null");
        Objects.requireNonNull(eventBus, "eventBus is marked non-null but is null");
        this.callFactory = callFactory;
        this.responseParser = responseParser;
        this.eventBus = eventBus;
    }

    @Override
    public void cancel() {
        // Finished or never-started interactions are left alone, so cancelling after delivery
        // posts no extra EndRequestEvent.
        if (!isRunning()) {
            return;
        }
        this.latestInteraction.cancel();
        this.latestInteraction = null;
    }

    @Override
    public void start(Params params, AsyncResultListener<ResultData> listener) {
        Assert.aFalse(isRunning());
        // The assertion does not halt, so a start during a running call cancels it first; the old
        // listener then receives nothing, and a fresh Interaction takes its place.
        if (isRunning()) {
            cancel();
        }
        // A new Call is produced for every start because a Retrofit Call can be executed only
        // once.
        this.latestInteraction = new Interaction(this.callFactory.produce(params), listener);
        this.latestInteraction.run();
    }

    @Override
    public boolean isRunning() {
        // Reading the field once into a local keeps the null check and the state check on the same
        // interaction.
        Interaction interaction = this.latestInteraction;
        return interaction != null && interaction.isRunning();
    }

    /**
     * Binds one Call, its listener and its own CallState, so callbacks from an older call act only
     * on that call's state and listener.
     */
    private class Interaction {
        @NonNull
        private final Call<RawResult> call;
        @NonNull
        private final AsyncResultListener<ResultData> listener;
        private final CallState<ResultData> state = new CallState<>();

        public Interaction(@NonNull Call<RawResult> call, @NonNull AsyncResultListener<ResultData> listener) {
            Objects.requireNonNull(call, "call is marked non-null but is null");
            Objects.requireNonNull(listener, "listener is marked non-null but is null");
            this.call = call;
            this.listener = listener;
        }

        /**
         * The end event is posted and the state marked cancelled before Retrofit's call is
         * cancelled, so any callback arriving afterwards sees isCancelled and posts nothing more.
         */
        public void cancel() {
            RetrofitApiCall.this.eventBus.post(new EndRequestEvent());
            this.state.cancel();
            this.call.cancel();
        }

        /**
         * The StartRequestEvent posted here is matched by exactly one EndRequestEvent, from
         * cancel, onResponse or onFailure; after a cancel the callbacks post none.
         */
        public void run() {
            RetrofitApiCall.this.eventBus.post(new StartRequestEvent());
            Assert.aTrue(this.state.isReady());
            this.state.run();
            this.call.enqueue(new Callback<RawResult>() {
                @Override
                public void onResponse(Call<RawResult> call, Response<RawResult> response) {
                    // A canceled call has already ended the request on the bus.
                    if (Interaction.this.state.isCancelled()) {
                        return;
                    }
                    RetrofitApiCall.this.eventBus.post(new EndRequestEvent());
                    // The injected parser alone decides success or failure, so a non-2xx response
                    // reaches the listener as whatever Result the parser builds.
                    Result<ResultData> result = RetrofitApiCall.this.responseParser.produce(response);
                    // result must come before deliver, because deliver passes on a result only
                    // from the COMPLETED state.
                    Interaction.this.state.result(result);
                    Interaction.this.state.deliver(Interaction.this.listener);
                }

                @Override
                public void onFailure(Call<RawResult> call, Throwable t) {
                    if (!Interaction.this.state.isCancelled()) {
                        RetrofitApiCall.this.eventBus.post(new EndRequestEvent());
                        Error.ErrorBuilder errorBuilder = RetrofitDefaultResponseParser.parseLowLevelFailure(call, t);
                        Interaction.this.state.result(new Result<>(errorBuilder.build()));
                        Interaction.this.state.deliver(Interaction.this.listener);
                    }
                }
            });
        }

        public boolean isRunning() {
            return this.state.isRunning();
        }
    }
}
