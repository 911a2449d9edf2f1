/*
 * Turns Retrofit outcomes into Results. A successful response yields its body as data, and an
 * unsuccessful one yields an HTTP error with the status code and message. A thrown failure yields
 * a connection or generic error builder.
 */
package com.cybenia.ash.toolset.network;

import com.cybenia.ash.toolset.data.result.Result;
import com.cybenia.ash.toolset.data.result.error.Error;
import com.cybenia.ash.toolset.utils.Lambda;

import java.io.IOException;
import java.util.Objects;

import lombok.NonNull;

import retrofit2.Call;
import retrofit2.Response;

public final class RetrofitDefaultResponseParser<ResultData> implements Lambda.FactoryCode1<Result<ResultData>, Response<ResultData>> {
    @Override
    public Result<ResultData> produce(@NonNull Response<ResultData> response) {
        Objects.requireNonNull(response, "response is marked non-null but is null");
        if (response.isSuccessful()) {
            return new Result<>(response.body());
        }
        // For example, a 404 response with message "Not Found" becomes an HTTP-domain error with
        // code 404 and that message as its debug description.
        return new Result<>(NetworkErrors.http(response.code(), response.message()).build());
    }

    public static Error.ErrorBuilder parseLowLevelFailure(@NonNull Call<?> call, Throwable throwable) {
        Objects.requireNonNull(call, "call is marked non-null but is null");
        // An IOException signals trouble at the network level and becomes a connection error; any
        // other throwable, or none at all, becomes a generic error, described as "No reason." when
        // absent.
        if (throwable != null && (throwable instanceof IOException)) {
            return NetworkErrors.connection().debugDescription(throwable.toString());
        }
        return NetworkErrors.generic(throwable != null ? throwable.toString() : "No reason.");
    }
}
