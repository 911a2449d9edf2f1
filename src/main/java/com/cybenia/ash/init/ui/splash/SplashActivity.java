/*
 * Launch screen activity that sets up SplashUI on the root container with a translucent status
 * bar. It supplies its own error handler and no progress handler. Connection errors get the
 * default AppErrorHandler handling; any other error opens an error popup without a close button.
 * Skip dismisses the popup and opens MainActivity, while Retry only dismisses it.
 */
package com.cybenia.ash.init.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppErrorHandler;
import com.cybenia.ash.init.ui.base.AppProgressHandler;
import com.cybenia.ash.init.ui.main.MainActivity;
import com.cybenia.ash.init.ui.popups.AbstractPopupDialog;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.ash.toolset.network.NetworkErrors;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends AppActivity
{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // SplashUI's constructor starts LoginActivity, so that launch happens here, during
        // onCreate.
        ui = new SplashUI(this, rootContainer);
        setTranslucentStatus();
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.splash_ac;
    }


    @Override
    protected AppErrorHandler createErrorHandler()
    {
        return new AppErrorHandler(this, EventBus.getDefault()) {
            @Override
            protected void handleError(com.cybenia.ash.toolset.data.result.error.Error error)
            {
                if(NetworkErrors.Domain.CONNECTION.isErrorDomain(error)) {
                    super.handleError(error);
                }
                else {
                    // Built with show set to false so the buttons can be attached before it is
                    // shown in the activity. The text is the error's debug description.
                    PopupProvider.showError(SplashActivity.this, error.getDebugDescription(), false)
                            .withoutCloseButton()
                            .setNegativeButton(SplashActivity.this.getString(R.string.skip), this::skip)
                            .setPositiveButton(SplashActivity.this.getString(R.string.retry), this::retry)
                            .showInActivity(SplashActivity.this);
                }
            }


            private void retry(AbstractPopupDialog d)
            {
                d.dismiss();
            }


            private void skip(AbstractPopupDialog d)
            {
                d.dismiss();
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        };
    }


    @Override
    protected AppProgressHandler createProgressHandler()
    {
        // No progress handler is created for this screen.
        return null;
    }
}
