/*
 * Builds and shows the app's tracking notification. buildTrackingNotification prepares a builder
 * with a tap action and fallback text. On Android O and later it also creates a notification
 * channel once and keeps it in a static field. Callers pass the unposted builder to
 * showTrackingNotification or showNotification, and both end in showNotificationWithText, which
 * posts it under one of the two fixed ids. For the geo id only, the content title is replaced
 * just before posting.
 */
package com.cybenia.ash.init.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.login.LoginActivity;

public class NotificationUtils {

    /**
     * Ids passed to NotificationManager.notify; posting again under the same id replaces the shown
     * notification rather than adding a second one.
     */
    public static final int trackingNotificationId = 1;
    public static final int geoNotificationId = 2;

    /**
     * Throws so that even reflective instantiation fails; every member is static.
     */
    private NotificationUtils() {
        throw new UnsupportedOperationException();
    }

    public static NotificationCompat.Builder buildTrackingNotification(boolean showAsPush,
                                                                       Context context,
                                                                       String text,
                                                                       Intent launchIntent) {
        // With no intent from the caller, tapping the notification opens LoginActivity.
        if (launchIntent == null) {
            launchIntent = new Intent(context, LoginActivity.class);
        }
        // The tap starts a fresh task and clears whatever that task held; the flags are set on the
        // caller's own Intent object.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call with an equivalent intent
        // updates the existing PendingIntent's extras instead of creating another; FLAG_IMMUTABLE
        // stops the system from filling in further intent data.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Both null and empty text fall back to the default content string.
        if (TextUtils.isEmpty(text)) {
            text = context.getString(R.string.service_tracking_notification_content);
        }

        // Because the channel lives in a static field, it is registered once per process, and
        // later calls skip this block even with a different context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationChannel == null) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The id of the channel.
            String id = "Trinium MC";
            // The user-visible name of the channel.
            CharSequence name = "Fleet Tracker";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // IMPORTANCE_HIGH takes effect when the channel is first created on a device;
            // re-registering an existing id does not change the importance the system already
            // holds.
            notificationChannel = new NotificationChannel(id, name,importance);
            // Configure the notification channel.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The chain receives the title resource, the resolved text twice, the notification icon,
        // the primary theme color, the same literal used as the channel id above, two booleans and
        // the content intent.
        NotificationCompat.Builder res = new NotificationCompat.Builder(context)
                .setContentTitle(context.getText(R.string.service_tracking_notification_title))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(context.getResources().getColor(R.color.theme_primary))
                .setTicker(text)
                .setChannelId("Trinium MC")
                .setShowWhen(false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (showAsPush) {
            res.setPriority(NotificationCompat.PRIORITY_MAX);
            res.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        return res;
    }

    /**
     * Cancels whatever is posted under geoNotificationId on the given context's
     * NotificationManager.
     */
    public static void cancelTrackingNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(geoNotificationId);
    }

    public static void showNotificationWithText(int notificationId,
                                                Context context,
                                                NotificationCompat.Builder notificationBuilder,
                                                String notificationText) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the geo id has its content title replaced, using notificationText or, when that is
        // null, the geo_notification_title string; other ids are posted with the builder as
        // passed.
        if (notificationId == geoNotificationId) {
            if (notificationText == null) {
                notificationText = context.getString(R.string.geo_notification_title);
            }
            notificationBuilder.setContentTitle(notificationText);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public static void showNotification(int notificationId,
                                        Context context,
                                        NotificationCompat.Builder notificationBuilder) {
        // Null text makes the geo id fall back to its default string.
        showNotificationWithText(notificationId, context, notificationBuilder, null);
    }

    public static void showTrackingNotification(Context context, NotificationCompat.Builder notificationBuilder) {
        showNotification(trackingNotificationId, context, notificationBuilder);
    }

    /**
     * Set on the first buildTrackingNotification call on Android O or later, and null before that.
     */
    private static NotificationChannel notificationChannel;
}
