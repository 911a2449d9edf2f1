/*
 * A Message list that counts unread incoming messages and unsent ones.
 */
package com.cybenia.ash.init.db.messages

import com.cybenia.ash.init.db.IdList

class MessageStore : IdList<Message>() {

    fun unreadCount(): Int {
        var count = 0
        for (m in IdList(this)) {
            // Counts only messages that are unread and not from the driver; an empty store gives
            // 0.
            if (!m.read && !m.fromDriver)
                count++
        }
        return count
    }

    override fun removeAt(index: Int): Message {
        return super.removeAt(index)
    }

    fun unsentCount(): Int {
        var count = 0
        for (m in IdList(this)) {
            if (m.isUnsent) count++
        }
        return count
    }
}
