/*
 * Looks up available trips for a container, sending a null container as an empty string; an empty
 * result becomes an error, and success posts a sticky DataUpdatedEvent after the base handling.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.events.DataUpdatedEvent

open class SelfAssignRequest(container: String?) :
    TripsRequest(2) {

    init {
        requestType = BaseRequest.RequestType.GET
        params.apply {
            add("status" to "available")
            add("cntr_number" to (container ?: ""))
        }
        jsonBody = false
        sendStartEvent = true
        reportLoadFailure = true
        showLoading = true
    }

    override val noResultsMessage: String?
        get() = "No trips found with Container."

    override fun onSuccess(response: TripsResponse) {
        super.onSuccess(response)
        postStickyEvent(DataUpdatedEvent())
    }
}
