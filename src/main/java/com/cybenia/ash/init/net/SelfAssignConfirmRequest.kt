/*
 * Confirms self-assignment of a trip by a form PUT to the trip's id path with action selfassign;
 * an empty result is reported as an error, and success resets the next trips request time.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data

open class SelfAssignConfirmRequest(tripId: Int?) :
    TripsRequest(2) {

    init {
        requestType = BaseRequest.RequestType.PUT
        jsonBody = false
        sendStartEvent = true
        reportLoadFailure = true
        showLoading = true

        appendPath(tripId.toString())
        params.apply {
            add("action" to "selfassign")
        }
    }

    override val noResultsMessage: String?
        get() {
            return "No trips found with Container."
        }

    override fun onSuccess(response: TripsResponse) {
        super.onSuccess(response)

        Data.resetNextTripsRequestTime()
    }
}
