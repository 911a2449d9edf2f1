/*
 * Sends every queued MPP event in one request built from the store's JSON array. On success it
 * starts follow-up requests for some event types, removes the sent events from the front of the
 * store and posts a DataUpdatedEvent. sentCount and requestEvents are taken when the request is
 * built, so the success path uses that snapshot and not the store as it is later.
 */
package com.cybenia.ash.init.net.senders

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.mpp.MPPEvent
import com.cybenia.ash.init.db.trips.Trip
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.net.ChangeDutyStateRequest
import com.cybenia.ash.init.net.DefaultEmptyResponse
import com.cybenia.ash.init.net.PickupOutOfBoundsRequest
import com.cybenia.ash.init.net.SendEventRequest
import com.cybenia.utils.Logger

class MPPSender : ItemSender() {

    private fun dispatchRequestEvents(events: List<MPPEvent>) {
        for (event in events) {
            Logger.logObjectError(this, "MPP Request Event: $event")
            // Types 6 and 7 each start a duty-state change with the event's location, 52 starts an
            // out-of-bounds pickup request, and other types start nothing.
            when (event.eventType) {
                6,
                7 ->
                    ChangeDutyStateRequest(event.location).start()

                52 -> {
                    // If the trip is not among the accepted trips, a blank Trip supplies the
                    // origin city code.
                    val trip = Data.acceptedTrips.getById(event.dspSeq) ?: Trip()
                    PickupOutOfBoundsRequest(event.dspSeq, trip.originCityCode).start()
                }
            }
        }
    }

    override fun hasPendingItems(): Boolean {
        val mppStore = Data.MPPStore
        return mppStore.size > 0
    }

    override fun createRequest(): Any {
        var mppStore = Data.MPPStore
        Logger.logObjectError(this, "MPP SendItems, count: ${mppStore.size}")
        val sentCount = mppStore.size
        val body = mppStore.toJSONArray()
        Logger.logObjectError(this, "MPP Sender: body: $body")
        val requestEvents = mppStore.requestEvents

        return object : SendEventRequest(body) {
            override fun onSuccess(response: DefaultEmptyResponse) {
                Logger.logObjectError(this, "MPP Sender: send success")
                dispatchRequestEvents(requestEvents)
                mppStore = Data.MPPStore

                // Drop only the events that were part of this request
                if (mppStore.size >= sentCount) {
                    // For example, with 5 sent and 2 added while in flight, the store holds 7 and
                    // the first 5 are removed; if it now holds only 3, it is left as it is.
                    mppStore.removeToIndex(sentCount)
                    Data.MPPStore = mppStore
                }

                postStickyEvent(DataUpdatedEvent())
                super.onSuccess(response)
            }
        }
    }
}
