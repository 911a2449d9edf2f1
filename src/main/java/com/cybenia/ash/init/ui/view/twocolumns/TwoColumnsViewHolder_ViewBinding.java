/*
 * Assigns each TwoColumnsViewHolder view field the view with its id under source, and clears those
 * fields again on unbind. Every lookup is required, so a missing or wrongly typed view makes the
 * constructor throw an exception that names the field from its description string. The two barcode
 * ids resolve through a different R class than the others, matching the holder's own annotations.
 */
package com.cybenia.ash.init.ui.view.twocolumns;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class TwoColumnsViewHolder_ViewBinding implements Unbinder {
  private TwoColumnsViewHolder target;

  @UiThread
  public TwoColumnsViewHolder_ViewBinding(TwoColumnsViewHolder target, View source) {
    // Kept so unbind knows which holder to clear; setting it to null afterwards marks the binding
    // as spent.
    this.target = target;

    target.twoColumnsContainer = Utils.findRequiredView(source, R.id.two_columns_container, "field 'twoColumnsContainer'");
    target.titleLabelLayout = Utils.findRequiredViewAsType(source, R.id.title_label_layout, "field 'titleLabelLayout'", LinearLayout.class);
    target.valueContainer = Utils.findRequiredView(source, R.id.value_container, "field 'valueContainer'");
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'titleLabel'", TextView.class);
    target.titleValue = Utils.findRequiredViewAsType(source, R.id.title_value, "field 'titleValue'", TextView.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
    target.dateTimeLayout = Utils.findRequiredView(source, R.id.date_time_layout, "field 'dateTimeLayout'");
    target.dateValue = Utils.findRequiredViewAsType(source, R.id.date_value, "field 'dateValue'", TextView.class);
    target.timeValue = Utils.findRequiredViewAsType(source, R.id.time_value, "field 'timeValue'", TextView.class);
    target.barcodeLayout = Utils.findRequiredView(source, R.id.barcode_layout, "field 'barcodeLayout'");
    target.barcode = Utils.findRequiredViewAsType(source, com.triniumtech.mc3.R.id.barcode, "field 'barcode'", TextView.class);
    target.barcodeText = Utils.findRequiredViewAsType(source, com.triniumtech.mc3.R.id.barcode_text, "field 'barcodeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoColumnsViewHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer keeps its views after unbinding.
    target.twoColumnsContainer = null;
    target.titleLabelLayout = null;
    target.valueContainer = null;
    target.titleLabel = null;
    target.titleValue = null;
    target.titleEdit = null;
    target.spinner = null;
    target.checkBox = null;
    target.dateTimeLayout = null;
    target.dateValue = null;
    target.timeValue = null;
    target.barcodeLayout = null;
    target.barcode = null;
    target.barcodeText = null;
  }
}
