/*
 * Binds DocumentsUI's listView to the R.id.list view in the constructor and clears it on unbind;
 * the target is nulled first, so a second unbind throws IllegalStateException.
 */
package com.cybenia.ash.init.ui.trips.activetrip.scan.documents;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class DocumentsUI_ViewBinding implements Unbinder {
  private DocumentsUI target;

  @UiThread
  public DocumentsUI_ViewBinding(DocumentsUI target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentsUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
