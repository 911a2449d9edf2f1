/*
 * Looks up past trips by delivery date and container, sending null filters as empty strings, and
 * on success replaces Data.historyTrips and posts a sticky DataUpdatedEvent.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.IdList
import com.cybenia.ash.init.events.DataUpdatedEvent

class HistoryTripsRequest(date: String?, container: String?) :
    TripsRequest(3) {

    init {
        params.apply {
            add("status" to "history")
            add("delv_date" to (date ?: ""))
            add("cntr_number" to (container ?: ""))
        }

        sendStartEvent = true
        reportLoadFailure = true
        showLoading = true
    }

    /**
     * validateResponse reads this when errorCode is 0; the first read in the process clears the
     * shared flag and returns null, so the && stops before a second read, and later empty results
     * become not-found errors.
     */
    override val noResultsMessage: String?
        get() {
            // The very first lookup reports no empty-result error
            if (emptyResultSuppressed) {
                emptyResultSuppressed = false
                return null
            }
            return "No trips found with Container and/or Delivery Date."
        }

    override fun onSuccess(response: TripsResponse) {
        super.onSuccess(response)

        Data.historyTrips = IdList(response.data)
        postStickyEvent(DataUpdatedEvent())
    }

    companion object {
        private var emptyResultSuppressed = true
    }
}
