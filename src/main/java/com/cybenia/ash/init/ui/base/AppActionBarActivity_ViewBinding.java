/*
 * Fills and clears the appbar field of an AppActionBarActivity. The constructor assigns
 * target.appbar from the activity's view tree, and unbind releases it exactly once.
 */
package com.cybenia.ash.init.ui.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class AppActionBarActivity_ViewBinding implements Unbinder {
  private AppActionBarActivity target;

  @UiThread
  public AppActionBarActivity_ViewBinding(AppActionBarActivity target) {
    // Uses the window's decor view as the source, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppActionBarActivity_ViewBinding(AppActionBarActivity target, View source) {
    this.target = target;

    target.appbar = Utils.findRequiredViewAsType(source, R.id.root_appbar, "field 'appbar'", AppAppbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppActionBarActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
  }
}
