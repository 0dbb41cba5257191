/*
 * Turns push-notification lifecycle actions into tracked analytics events and optional calls to
 * the app's message callback. handleAction is the only public entry point. It sends each known
 * action string to one private method. Most of these methods notify the configured callback first,
 * then build a background event keyed by the notification id and pass it to the tracker. An open
 * also launches the app when the push has no deep link, trying a proxy activity first and falling
 * back to the package's launcher activity. A sticky close can also remove the notification from
 * the tray before it is tracked.
 */
package notification.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.push.options.PushConfigOptions
import app.seldelix.SeldeLixEvent
import app.logging.DebugLog
import app.tracker.SeldeLixTracker
import com.seldelix.entity.notifications.GrxPushMessage

class PushNotificationHandler(
    private val tracker: SeldeLixTracker,
    private val pushConfigOptions: PushConfigOptions?
) {

    // Opens the app only when the push carries no deep link; otherwise the application handles the open
    private fun openDeepLink(context: Context, pushMessage: GrxPushMessage) {
        val deepLinkUrl = pushMessage.deepLink

        // A null link and a blank link such as "  " both count as missing, so either one starts
        // the app here.
        if (deepLinkUrl == null || deepLinkUrl.isBlank()) {
            openApp(context)
        } else {
            DebugLog.verbose(TAG, "DeepLink exists. Application to handle push open event")
        }
    }

    /**
     * The callback hears about the delivery through onMessageReceived before the event is built.
     * The event carries the title, text, deep link, state params, workflow id and sent time next
     * to the notification id.
     */
    private fun trackDelivered(pushMessage: GrxPushMessage) {
        notifyCallback("NOTI_DELIVERED", pushMessage)
        val event = createEventBuilder("NOTI_DELIVERED", pushMessage.notificationId)
            .putString("title", pushMessage.contentTitle)
            .putString("grx_notificationContent", pushMessage.contentText)
            .putString("url", pushMessage.deepLink)
            .putString("statep", pushMessage.stateParams)
            .putString("grx_workflowId", pushMessage.workflowId)
            .putString("notiSentAt", pushMessage.sentAt)
            .build()
        trackEvent(event)
    }

    /**
     * A permission denial is tracked with only the notification id, and the message callback is
     * not notified.
     */
    private fun trackPermissionDenied(pushMessage: GrxPushMessage) {
        val event = createEventBuilder("NOTI_PERMISSION_DENIED", pushMessage.notificationId).build()
        trackEvent(event)
    }

    private fun trackClosed(pushMessage: GrxPushMessage) {
        notifyCallback("NOTI_CLOSED", pushMessage)
        val event = createEventBuilder("NOTI_CLOSED", pushMessage.notificationId).build()
        trackEvent(event)
    }

    /**
     * The event goes to the tracker before any activity is started, so it is already recorded if
     * the later launch throws.
     */
    private fun trackOpened(context: Context, pushMessage: GrxPushMessage) {
        notifyCallback("NOTI_OPENED", pushMessage)
        val event = createEventBuilder("NOTI_OPENED", pushMessage.notificationId)
            .putString("title", pushMessage.contentTitle)
            .putString("grx_notificationContent", pushMessage.contentText)
            .putString("url", pushMessage.deepLink)
            .putString("statep", pushMessage.stateParams)
            .putString("grx_workflowId", pushMessage.workflowId)
            .putString("notiSentAt", pushMessage.sentAt)
            .build()
        trackEvent(event)
        openDeepLink(context, pushMessage)
    }

    /**
     * The notification is cancelled only when closebutton is exactly "0". For example, "1" or null
     * skips the cancel but still reports the close. After that it behaves like trackClosed: it
     * notifies the callback and tracks NOTI_CLOSED.
     */
    private fun handleStickyClosed(context: Context, pushMessage: GrxPushMessage) {
        if (pushMessage.closebutton != null && pushMessage.closebutton == "0") {
            DebugLog.debug(TAG, "Hello Push")
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A non-null binding id takes precedence over the integer notification id as the key
            // for the cancel.
            if (pushMessage.notificationbindingid != null) {
                notificationManager.cancel(pushMessage.notificationbindingid!!)

            } else {
                notificationManager.cancel(pushMessage.notificationIdInt)
            }
        }
        notifyCallback("NOTI_CLOSED", pushMessage)
        val event = createEventBuilder("NOTI_CLOSED", pushMessage.notificationId).build()
        trackEvent(event)
    }

    private fun logMessage(message: String) {
        DebugLog.verbose(TAG, message)
    }

    /**
     * Delivered maps to onMessageReceived, closed to onMessageDismissed and opened to
     * onMessageDisplayed. Nothing happens when the options or messageCallback are null. The inline
     * `return` leaves only this method, so the caller still tracks its event.
     */
    private fun notifyCallback(action: String, message: GrxPushMessage) {
        pushConfigOptions?.let {
            when (action) {
                "NOTI_DELIVERED" -> {
                    val callback = it.messageCallback ?: return
                    callback.onMessageReceived(message)
                }
                "NOTI_CLOSED" -> {
                    val callback = it.messageCallback ?: return
                    callback.onMessageDismissed(message)
                }
                "NOTI_OPENED" -> {
                    val callback = it.messageCallback ?: return
                    callback.onMessageDisplayed(message)
                }
                else -> DebugLog.verbose(TAG, "")
            }
        }
    }

    /**
     * Returns the builder without calling build() so callers can add fields first. Every event is
     * marked as a background event and carries grx_notificationId, even when that id is null.
     */
    private fun createEventBuilder(eventName: String, notificationId: String?): SeldeLixEvent.Builder {
        return SeldeLixEvent.builder()
            .setEventName(eventName)
            .setBackgroundEvent(true)
            .putString("grx_notificationId", notificationId)
    }

    /**
     * The proxy activity is resolved by its implicit action. If no activity matches, startActivity
     * throws and the catch falls back to the package's launch intent. If there is no launch intent
     * either, the failure is only logged.
     */
    private fun openApp(context: Context) {
        logMessage("Resolving activity for ${context.packageName}")
        val packageName = context.packageName
        try {
            startProxyActivity(context)
        } catch (e: Exception) {
            logMessage("Proxy activity not found for: $packageName")
            logMessage("Checking launcher activity for: $packageName")
            val launcherActivity = context.packageManager?.getLaunchIntentForPackage(packageName)
            launcherActivity?.also { startLauncherActivity(context, it) } ?: kotlin.run {
                DebugLog.verbose(TAG, "Launcher activity not found for: $packageName")
                DebugLog.verbose(TAG, "Launcher activity not found")
            }
        }
    }

    private fun startLauncherActivity(context: Context, launcherActivity: Intent) {
        DebugLog.verbose(TAG, "Starting launcher activity")
        // makeRestartActivityTask builds a main-launcher intent for the component with NEW_TASK
        // and CLEAR_TASK set, so the app's task restarts at its launcher activity.
        val intent = Intent.makeRestartActivityTask(launcherActivity.component)
        context.startActivity(intent)
    }

    private fun startProxyActivity(context: Context) {
        DebugLog.verbose(TAG, "Starting proxy activity")
        val openIntent = Intent("com.seldelix.library.NOTIFICATION_ACTIVITY")
        // NEW_TASK is needed because the context here need not be an Activity, and starting an
        // activity from a non-Activity context without this flag throws.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(openIntent)
    }

    private fun trackEvent(seldeLixEvent: SeldeLixEvent) {
        DebugLog.verbose(TAG, "Tracking event: "+seldeLixEvent.eventName+" ")
        tracker.trackEvent(seldeLixEvent)
    }

    /**
     * Unknown or null actions are logged and ignored. For example,
     * "com.seldelix.library.NOTIFICATION_OPENED" leads to onMessageDisplayed, then a NOTI_OPENED
     * event, then an app launch if the push has no deep link.
     */
    fun handleAction(context: Context, grxPushMessage: GrxPushMessage, action: String?) {
        DebugLog.verbose(TAG, "Processing push action :$action")

        when (action) {
            "com.seldelix.library.STICKY_NOTIFICATION_CLOSED" -> {
                handleStickyClosed(context, grxPushMessage)
            }
            "com.seldelix.library.NOTIFICATION_DELIVERED" -> {
                trackDelivered(grxPushMessage)
            }
            "com.seldelix.library.NOTIFICATION_OPENED" -> {
                trackOpened(context, grxPushMessage)
            }
            "com.seldelix.library.NOTIFICATION_CLOSED" -> {
                trackClosed(grxPushMessage)
            }
            "com.seldelix.library.NOTIFICATION_PERMISSION_DENIED" -> {
                trackPermissionDenied(grxPushMessage)
            }
            else -> {
                // ignore
            }
        }
    }

    companion object {
        private const val TAG = "SeldeLixPush"
    }
}
