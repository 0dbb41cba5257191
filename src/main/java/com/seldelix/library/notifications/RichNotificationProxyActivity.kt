package com.seldelix.library.notifications

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.seldelix.entity.notifications.GrxRichPushMessage

/**
 * Invisible target of the rich notifications' content and button taps. It hands the tap on as an
 * open event (whose handler opens the deep link), removes the notification and closes itself.
 * Plain pushes (their message as JSON text) are handed to GrxPushActionsReceiver with the action
 * they came with.
 */
class RichNotificationProxyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra("message") != null) {
            GrxPushActionsReceiver().onReceive(this, intent)
            finish()
            return
        }
        val message = intent.getSerializableExtra("message") as? GrxRichPushMessage
        if (message != null && intent.getStringExtra("event") == "open") {
            if (message.notificationType.contains("AUDIO")) {
                AudioNotification.releasePlayer(message)
            }
            NotificationEvents().sendOpenEvent(this, intent, message)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(message.notificationIdInt)
        }
        finish()
    }
}
