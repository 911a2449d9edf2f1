/*
 * Posts a form-encoded geonote for a trip with its origin code, a null code sent as an empty
 * string, with no start event or failure reporting.
 */
package com.cybenia.ash.init.net

open class PickupOutOfBoundsRequest(val tripId: Int, val originCode: String?) :
    JsonRequest<DefaultEmptyResponse>("geonote", DefaultEmptyResponse::class.java) {
    init {
        requestType = BaseRequest.RequestType.POST
        jsonBody = false
        sendStartEvent = false
        reportLoadFailure = false
        params.apply {
            add("dsp_seq" to tripId)
            add("csx_code" to (originCode ?: ""))
        }
    }

    override fun onSuccess(response: DefaultEmptyResponse) {
        super.onSuccess(response)
    }
}
