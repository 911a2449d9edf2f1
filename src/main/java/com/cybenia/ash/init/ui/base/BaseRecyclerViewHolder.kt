/*
 * Plain holder that exposes its root view to the base adapter for click binding.
 */
package com.cybenia.ash.init.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseRecyclerViewHolder(val view: View) : RecyclerView.ViewHolder(view)
