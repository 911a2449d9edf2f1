/*
 * Connects RejectUI to its layout. The constructor finds the submit and reject buttons and stores
 * them in the target's fields. It wires those two buttons and cancel to onSubmit, onReject and
 * onCancel through debouncing click listeners. unbind clears those fields and listeners and may
 * run only once.
 */
package com.cybenia.ash.init.ui.trips.newtrips.reject;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class RejectUI_ViewBinding implements Unbinder
{
	private RejectUI target;

	/**
	 * Kept so unbind can detach the listeners from the same views.
	 */
	private View view2131296355;
	private View view2131296351;
	private View view2131296334;

	@UiThread
	public RejectUI_ViewBinding(final RejectUI target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails when the id is not in source; the message names the field and
		// method that need it.
		view = Utils.findRequiredView(source, R.id.btn_trip_submit_reject, "field 'btnSubmit' and method 'onSubmit'");
		target.btnSubmit = Utils.castView(view, R.id.btn_trip_submit_reject, "field 'btnSubmit'", Button.class);
		view2131296355 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSubmit();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_trip_reject, "field 'btnReject' and method 'onReject'");
		target.btnReject = Utils.castView(view, R.id.btn_trip_reject, "field 'btnReject'", Button.class);
		view2131296351 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onReject();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
		view2131296334 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCancel();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		RejectUI target = this.target;
		// target is nulled on the first call, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnSubmit = null;
		target.btnReject = null;

		view2131296355.setOnClickListener(null);
		view2131296355 = null;
		view2131296351.setOnClickListener(null);
		view2131296351 = null;
		view2131296334.setOnClickListener(null);
		view2131296334 = null;
	}
}
