/*
 * Sends queued messages one at a time through the ItemSender base, and posts read receipts and
 * fetches messages when nothing is unsent. A successful send clears that message's unsent flag. A
 * successful fetch first drops delivered internal messages, then runs the base success handler and
 * posts a sticky data-updated event.
 */
package com.cybenia.ash.init.net.senders

import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.net.DefaultEmptyResponse
import com.cybenia.ash.init.net.MessagesRequest
import com.cybenia.ash.init.net.MessagesResponse
import com.cybenia.ash.init.net.ReadMessagesRequest
import com.cybenia.ash.init.net.SendMessageRequest

open class MessageSender : ItemSender() {
    var lastSendTime = System.currentTimeMillis()

    private fun sendReadReceipts() {
        // Receipts cover only messages flagged for read confirmation that did not come from the
        // driver; an empty list makes no request.
        val ids = Data.messages.filter { it.sendRead && !it.fromDriver }.map { it.id() }

        if (ids.isNotEmpty()) {
            ReadMessagesRequest(ids).start()
        }
    }

    override fun onNothingToSend() {
        sendReadReceipts()

        object : MessagesRequest() {
            override fun onSuccess(response: MessagesResponse) {
                // Drop internal messages that have already been delivered before storing the fresh ones
                Data.messages = Data.messages.apply {
                    removeAll { it.isInternal && !it.isUnsent }
                }

                super.onSuccess(response)
                postStickyEvent(DataUpdatedEvent())
            }
        }.start()
    }

    override fun createRequest(): Any? {
        // Only the first unsent message is taken, so each request carries a single message.
        val msg = Data.messages.firstOrNull { it.isUnsent }

        if (msg == null) {
            return null
        }

        return object : SendMessageRequest(msg.message, msg.dspSeq) {
            override fun onSuccess(response: DefaultEmptyResponse) {
                super.onSuccess(response)

                Data.messages = Data.messages.apply {
                    // The message is looked up again by id, so if it has been removed meanwhile
                    // nothing is changed.
                    getById(msg.id)?.apply { isUnsent = false }
                }
            }
        }
    }

    override fun hasPendingItems() = Data.messages.unsentCount() > 0
}
