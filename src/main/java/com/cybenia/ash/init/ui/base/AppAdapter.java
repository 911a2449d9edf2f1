/*
 * Adapter for ListView that shows each item's toString in a default single_list_item layout and
 * tracks at most one expanded row. getView reuses a recycled view only when its tag matches the
 * item's tag, and otherwise inflates the item's layout. bindItemView then sets the text, the arrow
 * icon and the background according to the expansion state. Subclasses can pick a layout per item
 * with getLayoutRes and send clicks to an ItemActionCallback through initClickableView.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.ash.init.R;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * -1 means no row is expanded.
     */
    private int expandedPosition = -1;
    /**
     * Never null, because setItems replaces null with an empty list; the list is held by
     * reference, so outside changes show up after a notify call.
     */
    private List<T> items;

    private ItemActionCallback itemActionCallback;

    public AppAdapter(Context context) {
        this.context = context;
        setItems(new ArrayList<T>());
    }

    public AppAdapter(Context context, List<T> items) {
        this.context = context;
        setItems(items);
    }

    public void toggleExpanded(int position) {
        // Toggling the expanded row collapses it, and any other row becomes the single expanded
        // row. For example, with 3 expanded, toggleExpanded(3) gives -1 and toggleExpanded(5)
        // gives 5.
        this.expandedPosition = this.expandedPosition == position ? -1 : position;
        notifyDataSetInvalidated();
    }

    public void bindItemView(int position, View view, T item) {
        boolean isExpanded = isExpanded(position);
        TextView textView = (TextView) view.findViewById(R.id.text1);
        // Each view is looked up and skipped if it is absent, so custom layouts need not include
        // all three.
        if (textView != null) {
            textView.setText(item.toString());
        }

        ImageView expandIcon = (ImageView) view.findViewById(R.id.expand_icon);
        if (expandIcon != null) {
            expandIcon.setImageResource(isExpanded ? R.drawable.icon_list_arrow_down : R.drawable.icon_list_arrow_right);
        }

        View itemContainer = view.findViewById(R.id.expand_item_bg);
        if (itemContainer != null) {
            if (isExpanded) {
                itemContainer.setBackgroundColor(ActivityUtils.getColor(getContext(), R.color.theme_list_item_expand_bg));
            } else {
                itemContainer.setBackgroundColor(ActivityUtils.getColor(getContext(), R.color.theme_list_item_content_bg));
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final T item = getItemAt(position);
        int layoutRes = getLayoutRes(item);
        View view = convertView;
        Object tag = getItemTag(item);
        // By default the tag is the layout resource id, so a recycled view is reused only if it
        // came from the same layout; a mismatch inflates a new view.
        if (view == null || !view.getTag().equals(tag)) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the layout params on the layout's root element.
            view = inflater.inflate(layoutRes, null);
            view.setTag(tag);
        }
        bindItemView(position, view, item);
        return view;
    }

    public void notifyItemAction(int action, T item) {
        if (itemActionCallback != null) {
            Logger.logObjectError(this, "onItemAction: " + action + ", " + (item == null ? " null" : item.toString()));
            itemActionCallback.onAction(action, item);
        }
    }

    protected View initClickableView(View v, int viewId, final int position, final T item) {
        View buttonView = v.findViewById(viewId);
        // The minimum width is four ninths of the screen width, for example 1080 * 4 / 9 = 480 px;
        // multiplying first avoids integer truncation.
        buttonView.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 4 / 9);
        buttonView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemAction(position, item);
                    }
                });
        return buttonView;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public int getExpandedPosition() {
        return expandedPosition;
    }

    public List<T> getItems() {
        return items;
    }

    public int getLayoutRes(T item) {
        // Override to choose a layout per item; getItemTag follows this value by default, so views
        // are reused only within one layout.
        return R.layout.single_list_item;
    }

    public Object getItemTag(T item) {
        return getLayoutRes(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf uses equals, so equal items share the id of the first match. For example, items
        // [a, b, a] get ids 0, 1, 0.
        return items.indexOf(getItem(position));
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    @SuppressWarnings("unchecked")
    public T getItemAt(int position) {
        return (T) getItem(position);
    }

    public boolean isExpanded(int position) {
        return position == expandedPosition;
    }

    /**
     * Unlike toggleExpanded, this does not notify the list, so call a notify method afterwards to
     * redraw.
     */
    public void setExpandedPosition(int position) {
        expandedPosition = position;
    }

    public void setItemActionCallback(ItemActionCallback itemActionCallback) {
        this.itemActionCallback = itemActionCallback;
    }

    public interface ItemActionCallback<T> {
        void onAction(int action, T item);
    }
}
