/*
 * Registers this device by posting a JSON body with os android and the token text from
 * Data.fcmToken, read at construction.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data

open class SendFcmTokenRequest :
    JsonRequest<DefaultEmptyResponse>("api/v3/userdevice", DefaultEmptyResponse::class.java) {
    init {
        requestType = BaseRequest.RequestType.POST
        jsonBody = true

        params.apply {
            add("device_token" to Data.fcmToken.toString())
            add("device_os" to "android")
        }
    }

    override fun onSuccess(response: DefaultEmptyResponse) {
        super.onSuccess(response)
    }
}
