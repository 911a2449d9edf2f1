/*
 * Binds one chat message into a list row and marks it read as it is shown. Each bind picks the
 * row's side by sender, fills headers and text, tints the bubble by sent state, then flags the
 * matching entry in the shared Data.messages store as read.
 */
package com.cybenia.ash.init.ui.messages

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.cybenia.ash.init.R
import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.messages.Message
import com.cybenia.ash.init.db.messages.MessageStore
import com.cybenia.ash.init.extensions.setVisibleOrInvisible
import com.cybenia.ash.init.ui.base.BaseRecyclerViewAdapter
import com.cybenia.utils.DateTimeUtils

class MessageAdapter(items: List<Message>, context: Context?) :
    BaseRecyclerViewAdapter<Message>(items, context) {

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.message_item
    }

    override fun bindClickListener(view: View, item: Message, position: Int, type: Int) {
        super.bindClickListener(view, item, position, type)
        val fromDriver = item.fromDriver
        val time: String = DateTimeUtils.formatDate(item.date())
        val sender: String? = item.senderName
        // Only one padding view shows: the left one for driver messages, the right one for all
        // others.
        view.findViewById<View>(R.id.leftPadding).setVisibleOrInvisible(fromDriver)
        view.findViewById<View>(R.id.rightPadding).setVisibleOrInvisible(!fromDriver)
        // Driver rows show time on the left and trip details on the right; other rows show sender
        // name on the left and time on the right.
        view.findViewById<TextView>(R.id.leftHeader).text = if (fromDriver) time else sender
        view.findViewById<TextView>(R.id.rightHeader).text = if (fromDriver) item.tripDetails else time
        view.findViewById<TextView>(R.id.message).text = item.message
        val color: Int
        // Unsent driver messages get the primary theme color, sent driver messages the expand
        // background, and all other messages the content background.
        color = if (fromDriver) {
            if (item.isUnsent) R.color.theme_primary else R.color.theme_list_item_expand_bg
        } else {
            R.color.theme_list_item_content_bg
        }
        // SRC_IN keeps the background drawable's shape and replaces its colors with the chosen
        // one.
        view.findViewById<TextView>(R.id.message).background.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(
                    view.context, color
                ), BlendModeCompat.SRC_IN
            )
        // Mark the shown message as read unless the main menu covers the list
        val messages: MessageStore = Data.messages
        // Flags go on the store's entry found by id, not on the bound item, so a message missing
        // from the store is left unread.
        val messageItem: Message? = messages.getById(item.id())
        if (messageItem != null) {
            if (!Data.isMainMenuOpened && !messageItem.read) {
                messageItem.read = true
                messageItem.sendRead = true
                // Reached only on the first bind of an unread message, so later rebinds skip the
                // write.
                Data.messages = messages
            }
        }
    }
}
