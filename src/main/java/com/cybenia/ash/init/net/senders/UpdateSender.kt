/*
 * Sends the first queued trip update and logs the attempt and its outcome through LogStore. On
 * success the update is removed by id and a sticky data-updated event is posted. On error the
 * update stays queued, unless the server answered with a bad request.
 */
package com.cybenia.ash.init.net.senders

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.logs.LogStore
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.net.ApiResponseError
import com.cybenia.ash.init.net.DefaultEmptyResponse
import com.cybenia.ash.init.net.TripUpdateRequest

open class UpdateSender : ItemSender() {
    override fun createRequest(): Any {
        // first() throws on an empty queue; unlike MessageSender, this method never returns null.
        val up = Data.updates.first()
        // The id is captured now so that removal targets this update even if the queue changes
        // before a callback runs.
        val updateId = up.id()

        LogStore.addTripUpdate(up, 1, "[ Sending... ]")

        return object : TripUpdateRequest(up) {
            override fun onError(error: ApiResponseError) {
                super.onError(error)

                LogStore.addTripUpdate(up, 100, "Error: ${error.message}")

                // A bad request will never succeed, so drop the update instead of retrying it
                if (error.errorCode == ApiResponseError.HTTP_BAD_REQUEST) {
                    Data.updates = Data.updates.apply {
                        removeById(updateId)
                    }
                }
            }

            override fun onSuccess(response: DefaultEmptyResponse) {
                super.onSuccess(response)

                LogStore.addTripUpdate(up, 1, "[ OK ]")

                Data.updates = Data.updates.apply { removeById(updateId) }
                postStickyEvent(DataUpdatedEvent())
            }
        }
    }

    override fun hasPendingItems() = Data.updates.size > 0
}
