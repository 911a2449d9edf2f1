/*
 * Connects SelfAssignUI to its layout. The constructor stores the base and details layouts into
 * the UI's fields. It routes clicks on the OK, Go back and Activate buttons to requestSelfAssign,
 * onGoBack and onSelfAssignConfirm. Clicks pass through debouncing listeners, so rapid repeat taps
 * are dropped. unbind undoes all of this and may run only once.
 */
package com.cybenia.ash.init.ui.trips.selfassign;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class SelfAssignUI_ViewBinding implements Unbinder {
  private SelfAssignUI ui;

  private View okButton;
  private View goBackButton;
  private View activateButton;

  @UiThread
  public SelfAssignUI_ViewBinding(SelfAssignUI ui, View source) {
    this.ui = ui;

    ui.baseLayout = Utils.findRequiredView(source, R.id.base_layout, "field 'baseLayout'");
    ui.detailsLayout = Utils.findRequiredView(source, R.id.details_layout, "field 'detailsLayout'");
    okButton = Utils.findRequiredView(source, R.id.btn_ok, "method 'requestSelfAssign'");
    okButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ui.requestSelfAssign();
      }
    });
    goBackButton = Utils.findRequiredView(source, R.id.btn_go_back, "method 'onGoBack'");
    goBackButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ui.onGoBack();
      }
    });
    activateButton = Utils.findRequiredView(source, R.id.btn_trip_activate, "method 'onSelfAssignConfirm'");
    activateButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ui.onSelfAssignConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfAssignUI ui = this.ui;
    // A second unbind finds ui already null and throws, so each binding must be unbound exactly
    // once.
    if (ui == null) throw new IllegalStateException("Bindings already cleared.");
    this.ui = null;

    ui.baseLayout = null;
    ui.detailsLayout = null;

    // Removing the listeners drops the buttons' references to the UI captured in the click
    // handlers.
    okButton.setOnClickListener(null);
    okButton = null;
    goBackButton.setOnClickListener(null);
    goBackButton = null;
    activateButton.setOnClickListener(null);
    activateButton = null;
  }
}
