/*
 * Posts a duty change together with the location fields from SendLocationRequest.toParams, with no
 * start event or load-failure report. On success it copies the returned duty status and value into
 * the current session object.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.Session
import com.cybenia.ash.init.db.location.LocationData
import com.cybenia.utils.Logger

open class ChangeDutyStateRequest(locationData: LocationData) :
    JsonRequest<ChangeDutyStateResponse>("duty", ChangeDutyStateResponse::class.java) {

    init {
        requestType = RequestType.POST
        sendStartEvent = false
        reportLoadFailure = false
        params.addAll(SendLocationRequest.toParams(locationData))
    }

    override fun onSuccess(response: ChangeDutyStateResponse) {
        // Needs at least one Session in data; a null or empty list makes the !! throw.
        val session: Session = response.data?.firstOrNull()!!
        Data.session = Data.session.apply {
            dutyStatus = session.dutyStatus
            dutyValue = session.dutyValue
        }
        Logger.logInfo("Duty Session: ${Data.session}")
        super.onSuccess(response)
    }
}
