/*
 * Handles broadcasts about a rich push notification carried in the "message" serializable extra.
 * An "event" of "delete" releases the audio player when the type contains AUDIO, then reports a
 * close event. An "event" of "open" releases it only when the type is exactly AUDIO, reports an
 * open event and cancels the notification by its notificationIdInt. The NOTIFICATION_DELIVERED
 * action reports delivery. The three checks are independent, so one intent may trigger more than
 * one report.
 */
package com.seldelix.library.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging.DebugLog
import com.seldelix.entity.notifications.GrxRichPushMessage

open class BaseBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Every intent reaching this receiver, delivery broadcasts included, must carry a
        // GrxRichPushMessage under "message", because the non-null cast throws otherwise.
        val grxRichPushMessage : GrxRichPushMessage = intent.getSerializableExtra("message") as GrxRichPushMessage
        DebugLog.debug("SeldeLixPush", "Base BroadcastReceiver")
        DebugLog.debug("SeldeLixPush", "grxRichPushMessage : $grxRichPushMessage")
        DebugLog.debug("SeldeLixPush", "Bundle : ${intent.extras}")
        if (intent.hasExtra("event") && intent.getStringExtra("event") == "delete"){
            DebugLog.debug("SeldeLixPush", "Base Notification removed: ")
            if(grxRichPushMessage.notificationType.contains("AUDIO"))
                AudioNotification.releasePlayer(grxRichPushMessage)

            NotificationEvents().sendCloseEvent(context, intent, grxRichPushMessage)
        }
        if (intent.hasExtra("event") && intent.getStringExtra("event") == "open"){
            if(grxRichPushMessage.notificationType == "AUDIO")
                AudioNotification.releasePlayer(grxRichPushMessage)
            NotificationEvents().sendOpenEvent(context, intent, grxRichPushMessage)
            val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(grxRichPushMessage.notificationIdInt)
        }
        if (intent.action != null && intent.action == "com.seldelix.library.NOTIFICATION_DELIVERED") {
            NotificationEvents().sendDeliveredEvent(context, intent, grxRichPushMessage)
        }
    }

}
