/*
 * Static wrappers for Toast, keyboard hiding, colors, URLs and package info; none of them keeps
 * state. The toast helpers differ only in duration: showMessage and the error helpers use the long
 * one, and showToast uses the short one.
 */
package com.cybenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cybenia.ash.init.db.Data;
import com.cybenia.ash.init.ui.base.AppActivity;

/**
 * Small screen helpers shared by the activities and their UIs.
 */
public class ActivityUtils {

    public static void showMessage(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Activity activity, int messageRes) {
        Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Activity activity, int messageRes) {
        // Resolves the string resource first, so resource-based and raw-text errors go through the
        // same toast.
        showErrorText(activity, activity.getString(messageRes));
    }

    public static void showErrorText(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Activity activity) {
        // Only an AppActivity can hide the keyboard here; any other activity is left as it is.
        if (activity instanceof AppActivity) {
            ((AppActivity) activity).hideKeyboardFromFocus();
        }
    }

    public static void onActivityPaused(Activity activity) {
        hideKeyboard(activity);
    }

    public static void onPause(Activity activity) {
        hideKeyboard(activity);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Marks a title with the environment when it is not the production one.
     */
    public static String getTitleSuffix(Activity activity) {
        String environment = Data.INSTANCE.getEnvironment();
        // Only the exact value TEST gets a suffix: TEST yields " (TEST)", while null or any other
        // environment yields an empty string.
        return "TEST".equals(environment) ? " (" + environment + ")" : "";
    }

    public static void openUrl(Activity activity, String url) {
        // Opens the URL in an activity that handles ACTION_VIEW; if no such activity exists,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getOrientation(Activity activity) {
        // Returns a Configuration constant such as ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
        return activity.getResources().getConfiguration().orientation;
    }
}
