/*
 * Connects SignatureUI to its layout. The constructor looks up each required view by id, fills the
 * target's annotated fields, and attaches debouncing click listeners that call onSkip, onSign,
 * onSubmitSignature and onClear. The clickable views are also kept in fields so that unbind can
 * detach their listeners. unbind nulls the target's fields and removes the listeners; a second
 * call throws, because the target reference is already null.
 */
package com.cybenia.ash.init.ui.trips.activetrip.signature;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

import se.warting.signatureview.views.SignaturePad;

public class SignatureUI_ViewBinding implements Unbinder {
  private SignatureUI target;

  private View skipView;

  private View signView;

  private View submitView;

  private View clearView;

  @UiThread
  public SignatureUI_ViewBinding(SignatureUI target, View source) {
    this.target = target;

    // findRequiredView throws, using the quoted description, when the layout lacks the id, so
    // every id listed here must be present in the layout.
    target.liabilityNote = Utils.findRequiredViewAsType(source, R.id.liability_note, "field 'liabilityNote'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkip'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onSign'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_signature, "field 'btnSubmitSign' and method 'onSubmitSignature'");
    target.btnSubmitSign = Utils.castView(view, R.id.btn_submit_signature, "field 'btnSubmitSign'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitSignature();
      }
    });
    target.list = Utils.findRequiredView(source, R.id.two_columns_list, "field 'list'");
    target.signatureLayout = Utils.findRequiredView(source, R.id.signature_layout, "field 'signatureLayout'");
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    // The clear button has no field on the target; only its listener is attached, and the view is
    // kept in clearView so it can be detached later.
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onClear'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.liabilityNote = null;
    target.btnSkip = null;
    target.btnSign = null;
    target.btnSubmitSign = null;
    target.list = null;
    target.signatureLayout = null;
    target.signaturePad = null;

    skipView.setOnClickListener(null);
    skipView = null;
    signView.setOnClickListener(null);
    signView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
