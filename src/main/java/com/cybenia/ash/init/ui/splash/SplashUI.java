/*
 * Splash screen UI. On construction it binds the version label, tells the App instance it is ready
 * and launches LoginActivity right away. Each start then shows the app version.
 */
package com.cybenia.ash.init.ui.splash;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybenia.App;
import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.login.LoginActivity;
import com.cybenia.utils.ActivityUtils;

import lombok.NonNull;

public class SplashUI extends AppUi
{

    @BindView(R.id.version_number)
    TextView versionNumber;


    SplashUI(@NonNull AppActivity hostActivity, @NonNull View screenRootView)
    {
        super(hostActivity);
        // Binding must come first, since onStarted writes to versionNumber.
        ButterKnife.bind(this, screenRootView);
        App.getInstance().onReady();

        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
    }


    @Override
    public void onStarted()
    {
        super.onStarted();

        // With version name 1.4 the label reads v1.4.
        versionNumber.setText("v" + ActivityUtils.getVersionName(getActivity()));
    }
}
