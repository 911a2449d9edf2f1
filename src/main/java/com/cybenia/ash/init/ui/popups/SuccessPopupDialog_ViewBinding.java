/*
 * Connects SuccessPopupDialog to its layout after the parent binding, and clears the field again
 * on unbind.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class SuccessPopupDialog_ViewBinding extends AbstractPopupDialog_ViewBinding
{

    private SuccessPopupDialog target;


    @UiThread
    public SuccessPopupDialog_ViewBinding(SuccessPopupDialog target, View source)
    {
        super(target, source);
        this.target = target;
        // The optional lookup yields null when the id is absent instead of failing. This is why
        // the field is nullable and bindContent checks it.
        target.mSuccessView = Utils.findOptionalViewAsType(source, R.id.popup_success_text, "field 'mSuccessView'", TextView.class);
    }


    @Override
    public void unbind()
    {
        SuccessPopupDialog target = this.target;
        // Guards against a second unbind.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSuccessView = null;

        super.unbind();
    }
}
