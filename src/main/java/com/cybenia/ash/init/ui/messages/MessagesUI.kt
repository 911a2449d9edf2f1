/*
 * Drives the messages screen: it loads the shared message store, shows it oldest-first in a
 * RecyclerView, and sends typed text through the trip service. onStarted is the refresh path and
 * runs again on every DataUpdatedEvent while the fragment is attached. Each run sorts the store
 * and attaches a fresh MessageAdapter. Send and clear share the text field and keyboard handling,
 * and opening the keyboard scrolls the list to its end.
 */
package com.cybenia.ash.init.ui.messages

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cybenia.ash.init.R
import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.db.messages.Message
import com.cybenia.ash.init.db.messages.MessageStore
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.extensions.postOnMain
import com.cybenia.ash.init.extensions.postOnMainDelayed
import com.cybenia.ash.init.ui.base.AppUi
import com.cybenia.ash.init.ui.view.MessagesIcon
import com.cybenia.utils.ActivityUtils
import com.cybenia.utils.RecyclerViewUtils
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessagesUI(hostFragment: MessagesFragment, view: View) : AppUi(hostFragment) {
    /**
     * Holds the store from the last onStarted; scrollToBottom takes the last index from its size.
     */
    var messages: MessageStore = MessageStore()

    init {
        activity.findViewById<Button>(R.id.btn_message_send).setOnClickListener { v -> onSend() }
        activity.findViewById<Button>(R.id.btn_message_clear)
            .setOnClickListener { v -> onClear() }
    }

    private fun onClear() {
        activity.findViewById<EditText>(R.id.messageText).setText(null)
        ActivityUtils.hideKeyboard(activity)
    }

    private fun onSend() {
        val message: String = getMessageText()
        // Only an empty field is rejected, so text made only of spaces is still sent.
        if (message.isEmpty()) {
            ActivityUtils.showMessage(activity, R.string.messages_nothing_to_send)
        } else {
            // The disable and clear steps are posted, so sendMessage below runs first with the
            // text already read into message. The button is re-enabled in a later main-thread
            // post.
            postOnMainDelayed({
                activity.findViewById<Button>(R.id.btn_message_send)
                    .setEnabled(false)
                onClear()
                postOnMain(
                    {
                        activity.findViewById<Button>(R.id.btn_message_send)
                            .setEnabled(true)
                    }
                )
            }, 1)
            AppUi.getTtService().sendMessage(
                message,
                MessagesIcon.Companion.getIconState()
            )
        }
    }

    override fun onPauseUi() {
        ActivityUtils.hideKeyboard(activity)
        super.onPauseUi()
    }

    override fun handleStart() {
        super.handleStart()
        // Each time the keyboard opens, the list jumps to the last message. The listener is bound
        // to the fragment's view lifecycle.
        KeyboardVisibilityEvent.setEventListener(
            activity,
            fragment.viewLifecycleOwner,
            KeyboardVisibilityEventListener { isOpen -> if (isOpen) scrollToBottom() })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdate(event: DataUpdatedEvent?) {
        // Events arriving while the fragment is detached skip the refresh.
        if (fragment.isAdded()) {
            onStarted()
        }
    }

    override fun onStarted() {
        messages = Data.messages
        // Sorting by date puts the oldest first, so the last index holds the newest message.
        if (messages.size > 1) {
            messages.sortBy(Message::date)
        }
        // Views are touched on the main thread after a 10 ms delay, and the block gives up if the
        // activity is gone by then.
        postOnMainDelayed({
            val activity = this.activity ?: return@postOnMainDelayed
            activity.setTitle(R.string.messages_title)
            if (activity.findViewById<RecyclerView?>(R.id.recyclerView) != null) {
                val adapter = MessageAdapter(messages, activity)
                RecyclerViewUtils.Companion.attachAdapter(
                    activity.findViewById<RecyclerView>(R.id.recyclerView),
                    adapter
                )
                scrollToBottom()
            }
        }, 10)
    }

    private fun getMessageText(): String {
        return (activity.findViewById<EditText>(R.id.messageText)).getText().toString()
    }

    private fun scrollToBottom() {
        val list = activity?.findViewById<RecyclerView?>(R.id.recyclerView)
        // With an empty store the index passed is -1.
        list?.scrollToPosition(messages.size - 1)
    }
}
