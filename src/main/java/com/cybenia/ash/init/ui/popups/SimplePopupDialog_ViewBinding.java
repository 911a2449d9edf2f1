/*
 * Connects SimplePopupDialog to its layout. The constructor runs the parent binding, then finds
 * the required text view by id and stores it in the dialog's field. unbind clears that field
 * before the parent's fields.
 */
package com.cybenia.ash.init.ui.popups;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class SimplePopupDialog_ViewBinding extends AbstractPopupDialog_ViewBinding
{

    private SimplePopupDialog target;


    @UiThread
    public SimplePopupDialog_ViewBinding(SimplePopupDialog target, View source)
    {
        super(target, source);
        this.target = target;
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.popup_simple_text, "field 'mTextView'", TextView.class);
    }


    @Override
    public void unbind()
    {
        SimplePopupDialog target = this.target;
        // A second unbind call fails here.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;

        super.unbind();
    }
}
