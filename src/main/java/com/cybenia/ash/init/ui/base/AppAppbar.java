/*
 * Toolbar that always runs in the internal appbar theme and fills itself with the shared appbar
 * layout and background. Every constructor wraps the context in that theme before Toolbar sees it,
 * then inflates app_common_appbar as child views. The GPS methods act on the gps_icon view that
 * this layout provides.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cybenia.ash.init.R;

/**
 * Common app Toolbar class.
 * This Toolbar implements all app common features.
 */
public final class AppAppbar extends Toolbar {

    public AppAppbar(Context context) {
        super(wrapThemeContext(context));

        initViews();
    }

    public AppAppbar(Context context, @Nullable AttributeSet attrs) {
        super(wrapThemeContext(context), attrs);

        initViews();
    }

    public AppAppbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(wrapThemeContext(context), attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Inflating with this toolbar as the root attaches the layout's views as children of the
        // toolbar.
        ViewGroup.inflate(getContext(), R.layout.app_common_appbar, this);
        setBackgroundResource(R.drawable.top_bar_bg);
    }

    private static Context wrapThemeContext(Context context) {
        return new ContextThemeWrapper(context, R.style.theme_common_appbar_internal);
    }

    public void hideGpsIcon() {
        ImageView statusIcon = (ImageView) findViewById(R.id.gps_icon);
        // Layouts without gps_icon are tolerated and left unchanged.
        if (statusIcon != null) {
            statusIcon.setVisibility(GONE);
        }
    }

    public void setGPSStatus(final boolean enabled) {
        ImageView statusIcon = (ImageView) findViewById(R.id.gps_icon);
        if (statusIcon != null) {
            statusIcon.setImageResource(enabled ? R.drawable.gps_on_icon : R.drawable.gps_off_icon);
        }
    }
}
