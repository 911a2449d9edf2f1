/*
 * Wraps each screen's own layout in a shared root layout and ties its helper objects to the
 * Android lifecycle. onCreate installs the root layout, inflates the subclass layout into
 * root_container, and then creates the error handler, progress handler and lock manager. onStart
 * registers or starts these helpers, and onStop undoes that. An optional AppUi receives lifecycle
 * calls, activity results, configuration changes and back presses, and it is registered on the
 * default EventBus only between start and stop. Data.INSTANCE is told on every pause and resume
 * whether the app is in the foreground.
 */
package com.cybenia.ash.init.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.location.LocationStatusUpdater;
import com.cybenia.ash.init.ui.popups.LockManager;
import com.cybenia.ash.toolset.ui.AshActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * This abstract class is used as base for all activities in application.
 * All services and common basic initializations are implemented there.
 */
public abstract class AppActivity extends AshActivity {

    /**
     * Optional extra receiver of onActivityResult, called before the ui.
     */
    protected ResultListener resultListener;
    /**
     * Container inside the root layout that holds the layout from getLayoutId.
     */
    protected ViewGroup rootContainer;

    protected LockManager lockManager;
    protected LocationStatusUpdater locationStatusUpdater;
    protected AppErrorHandler errorHandler;
    protected AppProgressHandler progressHandler;
    protected AppUi ui;
    /**
     * Never assigned in this class, so getAppbar returns null unless a subclass or binding fills
     * it.
     */
    protected AppAppbar appbar;

    private void inflateContent() {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views directly to rootContainer, placing the screen
        // content inside the shared root layout.
        inflater.inflate(getLayoutId(), rootContainer, true);
    }

    public void hideKeyboardFromFocus() {
        View focusView = getCurrentFocus();
        // Does nothing when no view has focus.
        hideKeyboard(focusView);
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setTranslucentStatus() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onResult(requestCode, resultCode, data);
        }
        if (ui != null) {
            ui.onResultReceived(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes ahead unless an attached ui's canGoBack returns false.
        if (ui == null || ui.canGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ui != null) {
            ui.onConfigChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must be in place before the handlers are created, because
        // createProgressHandler looks up progress_container in the resulting view tree.
        setContentView(getRootLayoutId());
        rootContainer = findViewById(R.id.root_container);
        inflateContent();
        errorHandler = createErrorHandler();
        progressHandler = createProgressHandler();
        lockManager = new LockManager(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ui != null) {
            ui.onDestroyUi();
        }
    }

    @Override
    protected void onPause() {
        // The foreground flag is cleared before super.onPause and set after super.onResume, so it
        // reads true while this activity is fully resumed.
        Data.INSTANCE.setAppForeground(false);
        super.onPause();
        if (ui != null) {
            ui.onPauseUi();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Data.INSTANCE.setAppForeground(true);
        if (ui != null) {
            ui.onResumeUi();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null checks let subclasses override the create methods to return null without
        // failing here.
        if (errorHandler != null) {
            errorHandler.register();
        }
        if (progressHandler != null) {
            progressHandler.register();
        }
        if (lockManager != null) {
            lockManager.start();
        }

        if (ui != null) {
            // The ui is registered before handleStart, so its subscribers are live when its
            // onStarted hook runs.
            ui.registerEventBus(EventBus.getDefault());
            ui.handleStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Everything registered in onStart is unregistered here, so no handler or ui receives
        // EventBus events while the activity is stopped.
        if (lockManager != null) {
            lockManager.stop();
        }
        if (errorHandler != null) {
            errorHandler.unregister();
        }
        if (progressHandler != null) {
            progressHandler.unregister();
        }
        if (ui != null) {
            ui.unregisterEventBus(EventBus.getDefault());
            ui.handleStop();
        }
    }

    protected abstract int getLayoutId();

    /**
     * An override must still contain root_container; without it, rootContainer is null and the
     * content layout is not attached anywhere.
     */
    protected int getRootLayoutId() {
        return R.layout.root_ac;
    }

    public AppAppbar getAppbar() {
        return appbar;
    }

    public AppErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public LockManager getLockManager() {
        return lockManager;
    }

    public AppProgressHandler getProgressHandler() {
        return progressHandler;
    }

    public AppUi getUi() {
        return ui;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    protected AppErrorHandler createErrorHandler() {
        return new AppErrorHandler(this, EventBus.getDefault());
    }

    protected AppProgressHandler createProgressHandler() {
        // findViewById returns null when neither layout has progress_container, and
        // AppProgressHandler then does nothing on show or hide.
        return new AppProgressHandler(this, findViewById(R.id.progress_container), EventBus.getDefault());
    }

    public interface ResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
