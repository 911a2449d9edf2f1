/*
 * Binds TripsUI's listView field to the required ListView with id list, and clears that field
 * again on unbind.
 */
package com.cybenia.ash.init.ui.trips;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class TripsUI_ViewBinding implements Unbinder {
  private TripsUI target;

  @UiThread
  public TripsUI_ViewBinding(TripsUI target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripsUI target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of clearing the
    // field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
