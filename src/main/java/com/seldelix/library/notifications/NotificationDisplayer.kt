/*
 * Shows a rich push message as a system notification. createAndDisplayNotification first makes
 * sure a notification channel exists on Android 8.0 and later. It then asks the active
 * PushEventFactory to build the notification and posts it through NotificationManager. A
 * successful build also sends a broadcast about the push through the app context.
 */
package com.seldelix.library.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.gatewayimpl.notifications.entities.GrxNotificationResultType
import notification.push.RichIntentFactory
import app.logging.DebugLog
import config.NotificationResult
import config.RichPushConfigOptions

class NotificationDisplayer(
    private val notificationProvider: PushEventFactory,
    private val grxPushConfigOptions: RichPushConfigOptions,
    private val appContext: Context
) {
    /**
     * Read on every use, so a provider set later in the config options takes over from the
     * injected one.
     */
    private val activeNotificationProvider: PushEventFactory
        get() = grxPushConfigOptions.notificationProvider ?: notificationProvider

    private val notificationManager: NotificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createChannelIfNeeded(message: GrxRichPushMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A blank channel id, or the library's own default id, falls back to the default
            // channel. Any other id gets a channel named after the message, or after the id when
            // the name is null or blank.
            if (!message.channelId.isBlank() && message.channelId != "com.seldelix.library.notifications") {
                val channelName = message.channelName?.let { name ->
                    if (name.isBlank()) message.channelId else name
                } ?: message.channelId
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        message.channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            } else {
                createDefaultChannel()
            }
        }
    }

    private fun createDefaultChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val defaultChannel = NotificationChannel(
                "com.seldelix.library.notifications",
                "seldelixNotifications",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(defaultChannel)
        }
    }

    private fun displayNotification(message: GrxRichPushMessage) {
        val notificationResult: NotificationResult = activeNotificationProvider.create(message)

        // Any result other than RESULT_OK shows nothing and sends no broadcast.
        if (notificationResult.resultType == GrxNotificationResultType.RESULT_OK) {
            // The broadcast goes out before notify, and it goes out even when the result carries
            // no notification data.
            sendPushBroadcast(message)
            notificationResult.notificationData?.let {
                // The binding id, when set, is used as the notification id instead of
                // notificationIdInt, so a later message with the same id replaces the shown
                // notification.
                if (message.notificationbindingid != null) {
                    notificationManager.notify(
                        message.notificationbindingid!!,
                        it.notification
                    )
                } else {
                    notificationManager.notify(
                        message.notificationIdInt,
                        it.notification
                    )
                }
            }
        } else {
            DebugLog.debug("SeldeLixPush", "notification cancelled")
        }
    }

    private fun sendPushBroadcast(message: GrxRichPushMessage) {
        val intent = RichIntentFactory.createPushIntent(appContext, message)
        appContext.sendBroadcast(intent)
    }

    fun createAndDisplayNotification(pushMessage: GrxRichPushMessage) {
        DebugLog.debug("SeldeLixPush", "createAndDisplayNotification:")
        createChannelIfNeeded(pushMessage)
        displayNotification(pushMessage)
    }
}
