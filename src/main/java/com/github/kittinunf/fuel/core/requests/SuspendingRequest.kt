package com.github.kittinunf.fuel.core.requests

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.i
import java.io.InterruptedIOException

class SuspendingRequest(private val request: Request) {

    var interruptCallback: ((Request) -> Unit)? = null

    suspend fun awaitResult(): Result<Response, FuelError> {
        // If no hook is set, the request is sent unchanged.
        val initialisedRequest = (request.D()?.invoke(request) ?: request)
        val client = request.t()
        val response = (client.a(initialisedRequest))
        return Result.a.c { request.E()?.invoke(initialisedRequest, response) ?: response }.i {
            // The callback gets the original request, not initialisedRequest; the error is
            // returned unchanged.
            if (it.b() is InterruptedIOException) {
                interruptCallback?.invoke(request)
            }
            return@i it
        }
    }
}
