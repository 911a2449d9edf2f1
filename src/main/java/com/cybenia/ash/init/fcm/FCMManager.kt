/*
 * Turns on Firebase messaging auto-init and requests the current registration token, storing it in
 * Data.fcmToken when the request succeeds.
 */
package com.cybenia.ash.init.fcm

import com.cybenia.ash.init.db.Data
import com.cybenia.utils.Logger
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ktx.messaging

object FCMManager {

    fun start() {
        Logger.logInfo("FCM, Manager start...")

        Firebase.messaging.isAutoInitEnabled = true

        FirebaseMessaging.getInstance().token.addOnCompleteListener { onTokenComplete(it) }
    }

    private fun onTokenComplete(task: Task<String>) {
        // A failed token task is ignored and Data.fcmToken keeps its old value.
        if (task.isSuccessful) {
            Data.fcmToken = task.result
            Logger.logInfo("FCM, Manager: token: ${Data.fcmToken}")
        }
    }

}
