/*
 * Feeds a RecyclerView with label/value rows kept as TwoColumnsLabelValue objects and draws each
 * one through a TwoColumnsViewHolder. attachToRecycler or attachDefault set up the list and return
 * the adapter. Callers then add rows, and every change calls notifyDataSetChanged, so all rows
 * rebind. onBindViewHolder hands row content to the holder and then applies the adapter-wide
 * title, single-line and weight settings. Those settings are read only when a row binds, so set
 * them before adding rows.
 */
package com.cybenia.ash.init.ui.view.twocolumns;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActivity;

import java.util.ArrayList;
import java.util.List;

public class TwoColumnsAdapter extends RecyclerView.Adapter<TwoColumnsViewHolder> {
  /**
   * Used for string lookups and passed to every holder this adapter creates.
   */
  private AppActivity activity;
  private List<TwoColumnsLabelValue> items;
  /**
   * Layout weight for each row's label column; 0, the default, leaves the layout's own weight
   * alone.
   */
  private int weight;
  private boolean titleBold = true;
  private boolean singleLine;

  public TwoColumnsAdapter(AppActivity activity) {
    this.activity = activity;
    this.items = new ArrayList<>();
  }

  /**
   * Puts a LinearLayoutManager on the RecyclerView found under parent. Auto-measure, disabled
   * nested scrolling and a non-fixed size let the list size itself to its rows as they arrive.
   */
  public static TwoColumnsAdapter attachToRecycler(AppActivity activity, View parent, @IdRes int recyclerViewId) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setAutoMeasureEnabled(true);
    RecyclerView listView = parent.findViewById(recyclerViewId);
    listView.setLayoutManager(layoutManager);
    listView.setNestedScrollingEnabled(false);
    listView.setHasFixedSize(false);

    TwoColumnsAdapter adapter = new TwoColumnsAdapter(activity);
    listView.setAdapter(adapter);
    return adapter;
  }

  public static TwoColumnsAdapter attachDefault(AppActivity activity, View parent) {
    return attachToRecycler(activity, parent, R.id.two_columns_list);
  }

  /**
   * A negative index appends; otherwise the row goes in at that index and later rows shift down,
   * and an index above the size throws IndexOutOfBoundsException. For example, insertItem(0, row)
   * puts the row first, while addItem passes -1 to put it last.
   */
  public void insertItem(int index, TwoColumnsLabelValue item) {
    if (index >= 0) {
      this.items.add(index, item);
    } else {
      this.items.add(item);
    }
    notifyDataSetChanged();
  }

  public void addItem(TwoColumnsLabelValue item) {
    insertItem(-1, item);
  }

  public void addPair(String label, String value) {
    addItem(new TwoColumnsLabelValue(label, value));
  }

  public void addResourcePair(@StringRes int labelId, @StringRes int valueId) {
    addPair(activity.getString(labelId), activity.getString(valueId));
  }

  public void addLabelRes(@StringRes int labelId, String value) {
    addPair(activity.getString(labelId), value);
  }

  public void addYesNoValue(@StringRes int labelId, boolean value) {
    // Picks R.string.yes or R.string.no as the value text.
    addPair(activity.getString(labelId), activity.getString(value ? R.string.yes : R.string.no));
  }

  public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  public int getWeight() {
    return weight;
  }

  /**
   * Throws IndexOutOfBoundsException when no rows have been added.
   */
  public TwoColumnsLabelValue getLastItem() {
    return items.get(items.size() - 1);
  }

  /**
   * Each override runs only when its setting is active. Single-line caps the value at one line, a
   * false titleBold sets a normal label typeface, and a positive weight, say 2, is written into
   * the label layout's LinearLayout params before a relayout.
   */
  @Override
  public void onBindViewHolder(TwoColumnsViewHolder holder, int position) {
    holder.bind(items.get(position));
    if (isSingleLine()) {
      holder.titleValue.setMaxLines(1);
    }
    if (!titleBold) {
      holder.titleLabel.setTypeface(null, Typeface.NORMAL);
    }
    if (getWeight() > 0) {
      LinearLayout linearLayout = holder.titleLabelLayout;
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
      layoutParams.weight = getWeight();
      linearLayout.setLayoutParams(layoutParams);
      linearLayout.requestLayout();
    }
  }

  // Each position gets its own view type, so holders are not shared between rows
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  /**
   * viewType is ignored because every position has its own type, and every row inflates the same
   * layout.
   */
  @NonNull
  @Override
  public TwoColumnsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_columns_item, null);

    return new TwoColumnsViewHolder(view, activity);
  }

  public boolean isTitleBold() {
    return titleBold;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public boolean isSingleLine() {
    return singleLine;
  }

  public void setTitleBold(boolean titleBold) {
    this.titleBold = titleBold;
  }

  public void setWeight(int weight) {
    this.weight = weight;
  }

  public void setSingleLine(boolean singleLine) {
    this.singleLine = singleLine;
  }
}
