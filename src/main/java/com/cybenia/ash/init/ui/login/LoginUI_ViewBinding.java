/*
 * Binds LoginUI's six view fields from a source view and makes the login button call onLoginClick
 * through a debounced listener. unbind nulls those fields and detaches the listener. Each bind
 * pairs with exactly one unbind.
 */
package com.cybenia.ash.init.ui.login;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.view.validate.ValidateEditText;

public class LoginUI_ViewBinding implements Unbinder {
    private LoginUI target;

    private View loginButtonView;

    @UiThread
    public LoginUI_ViewBinding(final LoginUI target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is absent from source, and the typed lookups also
        // check the view class, so the layout must supply all seven ids with matching types.
        target.mCompanyId = Utils.findRequiredViewAsType(source, R.id.login_company_id, "field 'mCompanyId'", ValidateEditText.class);
        target.mEnvironment = Utils.findRequiredViewAsType(source, R.id.login_environment_spinner, "field 'mEnvironment'", Spinner.class);
        target.mCompanyLayout = Utils.findRequiredView(source, R.id.login_company_layout, "field 'mCompanyLayout'");
        target.mUserView = Utils.findRequiredViewAsType(source, R.id.login_user, "field 'mUserView'", ValidateEditText.class);
        target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPasswordView'", ValidateEditText.class);
        target.loginContainer = Utils.findRequiredView(source, R.id.login_container, "field 'loginContainer'");
        view = Utils.findRequiredView(source, R.id.login_in_btn, "method 'onLoginClick'");
        loginButtonView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first is
        // processed, so rapid taps don't each call onLoginClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginUI target = this.target;
        // target is nulled right after this check, so a repeated unbind throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCompanyId = null;
        target.mEnvironment = null;
        target.mCompanyLayout = null;
        target.mUserView = null;
        target.mPasswordView = null;
        target.loginContainer = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
