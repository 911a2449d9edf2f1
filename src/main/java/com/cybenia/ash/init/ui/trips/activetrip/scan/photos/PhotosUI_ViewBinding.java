/*
 * Wires PhotosUI to its layout. It fills listView and btnSubmit from the source view and attaches
 * debounced click listeners that call onSubmit and onScanDocument. unbind reverses this by
 * clearing the fields and listeners, and it throws if the bindings were already cleared.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.photos;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class PhotosUI_ViewBinding implements Unbinder {
  private PhotosUI target;

  /**
   * The click target views are kept so that unbind can detach their listeners.
   */
  private View submitView;

  private View scanView;

  @UiThread
  public PhotosUI_ViewBinding(final PhotosUI target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_document, "method 'onScanDocument'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanDocument();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosUI target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.btnSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
