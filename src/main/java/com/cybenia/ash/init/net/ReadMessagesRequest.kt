/*
 * Marks messages read on the server with a PUT, then flags the matching stored messages as read
 * and no longer waiting to send a read.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.google.gson.JsonArray
import com.google.gson.JsonObject

open class ReadMessagesRequest(val messagesIds: List<Int>) :
    JsonRequest<DefaultEmptyResponse>("messages", DefaultEmptyResponse::class.java) {
    init {
        sendStartEvent = false
        reportLoadFailure = false

        requestType = RequestType.PUT

        // Each id becomes its own object, so ids [4, 7] give [{"id":4},{"id":7}]; an empty list
        // sends an empty array.
        val array = JsonArray()
        messagesIds.forEach {
            val obj = JsonObject()
            obj.addProperty("id", it)
            array.add(obj)
        }
        params.add("messages" to array)
    }

    override val noResultsMessage: String?
        get() = null

    override fun onSuccess(response: DefaultEmptyResponse) {
        val messages = Data.messages
        messages.forEach {
            if (messagesIds.contains(it.id())) {
                it.sendRead = false
                it.read = true
            }
        }
        Data.messages = messages

        super.onSuccess(response)
    }
}
