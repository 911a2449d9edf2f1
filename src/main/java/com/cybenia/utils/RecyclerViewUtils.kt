package com.cybenia.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cybenia.ash.init.ui.base.BaseRecyclerViewAdapter

/**
 * Utility class with only static members.
 */
class RecyclerViewUtils {

    companion object {

        /**
         * Defines the [RecyclerView] layout manager to [LinearLayoutManager].
         *
         * @param recyclerView a [RecyclerView] instance to attach the adapter on it
         * @param adapter the target [RecyclerView.Adapter]
         */
        @JvmStatic
        fun attachAdapter(recyclerView: RecyclerView?, adapter: BaseRecyclerViewAdapter<out Any>) {
            // A null recyclerView makes this a no-op.
            recyclerView?.adapter = adapter
            // The default LinearLayoutManager scrolls vertically and uses the adapter's context.
            recyclerView?.layoutManager = LinearLayoutManager(adapter.context)
        }


        /**
         * Defines the [RecyclerView] layout manager to [LinearLayoutManager] of a horizontal scroll layout.
         *
         * @param recyclerView a [RecyclerView] instance to attach the adapter on it
         * @param adapter the target [RecyclerView.Adapter]
         */
        @JvmStatic
        fun attachAdapterHorizontal(recyclerView: RecyclerView, adapter: BaseRecyclerViewAdapter<out Any>) {
            // This first installs a vertical manager, which the next line replaces, so the order
            // matters.
            attachAdapter(recyclerView, adapter)
            // false keeps items in normal order, not reversed.
            recyclerView.layoutManager = LinearLayoutManager(adapter.context, LinearLayoutManager.HORIZONTAL, false)
        }

    }

}
