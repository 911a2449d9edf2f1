/*
 * Fetches trips with workflow and actions included, without sending a start event; an empty result
 * has no special message because noResultsMessage is null.
 */
package com.cybenia.ash.init.net

import com.cybenia.utils.Logger

open class TripsRequest(
    private val tripType: Int
) : JsonRequest<TripsResponse>("trips", TripsResponse::class.java) {

    init {
        sendStartEvent = false
        reportLoadFailure = true
        params.addAll(listOf("sendworkflow" to true, "sendactions" to true))
    }

    override fun onSuccess(response: TripsResponse) {
        Logger.logObjectError(this, "Trips count: ${response.data?.size}")
        // Sets each returned trip's type to this request's tripType before the base onSuccess
        // runs; a null data list is skipped.
        response.data.orEmpty().forEach { it.type = tripType }

        super.onSuccess(response)
    }

    override val noResultsMessage: String? get() {
        return null
    }

}
