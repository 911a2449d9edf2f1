/*
 * Fetches up to 10000 messages from the last 30 days in one page and merges them into
 * Data.messages; an empty list counts as success because noResultsMessage is null.
 */
package com.cybenia.ash.init.net

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.IdList
import com.cybenia.utils.Logger

open class MessagesRequest :
    JsonRequest<MessagesResponse>("messages", MessagesResponse::class.java) {

    init {
        sendStartEvent = false
        reportLoadFailure = true

        params.apply {
            add("pageSize" to 10000)
            add("skip" to 0)
            add("pastDays" to 30)
        }
    }

    override val noResultsMessage: String?
        get() = null

    override fun onSuccess(response: MessagesResponse) {
        Logger.logObjectError(this, "Messages count: ${response.data?.size}")

        val messages = Data.messages
        // Message text is unescaped before merging, and a null text is stored as an empty string.
        response.data?.forEach { it.message = UnicodeConverter.unescapeText(it.message ?: "") }
        messages.addAllNew(IdList(response.data))
        Data.messages = messages

        super.onSuccess(response)
    }
}
