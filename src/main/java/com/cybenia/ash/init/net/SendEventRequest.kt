/*
 * Posts the events array as its JSON text body; jsonBody is left at the base default.
 */
package com.cybenia.ash.init.net

import org.json.JSONArray

open class SendEventRequest(val events: JSONArray) :
    JsonRequest<DefaultEmptyResponse>("mobileevents", DefaultEmptyResponse::class.java) {
    init {
        requestType = BaseRequest.RequestType.POST
        body = events.toString()
    }

    override fun onSuccess(response: DefaultEmptyResponse) {
        super.onSuccess(response)
    }
}
