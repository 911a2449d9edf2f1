/*
 * Runs the login screen. It prefills fields from stored data or from the id and env query
 * parameters of a launching URI, then validates input. It saves company, environment and login
 * before calling TTService.login. An AfterLoginEvent, or an existing session on start, opens
 * MainActivity and finishes this screen. With a stored company id and no URI, the company field is
 * hidden and a menu icon shown, and showCompanyField brings it back.
 */
package com.cybenia.ash.init.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.events.AfterLoginEvent;
import com.cybenia.ash.init.location.LocationStatusUpdater;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.view.validate.ValidateEditText;
import com.cybenia.utils.ActivityUtils;
import com.cybenia.utils.Logger;

import lombok.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class LoginUI
        extends AppUi {

    /**
     * Static, so it outlives individual LoginUI instances; the location readiness check in
     * handleStart runs only on the first start after the class loads.
     */
    private static Boolean isFirstRun = Boolean.TRUE;
    @BindView(R.id.login_company_id)
    ValidateEditText mCompanyId;
    @BindView(R.id.login_environment_spinner)
    Spinner mEnvironment;
    @BindView(R.id.login_company_layout)
    View mCompanyLayout;
    @BindView(R.id.login_user)
    ValidateEditText mUserView;
    @BindView(R.id.login_password)
    ValidateEditText mPasswordView;
    @BindView(R.id.login_container)
    View loginContainer;
    OnLoginClick editorActionListener = new OnLoginClick();
    private View screenRoot;

    LoginUI(@NonNull AppActivity hostActivity, @NonNull View screenRootView) {
        super(hostActivity);

        ButterKnife.bind(this, screenRootView);

        screenRoot = screenRootView;

        getActivity().setTitle(getActivity().getString(R.string.login_title) + ActivityUtils.getTitleSuffix(getActivity()));

        mPasswordView.setOnEditorActionListener(editorActionListener);

        mUserView.setText(getData().getLastLogin());
        mCompanyId.setText(getData().getCompanyId());
        // Any stored environment other than exactly TEST selects position 0.
        mEnvironment.setSelection("TEST".equals(getData().getEnvironment()) ? 1 : 0);

        Uri data = hostActivity.getIntent().getData();

        // URI values replace the stored ones only when non-empty; a link carrying only id keeps
        // the stored environment, and env=test selects position 1 after upper-casing.
        if (data != null) {
            String id = data.getQueryParameter("id");
            String env = data.getQueryParameter("env");


            if (!TextUtils.isEmpty(env)) {
                mEnvironment.setSelection(env.toUpperCase().equals("TEST") ? 1 : 0);
            }
            if (!TextUtils.isEmpty(id)) {
                mCompanyId.setText(id);
            }

            Logger.logObjectError(this, "id: " + id + " env: " + env);

        } else if (!TextUtils.isEmpty(getData().getCompanyId())) {
            getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getActivity().getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
            mCompanyLayout.setVisibility(View.GONE);
        }

    }

    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                getActivity().requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }
    }

    private boolean validateInput() {
        // Both fields are validated before the results are combined, so the password is checked
        // even when the user field fails.
        boolean email = mUserView.validate();
        boolean password = mPasswordView.validate();

        return email && password;
    }

    @Override
    public void handleStart() {
        super.handleStart();
        requestNotificationPermission();
        if (isFirstRun) {
            LocationStatusUpdater.isLocationReady(getActivity());
        }

        // An existing session skips the form and reaches the main screen by the same path as a
        // fresh login.
        if (TTService.Companion.hasSession()) {
            Logger.logInfo("session.password: " + getData().getSession().getPassword().length());
            onAfterLogin(null);
        }
        isFirstRun = Boolean.FALSE;
    }

    @Subscribe
    public void onAfterLogin(AfterLoginEvent afterLoginEvent) {
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @OnClick(R.id.login_in_btn)
    public void onLoginClick() {
        if (validateInput()) {
            String companyId = mCompanyId.getText().toString();
            // The spinner's displayed text is stored as the environment, and the constructor
            // compares that stored value with TEST.
            String environment = mEnvironment.getSelectedItem().toString();

            getData().setLastLogin(mUserView.getText().toString());
            getData().setCompanyId(companyId);
            getData().setEnvironment(environment);

            // Without a service the inputs are still saved, but no login starts.
            if (getTtService() != null) {

                getTtService().login(mUserView.getText().toString(), mPasswordView.getText().toString());
            }
        }
    }

    public void showCompanyField() {
        mCompanyLayout.setVisibility(View.VISIBLE);
        getActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onResumeUi() {
        super.onResumeUi();
    }

    class OnLoginClick implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's Done action takes the same path as the login button; the action is
            // still reported as not handled.
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onLoginClick();
            }
            return handled;
        }
    }
}
