/*
 * Sends stored locations one per cycle by taking the first entry of Data.locations; that entry is
 * removed by id and the list is written back only after the server accepts it.
 */
package com.cybenia.ash.init.net.senders

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.net.DefaultEmptyResponse
import com.cybenia.ash.init.net.SendLocationRequest
import com.cybenia.utils.Logger

class LocationSender : ItemSender() {

    override fun createRequest(): Any? {
        // An empty list returns null, which ItemSender logs as an empty request.
        val location = Data.locations.firstOrNull() ?: return null
        Logger.logObjectError(this, "LocationSender: locationData: $location, size: ${Data.locations.size}")

        return object : SendLocationRequest(location) {
            override fun onSuccess(response: DefaultEmptyResponse) {
                Logger.logObjectError(this, "send success")
                val localLocations = Data.locations
                localLocations.removeById(location.id)
                Data.locations = localLocations
                super.onSuccess(response)
            }
        }
    }

    override fun hasPendingItems(): Boolean {
        return Data.locations.size > 0
    }
}
