/*
 * Base adapter that inflates a layout for each view type, wraps it in a plain holder and attaches
 * a click listener to every bound row. A click stores the position in selectedPosition and calls
 * onItemClickListener with the item, position and view type. It then rebinds all rows.
 */
package com.cybenia.ash.init.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T>(
        var items: List<T>,
        val context: Context?
) : RecyclerView.Adapter<BaseRecyclerViewHolder>() {
    /**
     * -1 means no row is selected.
     */
    var selectedPosition = -1

    var onItemClickListener: (T, position: Int, type: Int) -> Unit = { _, _, _ -> }
    var onItemActionClickListener: (T, position: Int) -> Unit = { _, _ -> }

    abstract fun getLayoutRes(viewType: Int): Int

    fun refreshItem(item: T) {
        items.indexOf(item).let {
            // indexOf matches by equals and returns the first hit; an absent item gives -1 and is
            // ignored.
            if (it >= 0) {
                notifyItemChanged(it)
            }
        }
    }

    open fun getItem(position: Int): T = items[position]

    open fun bindClickListener(view: View, item: T, position: Int, type: Int) {
        view.setOnClickListener { _ ->
            selectedPosition = position
            onItemClickListener(item, position, type)

            // Every row is rebound so that each can redraw against the new selectedPosition.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        bindClickListener(holder.view, getItem(position), position, getItemViewType(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val view = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false)
        return BaseRecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }
}
