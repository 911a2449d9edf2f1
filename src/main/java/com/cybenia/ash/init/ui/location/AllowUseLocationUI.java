/*
 * Drives the screen that asks for coarse and fine location. It shows the explanation text and
 * requests the permissions on accept. On cancel or back it closes the screen, or, for a logged-in
 * user whose settings make location mandatory, shows a popup whose only button signs the user off.
 * The host activity receives the permission result and calls back into showNoLocationServicesPopup
 * or onCancel.
 */
package com.cybenia.ash.init.ui.location;

import android.Manifest;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.TTService;
import com.cybenia.ash.init.ui.base.AppActivity;
import com.cybenia.ash.init.ui.base.AppUi;
import com.cybenia.ash.init.ui.main.MainScreenUI;
import com.cybenia.ash.init.ui.popups.PopupProvider;
import com.cybenia.utils.Logger;

import lombok.NonNull;

public class AllowUseLocationUI extends AppUi {

    private static final int LOCATION_REQUEST_CODE = 100;
    @BindView(R.id.info_text)
    TextView mInfoText;

    public AllowUseLocationUI(@NonNull AllowUseLocationActivity hostActivity, @NonNull View view) {
        super(hostActivity);
        ButterKnife.bind(this, view);
    }

    /**
     * Static, so any AppActivity can show it. The popup has no close button, so OK is the only way
     * out, and OK always signs the user off.
     */
    static public void showLocationServicesMandatoryPopup(final AppActivity activity) {
        PopupProvider
                .showError(activity,
                        activity.getString(R.string.error_no_location_services_permissions_mandatory),
                        false)
                .withoutCloseButton()
                .setNegativeButton(activity.getString(android.R.string.ok), popup -> {

                    popup.dismiss();

                    MainScreenUI.signOff(activity);
                })
                .showInActivity(activity);
    }

    @Override
    public void onStarted() {
        final int versionSDK = android.os.Build.VERSION.SDK_INT;

        String text = getActivity().getString(R.string.login_location_permissions);
        // Html.fromHtml(String) is used below API 24 because the flags overload exists only from
        // N; LinkMovementMethod makes links in the text tappable.
        if (versionSDK < android.os.Build.VERSION_CODES.N) {
            mInfoText.setText(Html.fromHtml(text));
        } else {
            mInfoText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        }
        mInfoText.setClickable(true);
        mInfoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.btn_accept)
    public void onAccept() {
        // Request code 100 differs from the 101 the host activity uses for background location.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_REQUEST_CODE);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        if (TTService.Companion.hasSession() && AppUi.getData().getPrefs().getLocationServicesMandatory()) {
            showLocationServicesMandatoryPopup(getActivity());
        } else {
            getActivity().finishAfterTransition();
        }
    }

    public void showNoLocationServicesPopup() {
        PopupProvider
                .showError(getActivity(),
                        getActivity().getString(R.string.error_no_location_services_permissions),
                        false)
                .withoutCloseButton()
                .setNegativeButton(getActivity().getString(android.R.string.ok), popup -> getActivity().finishAfterTransition()).showInActivity(getActivity());
    }

    @Override
    protected void onResultReceived(int requestCode, int resultCode, Intent data) {
        Logger.logObjectError(this, "requestCode: " + requestCode);
    }

    /**
     * Back is routed through onCancel, so the same mandatory-location rule decides the outcome;
     * this method always returns false.
     */
    @Override
    public boolean canGoBack() {
        onCancel();
        return false;
    }
}
