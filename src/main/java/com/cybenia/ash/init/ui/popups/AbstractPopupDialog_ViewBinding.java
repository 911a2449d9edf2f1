/*
 * Fills the view fields of an AbstractPopupDialog from a root view, and clears them again, for
 * ButterKnife.bind in that class. Each lookup finds the view by id and checks it against the
 * field's type, and it fails when a required view is absent, with the quoted field name in that
 * error. unbind nulls every field it set and may run only once.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class AbstractPopupDialog_ViewBinding implements Unbinder {
    private AbstractPopupDialog target;

    @UiThread
    public AbstractPopupDialog_ViewBinding(AbstractPopupDialog target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.popup_root_title, "field 'titleTextView'", TextView.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.popup_root_close, "field 'closeBtn'", ImageView.class);
        // Overwrites the contentContainer value that setupViews looked up by hand.
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.popup_root_content, "field 'contentContainer'", RelativeLayout.class);
        target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.popup_buttons_container, "field 'buttonsContainer'", ViewGroup.class);
        target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.popup_positive_btn, "field 'positiveBtn'", TextView.class);
        target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.popup_negative_btn, "field 'negativeBtn'", TextView.class);
        target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.popup_root_background, "field 'mBackgroundView'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractPopupDialog target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first one clears
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.closeBtn = null;
        target.contentContainer = null;
        target.buttonsContainer = null;
        target.positiveBtn = null;
        target.negativeBtn = null;
        target.mBackgroundView = null;
    }
}
