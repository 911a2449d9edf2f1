/*
 * A chat message held in MessageStore by id. Its defaults mark it as read and sent by the driver,
 * so an incoming message must clear both flags to count as unread.
 */
package com.cybenia.ash.init.db.messages

import com.cybenia.ash.init.db.IdItem
import com.cybenia.utils.DateTimeUtils
import java.util.Date

class Message : IdItem() {
    var id: Int = 0
    var senderId: Int = 0
    var senderName: String? = null
    var message: String? = null
    var timestamp: String? = null
    var read: Boolean = true
    var fromDriver: Boolean = true
    var dspSeq: Int = 0
    var isInternal: Boolean = false
    var isUnsent: Boolean = false
    var sendRead: Boolean = false
    var tripDetails: String = ""

    /**
     * Parses the timestamp string through DateTimeUtils on every call.
     */
    fun date(): Date {
        return DateTimeUtils.toMessageDate(timestamp)
    }

    override fun id(): Int = id

    override fun toString(): String {
        return "$id, $senderId, $senderName, $message, $timestamp, fromDriver:$fromDriver"
    }
}
