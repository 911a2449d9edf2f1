/*
 * Requests trips with status inprocess and, on success, replaces Data.acceptedTrips and posts a
 * sticky DataUpdatedEvent. The active trip is captured before the replacement. That lets it be put
 * back into the new list while updates are pending, or, once it is no longer active, lets its next
 * leg be activated.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.IdList
import com.cybenia.ash.init.db.trips.Trip
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.ui.base.AppUi
import com.cybenia.ash.init.ui.trips.acceptedtrips.AcceptedTripsUI
import java.util.Date

/**
 * Loads accepted trips.
 */
class AcceptedTripsRequest : TripsRequest(2) {

    init {
        params.add("status" to "inprocess")
    }

    override fun onSuccess(response: TripsResponse) {
        super.onSuccess(response)

        val d = Data
        val act = d.getActiveTrip()
        var curSeq: String? = null
        var curNumber: Int? = null

        if (act != null && "DROP" != act.moveType) {
            curSeq = act.dspCsnSeq
            // The next leg is legNumber plus one: leg 3 leads to 4, while a null or 0 leg gives
            // null and so no later activation.
            curNumber = act.legNumber ?: 0
            curNumber = if (curNumber > 0) curNumber + 1 else null
        }

        d.acceptedTrips = IdList(response.data)
        d.lastUpdate = Date()

        if (act != null && d.hasActiveTrip() && !d.updates.isEmpty()) {
            val list = d.acceptedTrips
            list.addWithReplace(act) { o1, o2 -> }
            d.acceptedTrips = list
        }

        postStickyEvent(DataUpdatedEvent())

        if (act != null && !d.hasActiveTrip() && !curSeq.isNullOrBlank() && curNumber != null) {
            var trip: Trip? = null
            // If several trips match, the last matching one in the list is activated.
            for (t in d.acceptedTrips) {
                if (curSeq == t.dspCsnSeq && curNumber == t.legNumber) {
                    trip = t
                }
            }
            trip?.let { AcceptedTripsUI.activateTrip(AppUi.getInstance(), it, false) }
        }
    }

}
