/*
 * Switches a progress overlay view between visible and invisible for showProgress and
 * hideProgress. The view starts invisible and hides again on unregister.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.cybenia.ash.init.ui.handlers.progress.AbstractProgressHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * This handler shows and hides progress
 */
public class AppProgressHandler extends AbstractProgressHandler {

    protected View progressView;
    private Context context;

    public AppProgressHandler(Context context, @NonNull View progressView, EventBus eventBus) {
        super(eventBus);
        this.context = context;
        this.progressView = progressView;
        // A null view, for example when progress_container is missing, turns every method into a
        // no-op.
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
            // Consuming every touch keeps taps from reaching the views under the overlay while it
            // is visible; an invisible view receives no touches, so nothing is blocked otherwise.
            progressView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unregister() {
        // Hiding first ensures that no overlay stays on screen once events stop arriving.
        hideProgress();
        super.unregister();
    }
}
