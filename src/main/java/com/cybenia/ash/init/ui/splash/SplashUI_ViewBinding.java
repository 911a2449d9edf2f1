/*
 * Assigns SplashUI's version label from the screen root by id and clears it on unbind. As a root
 * binding it has no parent binding to call.
 */
package com.cybenia.ash.init.ui.splash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;

public class SplashUI_ViewBinding implements Unbinder
{

    private SplashUI target;


    @UiThread
    public SplashUI_ViewBinding(SplashUI target, View source)
    {
        this.target = target;

        // A required lookup, so a layout without version_number fails here rather than later in
        // onStarted.
        target.versionNumber = Utils.findRequiredViewAsType(source, R.id.version_number, "field 'versionNumber'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind()
    {
        SplashUI target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionNumber = null;
    }
}
