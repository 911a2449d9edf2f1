/*
 * Wires AllowUseLocationUI to its views. The constructor fills mInfoText and attaches debounced
 * click listeners that call onAccept and onCancel, and unbind undoes all of it. The button views
 * are kept so unbind can detach their listeners.
 */
package com.cybenia.ash.init.ui.location;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class AllowUseLocationUI_ViewBinding implements Unbinder {
    private AllowUseLocationUI target;

    private View acceptView;
    private View cancelView;

    @UiThread
    public AllowUseLocationUI_ViewBinding(final AllowUseLocationUI target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is missing from source, so the layout must
        // contain info_text, btn_accept and btn_cancel.
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onAccept'");
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccept();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        cancelView = view;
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
        AllowUseLocationUI target = this.target;
        // target is nulled on the first call, so a second unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfoText = null;

        // Removing the listeners drops the references their anonymous classes hold to target.
        acceptView.setOnClickListener(null);
        acceptView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
