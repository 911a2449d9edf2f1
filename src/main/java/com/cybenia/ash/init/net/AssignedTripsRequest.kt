/*
 * Requests trips with status new, replaces Data.assignedTrips, posts a sticky DataUpdatedEvent and
 * announces new trips when the list grew.
 */
package com.cybenia.ash.init.net

import android.content.Context
import com.cybenia.App
import com.cybenia.ash.init.R
import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.IdList
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.events.NewAssignedTripEvent
import com.cybenia.ash.init.notifications.NotificationUtils

class AssignedTripsRequest : TripsRequest(1) {
    init {
        params.add("status" to "new")
    }

    override fun onSuccess(response: TripsResponse) {
        super.onSuccess(response)

        val d = Data
        val size = d.assignedTrips.size

        d.assignedTrips = IdList(response.data)

        postStickyEvent(DataUpdatedEvent())

        // Only the count is compared: going from 2 to 3 trips notifies, but replacing one trip
        // with another keeps the size equal and does not notify.
        if (d.assignedTrips.size > size) {
            notifyNewAssignedTrip(this)
        }
    }

    companion object {

        private fun notifyNewAssignedTrip(r: AssignedTripsRequest) {
            r.postStickyEvent(NewAssignedTripEvent())

            val c: Context = App.getInstance().applicationContext
            val d = Data
            // The sticky event is always posted; the system notification also needs no active
            // trip, the app in the background and assignedTripNotify set to true, with null
            // counting as off.
            if (!d.hasActiveTrip() && !d.appForeground) {
                if (d.prefs.assignedTripNotify == true) {
                    NotificationUtils.showNotification(
                            2, c,
                            NotificationUtils.buildTrackingNotification(!d.appForeground, c, c.getString(R.string.trip_new_assigned_trip), null)
                    )
                }
            }
        }
    }

}
