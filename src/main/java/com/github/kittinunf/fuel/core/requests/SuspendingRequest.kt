/*
 * Runs a Fuel request from a coroutine and returns a Result instead of throwing. The request
 * transformer runs first, then the client awaits the transformed request, and finally the response
 * transformer maps the response.
 */
package com.github.kittinunf.fuel.core.requests

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.mapError
import java.io.InterruptedIOException

class SuspendingRequest(private val request: Request) {

    var interruptCallback: ((Request) -> Unit)? = null

    suspend fun awaitResult(): Result<Response, FuelError> {
        val initialisedRequest = (request.executionOptions.requestTransformer.invoke(request))
        val client = request.executionOptions.client
        // A failed call becomes a failed result, wrapped as a FuelError.
        val response = runCatching { client.awaitRequest(initialisedRequest) }
        // A client failure is rethrown as a FuelError inside Result.of, so failures from the call
        // reach mapError just as transformer failures do.
        return Result.of<Response, FuelError> { request.executionOptions.responseTransformer.invoke(initialisedRequest, response.getOrElse { throw FuelError.wrap(it) }) }.mapError {
            // On interrupted I/O, interruptCallback is also given the untransformed request. The
            // error itself is passed on unchanged.
            if (it.exception is InterruptedIOException) {
                interruptCallback?.invoke(request)
            }
            return@mapError it
        }
    }
}
