/*
 * Sends a PUT to trips/<dspSeq> that carries the TripUpdateData fields as plain parameters built
 * by TripUpdateParamsHelper, and reports load failures.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.trips.TripUpdateData
import com.cybenia.ash.init.db.trips.TripUpdateParamsHelper

open class TripUpdateRequest(val tripUpdateData: TripUpdateData):
    JsonRequest<DefaultEmptyResponse>("trips", DefaultEmptyResponse::class.java) {

    init {
        appendPath(tripUpdateData.dspSeq.toString())
        requestType = RequestType.PUT
        jsonBody = false
        reportLoadFailure = true

        val paramsHelper = TripUpdateParamsHelper(tripUpdateData)
        params.addAll(paramsHelper.createParams())
    }
}
