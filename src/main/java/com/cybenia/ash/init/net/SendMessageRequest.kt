/*
 * Sends a chat message as a POST to the messages endpoint, with the text and a dispatch sequence
 * number sent as plain (non-JSON) parameters.
 */
package com.cybenia.ash.init.net

open class SendMessageRequest(message: String?, dspSeq: Int) : JsonRequest<DefaultEmptyResponse>("messages", DefaultEmptyResponse::class.java) {

    init {
        sendStartEvent = false
        reportLoadFailure = true

        val isJsonBody = false
        jsonBody = isJsonBody
        requestType = RequestType.POST

        // A null message is sent as an empty string, and quotes and control characters are
        // JSON-escaped.
        val escapedMessage = UnicodeConverter.escapeText(message ?: "")

        params.addAll(listOf("message" to escapedMessage, "dsp_seq" to dspSeq))
    }

    override fun onSuccess(response: DefaultEmptyResponse) {
        super.onSuccess(response)
    }

}
