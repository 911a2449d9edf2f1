/*
 * Binds UpdateUI's two button fields and its three click handlers to views found under the given
 * root, and can later undo that binding. The constructor looks up btn_update, btn_update_confirm
 * and btn_cancel, stores the first two in the target's fields, and sets a debouncing listener on
 * each that calls onUpdate, onConfirmUpdate or onCancel. Each view is kept so that unbind can
 * clear its listener.
 */
package com.cybenia.ash.init.ui.trips.activetrip.update;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class UpdateUI_ViewBinding implements Unbinder {
  private UpdateUI target;

  private View btnUpdateView;

  private View btnUpdateConfirmView;

  private View btnCancelView;

  @UiThread
  public UpdateUI_ViewBinding(final UpdateUI target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_confirm, "field 'btnUpdateConfirm' and method 'onConfirmUpdate'");
    target.btnUpdateConfirm = Utils.castView(view, R.id.btn_update_confirm, "field 'btnUpdateConfirm'", Button.class);
    btnUpdateConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmUpdate();
      }
    });
    // Cancel has no field in UpdateUI, so only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateUI target = this.target;
    // Unbind works once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdate = null;
    target.btnUpdateConfirm = null;

    // Clearing the listeners drops the views' references to the target.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    btnUpdateConfirmView.setOnClickListener(null);
    btnUpdateConfirmView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
