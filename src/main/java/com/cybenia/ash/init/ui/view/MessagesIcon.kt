/*
 * Binds to the messages icon layout, found by id either inside a given view or in the activity,
 * and wires its click handler in the primary constructor. refresh() redraws it from the unread
 * message count and the enableMessages preference, and sets its alpha from halfVisible. A click
 * posts a sticky navigation event for the messages drawer item and can finish the activity. The
 * companion keeps a single icon state integer shared by all instances.
 */
package com.cybenia.ash.init.ui.view

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.cybenia.ash.init.R
import com.cybenia.ash.init.db.Data
import com.cybenia.ash.init.events.DataUpdatedEvent
import com.cybenia.ash.init.extensions.postOnMainDelayed
import com.cybenia.ash.init.extensions.setVisibleOrInvisible
import com.cybenia.ash.init.ui.base.AppActivity
import org.greenrobot.eventbus.EventBus

class MessagesIcon {

    companion object {
        /**
         * Process-wide value. Nothing in this class reads or writes it except the two accessors
         * below.
         */
        private var iconState: Int = 0

        fun getIconState(): Int {
            return iconState
        }

        fun setIconState(state: Int) {
            iconState = state
        }

    }

    val activity: AppActivity
    private lateinit var layout: RelativeLayout
    val view: View?
    private val halfVisible: Boolean
    private val closeActivity: Boolean

    constructor(activity: AppActivity, view: View?, halfVisible: Boolean, closeActivity: Boolean) {
        this.activity = activity
        this.view = view
        this.halfVisible = halfVisible
        this.closeActivity = closeActivity

        // When a view is passed, the lookup searches only that view's hierarchy. Otherwise it
        // searches the activity's content.
        this.layout = if (view == null) activity.findViewById(R.id.messages_icon_layout)
        else view.findViewById(R.id.messages_icon_layout)

        layout.setOnClickListener { onClick() }
    }

    constructor(activity: AppActivity, view: View?) : this(activity, view, true, false)
    constructor(activity: AppActivity, halfVisible: Boolean) : this(activity, null, halfVisible, false)
    constructor(activity: AppActivity, halfVisible: Boolean, closeActivity: Boolean) : this(activity, null, halfVisible, closeActivity)


    fun refresh(){
        // Alpha stays fixed for each instance. It is 0.5 when halfVisible is true, which is the
        // default in the view-only constructor, and 1 otherwise.
        layout.alpha = if(halfVisible) 0.5F else 1F
        val text = layout.findViewById<TextView>(R.id.messages_icon_text)
        text.text = Data.messages.unreadCount().toString()
        layout.setVisibleOrInvisible(Data.prefs.enableMessages)
    }

    fun onClick() {
        // The event is posted 100 ms later on the main thread as a sticky event, so subscribers
        // that register afterwards still receive it. When closeActivity is set, the finish below
        // is requested before this post runs.
        postOnMainDelayed({EventBus.getDefault().postSticky(DataUpdatedEvent(
                R.id.main_drawer_navigation_item_messages))}, 100)

        if (this.closeActivity) {
            // Passing 0, 0 turns off the activity's exit animation.
            activity.overridePendingTransition(0, 0)
            activity.finishAfterTransition()
        }
    }


}
