/*
 * Receives push messages and shows each one as a local notification through NotificationUtils,
 * after logging the message, its notification part and its data.
 */
package com.cybenia.ash.init.fcm

import com.cybenia.ash.init.notifications.NotificationUtils
import com.cybenia.utils.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Logger.logInfo("FCM, Message: $remoteMessage")

        // This is null for data-only messages, so the title and body below may be null.
        val notification = remoteMessage.notification
        Logger.logInfo("FCM, Notification: $notification")

        Logger.logInfo("FCM, Data: ${remoteMessage.data}")

        val title: String? = notification?.title
        val body: String? = notification?.body
        Logger.logInfo("FCM, Title:'$title' Body:'$body'")

        NotificationUtils.showNotificationWithText(
            2,
            this,
            NotificationUtils.buildTrackingNotification(
                true,
                this,
                body,
                null,
            ),
            title ?: "New Message",
        )
    }

    override fun onNewToken(token: String) {
        // The new token is only printed, not saved to Data.fcmToken.
        super.onNewToken(token)
        println("FCM, new token = $token")
    }
}
