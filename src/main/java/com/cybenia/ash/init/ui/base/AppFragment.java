/*
 * Gives fragments the same lifecycle wiring as AppActivity. It creates its own error and progress
 * handlers in onCreate, and in onStart registers them, an optional AppUi and the fragment itself
 * on the default EventBus. It releases them in onStop. On every resume it tells a
 * hosting MainActivity whether the navigation drawer is enabled. The host must be an AppActivity:
 * getAppActivity throws otherwise, and handler creation depends on it.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.toolset.ui.AshFragment;
import com.cybenia.utils.ToolbarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is used as base class for devices all fragments
 */
public abstract class AppFragment extends AshFragment {

    protected AppErrorHandler errorHandler;
    /**
     * Set through setUi; while it is null, every forwarding to a ui is skipped.
     */
    private AppUi ui;
    protected AppProgressHandler progressHandler;

    private void updateAppbar() {
        if (getAppActivity() != null && getAppActivity() instanceof MainActivity) {
            AppAppbar appbar = getAppActivity().getAppbar();
            ToolbarUtils.setToolbarColor(getToolbarColor(), appbar);
        }

    }

    private void syncMainActivity() {
        // Runs on every resume, so the drawer state follows whichever fragment resumed last.
        if(getAppActivity() != null && getAppActivity() instanceof MainActivity) {
            ((MainActivity) getAppActivity()).setDrawerEnabled(isMenuEnabled());
        }
    }

    protected final AppActivity getAppActivity() {
        FragmentActivity activity = getActivity();
        // Throws rather than returning null, so callers need no null check.
        if (activity == null) throw new IllegalStateException("Activity for this fragment has not been created yet.");
        if (!(activity instanceof  AppActivity)) throw new IllegalStateException("AppFragment supposed to be hosted in AppActivity");
        return (AppActivity) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ui != null) {
            ui.onResultReceived(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is attached by onCreate. The progress handler looks up
        // progress_container in the activity's current view tree and gets null if that view is not
        // there.
        errorHandler = createErrorHandler();
        progressHandler = createProgressHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ui != null) {
            ui.onDestroyUi();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ui != null) {
            ui.onPauseUi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        syncMainActivity();
        // Exceptions from the ui's resume hook are swallowed, so resume always completes.
        try {
            if (ui != null) {
                ui.onResumeUi();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // One try covers every step, so an exception silently skips the remaining registrations.
        // EventBus.register, for instance, throws when the subscriber has no Subscribe methods or
        // is already registered.
        try {
            if (errorHandler != null) {
                errorHandler.register();
            }
            if (progressHandler != null) {
                progressHandler.register();
            }
            if (ui != null) {
                ui.registerEventBus(EventBus.getDefault());
                ui.handleStart();
            }
            // Registering the fragment itself lets Subscribe methods in subclasses receive events.
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (errorHandler != null) {
            errorHandler.unregister();
        }
        if (progressHandler != null) {
            progressHandler.unregister();
        }
        EventBus.getDefault().unregister(this);
        if (ui == null) {
            return;
        }
        ui.unregisterEventBus(EventBus.getDefault());
        ui.handleStop();
    }

    public abstract String getScreenTitle();

    protected abstract int getLayoutId();

    public AppProgressHandler getProgressHandler() {
        return progressHandler;
    }

    protected int getToolbarColor() {
        return R.color.theme_primary;
    }

    /**
     * Navigation drawer state passed to MainActivity on resume.
     */
    protected boolean isMenuEnabled() {
        return false;
    }

    protected AppErrorHandler createErrorHandler() {
        return new AppErrorHandler(getAppActivity(), EventBus.getDefault());
    }

    protected AppProgressHandler createProgressHandler() {
        return new AppProgressHandler(getAppActivity(), getAppActivity().findViewById(R.id.progress_container), EventBus.getDefault());
    }

    public void setUi(AppUi ui) {
        this.ui = ui;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }
}
