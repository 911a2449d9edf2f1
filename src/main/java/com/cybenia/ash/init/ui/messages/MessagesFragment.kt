/*
 * Hosts the messages screen: gives the AppFragment base its layout and uses the class's simple
 * name as its title, then hands the created view to a new MessagesUI.
 */
package com.cybenia.ash.init.ui.messages

import android.os.Bundle
import android.view.View
import com.cybenia.ash.init.R
import com.cybenia.ash.init.ui.base.AppFragment

/**
 * Fragment of messages
 */
class MessagesFragment : AppFragment() {
    override fun getLayoutId(): Int {
        return R.layout.messages_fr
    }

    override fun getScreenTitle(): String {
        return MessagesFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUi(MessagesUI(this, view))
        super.onViewCreated(view, savedInstanceState)
    }
}
