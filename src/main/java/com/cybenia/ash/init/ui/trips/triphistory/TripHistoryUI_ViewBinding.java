/*
 * Extends the TripsUI bindings with the Search button of the history screen, routing its debounced
 * clicks to onSearch. On unbind it clears that listener before the base bindings are released.
 */
package com.cybenia.ash.init.ui.trips.triphistory;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.trips.TripsUI_ViewBinding;

public class TripHistoryUI_ViewBinding extends TripsUI_ViewBinding {
  private TripHistoryUI ui;

  private View searchButton;

  @UiThread
  public TripHistoryUI_ViewBinding(TripHistoryUI ui, View source) {
    super(ui, source);
    this.ui = ui;

    searchButton = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearch'");
    searchButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ui.onSearch();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before the base bindings are touched.
    if (ui == null) throw new IllegalStateException("Bindings already cleared.");
    ui = null;

    searchButton.setOnClickListener(null);
    searchButton = null;

    super.unbind();
  }
}
