/*
 * Turns a parsed push message into a system notification. createAndDisplayNotification first makes
 * sure a channel exists, then builds and posts the notification. The builder comes from the push
 * configuration when it supplies one, otherwise from the constructor. The sticky flag picks the
 * build: a basic notification gets tap and dismiss intents, while a rich one gets close-button
 * handlers on both of its views. Every PendingIntent is built from PushIntents and marked
 * immutable on API 23 and later, and a broadcast describing the message is sent just before each
 * notification is posted.
 */
package app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import config.NotificationResult
import app.push.options.PushConfigOptions
import app.logging.DebugLog
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.gatewayimpl.notifications.entities.GrxNotificationResultType
import resources.ViewIds
import com.seldelix.library.notifications.NotificationBuilder
import kotlin.random.Random
import notification.push.PushIntents

/**
 * Keeps no per-message state: each call works only from the message passed in, so one instance can
 * serve any number of messages.
 */
class NotificationDisplayer(private val notificationProvider: NotificationBuilder,
                            private val configOptions: PushConfigOptions,
                            private val appContext: Context) {

    /**
     * Looked up once at construction and reused for channel creation and for every notify call.
     */
    private val notificationManager: NotificationManager = appContext.getSystemService(Context
            .NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Used only for basic notifications. Tapping opens the content activity, while swiping the
     * notification away fires the content broadcast rather than opening an activity.
     */
    private fun applyContentIntents(grxPushMessage: GrxPushMessage, builder: NotificationCompat.Builder) {
        builder.setContentIntent(createContentActivityIntent(grxPushMessage))
        builder.setDeleteIntent(createContentBroadcastIntent(grxPushMessage))
    }



    /**
     * Used only for rich notifications. contentView and bigContentView are dereferenced directly,
     * so the provider must have set both, each holding ViewIds.closeButton. The flag is matched by
     * substring, so "10" takes the broadcast branch because it contains "0", and a flag with
     * neither digit, such as "2", leaves the button without a handler.
     */
    private fun applyCloseButton(grxPushMessage: GrxPushMessage, builder: NotificationCompat.Builder) {

        // No close button flag or "0": the close view only fires a broadcast
        if (grxPushMessage.closebutton == null || grxPushMessage.closebutton.contains("0")) {
            DebugLog.debug("SeldeLixPush", "closebutton null")
            // contentView and bigContentView get the same close handler so both stay consistent.
            builder.contentView.setOnClickPendingIntent(ViewIds.closeButton,
                    createCloseBroadcastIntent(grxPushMessage))
            builder.bigContentView.setOnClickPendingIntent(ViewIds.closeButton,
                    createCloseBroadcastIntent(grxPushMessage))
        } else if (grxPushMessage.closebutton != null && grxPushMessage.closebutton.contains("1")) {

            DebugLog.debug("SeldeLixPush", "closebutton: 1")

            // A "1" flag makes the close button open an activity instead of only sending a
            // broadcast.
            builder.contentView.setOnClickPendingIntent(ViewIds.closeButton,
                    createCloseActivityIntent(grxPushMessage))
            builder.bigContentView.setOnClickPendingIntent(ViewIds.closeButton,
                    createCloseActivityIntent(grxPushMessage))
        }

        // This runs after either branch, so the content intent is always the close activity intent,
        // whatever the flag.
        builder.setContentIntent(createCloseActivityIntent(grxPushMessage))


    }


    /**
     * Channels exist only from API 26, and below that this does nothing. A blank channelId, or the
     * library's own id, falls back to the shared default channel.
     */
    private fun createChannel(grxPushMessage: GrxPushMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (grxPushMessage.channelId.isBlank() || grxPushMessage.channelId == "com.seldelix.library.notifications") {
                createDefaultChannel()
            } else {
                // The name resolves to the channelId when channelName is null or blank, and to
                // channelName otherwise. For example, channelId "offers" with name "" yields a
                // channel named "offers".
                val channelName = if (grxPushMessage.channelName != null && grxPushMessage.channelName.isBlank()) grxPushMessage.channelId else grxPushMessage.channelName
                                    ?: grxPushMessage.channelId
                // A trayPriority of "default" in any case maps straight to IMPORTANCE_DEFAULT. Any
                // other value goes through priorityToImportance, so "HIGH" gives IMPORTANCE_HIGH
                // and "low" still gives IMPORTANCE_DEFAULT. Android does not change the importance
                // of a channel id that already exists, so a later message with another priority
                // keeps the first importance.
                if (!grxPushMessage.trayPriority.equals("default", true)) {
                    notificationManager.createNotificationChannel(NotificationChannel(grxPushMessage.channelId, channelName, priorityToImportance(grxPushMessage.trayPriority)))

                } else {
                    notificationManager.createNotificationChannel(NotificationChannel(grxPushMessage.channelId, channelName, NotificationManagerCompat.IMPORTANCE_DEFAULT))

                }
            }

        }
    }


    /**
     * Registers the fallback channel under the same id that createChannel compares against, so
     * messages carrying that id or a blank one end up here.
     */
    private fun createDefaultChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel("com.seldelix.library.notifications",
                    "seldelixNotifications",
                    NotificationManagerCompat.IMPORTANCE_DEFAULT))

        }
    }

    /**
     * The isstickynotification flag picks the path by substring. Null, or any value containing
     * "0", gives a basic notification. Otherwise a value containing "1" gives a rich one, and any
     * other value shows nothing. For example, "01" is basic because the "0" test runs first.
     */
    private fun showNotification(grxPushMessage: GrxPushMessage) {
        if (grxPushMessage.isstickynotification == null || grxPushMessage.isstickynotification.contains("0")) {
            DebugLog.debug("SeldeLixPush", "Hello isstickynotification -no")
            val notificationBuildResult: NotificationResult = selectProvider().buildBasicNotification(grxPushMessage)
            // Any result other than RESULT_OK means the provider declined to build, so nothing is
            // broadcast or posted.
            if (notificationBuildResult.resultType == GrxNotificationResultType.RESULT_OK) {
                applyContentIntents(grxPushMessage, notificationBuildResult.notificationData!!)
                // Sent before notify, so the broadcast goes out even if building or posting the
                // notification afterwards throws.
                sendBroadcastMessage(grxPushMessage)

                // Android replaces a shown notification that has the same id. Messages sharing a
                // notificationbindingid therefore update one entry instead of stacking. Without a
                // binding id, the message's own notificationIdInt is used.
                if (grxPushMessage.notificationbindingid != null) {
                    notificationManager.notify(grxPushMessage.notificationbindingid!!,
                            notificationBuildResult.notificationData!!.build())
                } else {
                    notificationManager.notify(grxPushMessage.notificationIdInt,
                            notificationBuildResult.notificationData!!.build())
                }
            } else {
                DebugLog.debug("SeldeLixPush", "notification cancelled")
            }
        } else if (grxPushMessage.isstickynotification != null && grxPushMessage.isstickynotification.contains("1")) {
            DebugLog.debug("SeldeLixPush", "Hello isstickynotification -yes")

            val notificationBuildResult: NotificationResult = selectProvider().buildRichNotification(grxPushMessage)
            if (notificationBuildResult.resultType == GrxNotificationResultType.RESULT_OK) {
                DebugLog.debug("SeldeLixPush", "Hello isstickynotification -RESULT_OK")

                // Rich notifications skip applyContentIntents; their tap action is set inside
                // applyCloseButton instead.
                applyCloseButton(grxPushMessage, notificationBuildResult.notificationData!!)
                sendBroadcastMessage(grxPushMessage)

                if (grxPushMessage.notificationbindingid != null) {
                    notificationManager.notify(grxPushMessage.notificationbindingid!!,
                            notificationBuildResult.notificationData!!.build())
                } else {
                    notificationManager.notify(grxPushMessage.notificationIdInt,
                            notificationBuildResult.notificationData!!.build())
                }
            } else {
                DebugLog.debug("SeldeLixPush", "Hello isstickynotification -RESULT_CANCELLED")
                DebugLog.debug("SeldeLixPush", "sticky notification cancelled")
            }
        }

    }


    /**
     * From API 23 this uses request code 0 and FLAG_IMMUTABLE. Older releases pass no flags,
     * because FLAG_IMMUTABLE only exists from API 23.
     */
    private fun createContentActivityIntent(grxPushMessage: GrxPushMessage): PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        PendingIntent.getActivity(appContext,
                0,
                PushIntents.contentActivityIntent(appContext, grxPushMessage),
                PendingIntent.FLAG_IMMUTABLE)
    else
        PendingIntent.getActivity(appContext,
                0,
                PushIntents.contentActivityIntent(appContext, grxPushMessage),
                0)

    /**
     * Below API 23 the request code is random in 0..9999, unlike the activity intents, so
     * different messages usually get distinct PendingIntents there. From API 23 the code is 0.
     */
    private fun createContentBroadcastIntent(grxPushMessage: GrxPushMessage): PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        PendingIntent.getBroadcast(appContext,
                0,
                PushIntents.contentBroadcastIntent(appContext, grxPushMessage),
                PendingIntent.FLAG_IMMUTABLE)
    else
        PendingIntent.getBroadcast(appContext,
                Random.nextInt(10000),
                PushIntents.contentBroadcastIntent(appContext, grxPushMessage),
                0)

    // A builder from the push configuration takes precedence over the default one
    private fun selectProvider(): NotificationBuilder {
        return if (configOptions.getNotificationBuilder() != null) {
            configOptions.getNotificationBuilder()!!
        } else {
            notificationProvider
        }
    }


    /**
     * Shared by the "1" close-button handler and by the tap action of every rich notification.
     */
    private fun createCloseActivityIntent(grxPushMessage: GrxPushMessage): PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        PendingIntent.getActivity(appContext,
                0,
                PushIntents.closeActivityIntent(appContext, grxPushMessage),
                PendingIntent.FLAG_IMMUTABLE)
    else
        PendingIntent.getActivity(appContext,
                0,
                PushIntents.closeActivityIntent(appContext, grxPushMessage),
                0)

    /**
     * Handler for the close button when the flag is null or contains "0". Its request code follows
     * the same API split as createContentBroadcastIntent.
     */
    private fun createCloseBroadcastIntent(grxPushMessage: GrxPushMessage): PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        PendingIntent.getBroadcast(appContext,
                0,
                PushIntents.closeBroadcastIntent(appContext, grxPushMessage),
                PendingIntent.FLAG_IMMUTABLE)
    else
        PendingIntent.getBroadcast(appContext,
                Random.nextInt(10000),
                PushIntents.closeBroadcastIntent(appContext, grxPushMessage),
                0)

    /**
     * Called on both display paths just before notify, with the intent PushIntents builds for the
     * message.
     */
    private fun sendBroadcastMessage(grxPushMessage: GrxPushMessage) {
        appContext.sendBroadcast(PushIntents.sendBroadcastIntent(appContext, grxPushMessage))
    }

    /**
     * Public entry point. On API 26 and later a channel must exist before notify, which is why
     * createChannel runs first.
     */
    fun createAndDisplayNotification(pushMessage: GrxPushMessage) {
        DebugLog.debug("SeldeLixPush", "createAndDisplayNotification:")
        createChannel(pushMessage)
        showNotification(pushMessage)

    }


    /**
     * Compares case-insensitively: "high" and "max" map to their importance levels. Null, or any
     * other string such as "low", maps to IMPORTANCE_DEFAULT.
     */
    fun priorityToImportance(priority: String?): Int = if ("high".equals(priority, true))
        NotificationManagerCompat.IMPORTANCE_HIGH
    else if ("max".equals(priority, true))
        NotificationManagerCompat.IMPORTANCE_MAX
    else
        NotificationManagerCompat.IMPORTANCE_DEFAULT


}
