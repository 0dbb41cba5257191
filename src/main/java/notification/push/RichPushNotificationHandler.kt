/*
 * Handles rich-push actions. Delivered, opened and closed intents notify
 * RichPushConfigOptions.richMessageCallback where a matching method exists, then track a
 * background event carrying only the notification id. An open also starts the rich viewer activity
 * with the message and any tapped item or button index, then launches the app when the push has no
 * deep link. Button presses and play/pause toggles are only forwarded to the callback, and no
 * event is tracked for them.
 */
package notification.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import config.RichPushConfigOptions
import app.seldelix.SeldeLixEvent
import app.logging.DebugLog
import app.tracker.SeldeLixTracker
import com.seldelix.entity.notifications.GrxRichPushMessage

class RichPushNotificationHandler(private val tracker: SeldeLixTracker,private val pushConfigOptions: RichPushConfigOptions?) {

    /**
     * The viewer is found by its implicit action and receives the message under "data".
     */
    private fun openRichActivity(context: Context, rxPush: GrxRichPushMessage, intent: Intent) {
        val bundle : Bundle? = intent.extras
        DebugLog.debug(TAG, "Bundle->: $bundle")
        val viewerIntent = Intent()
        viewerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        viewerIntent.action = "seldelix.intent.action.GRX_SDK_VIEW"
        viewerIntent.putExtra("data", rxPush)
        // Indexes are copied only when the source intent has them. An absent index stays absent in
        // the viewer intent instead of becoming 0.
        if (intent.hasExtra("index")) {
            viewerIntent.putExtra("index", intent.getIntExtra("index", 0))
        }
        if (intent.hasExtra("buttonIndex")) {
            viewerIntent.putExtra("buttonIndex", intent.getIntExtra("buttonIndex", 0))
        }
        DebugLog.debug(TAG, "Bundle-: ${viewerIntent.extras}")

        context.startActivity(viewerIntent)

        val deepLinkUrl = rxPush.deepLink
        // This runs after the viewer has started, so an open without a deep link starts both the
        // viewer and the app.
        if (deepLinkUrl == null || deepLinkUrl.isBlank()) {
            openApp(context)
        } else {
            DebugLog.verbose(TAG, "DeepLink exists. Application to handle push open event")
        }
    }

    /**
     * Delivery is tracked, but the callback has no method for it.
     */
    private fun trackDelivered(rxPush: GrxRichPushMessage, intent: Intent) {
        notifyListener("NOTI_DELIVERED", intent, rxPush)
        val event = buildEvent("NOTI_DELIVERED", rxPush.notificationId)
        trackEvent(event)
    }

    private fun trackClosed(rxPush: GrxRichPushMessage, intent: Intent) {
        notifyListener("NOTI_CLOSED", intent, rxPush)
        val event = buildEvent("NOTI_CLOSED", rxPush.notificationId)
        trackEvent(event)
    }

    private fun trackOpened(context: Context, rxPush: GrxRichPushMessage, intent: Intent) {
        notifyListener("NOTI_OPENED", intent, rxPush)
        val event = buildEvent("NOTI_OPENED", rxPush.notificationId)
        trackEvent(event)
        openRichActivity(context, rxPush, intent)
    }

    private fun logMessage(message: String) {
        DebugLog.verbose(TAG, message)
    }

    /**
     * Opened maps to onOpened and closed maps to onCancelled. Nothing happens when the options or
     * richMessageCallback are null.
     */
    private fun notifyListener(action: String, intent: Intent, rxPush: GrxRichPushMessage) {
        pushConfigOptions?.let {
            when (action) {
                "NOTI_OPENED" -> {
                    it.richMessageCallback?.onOpened(rxPush)
                }
                "NOTI_CLOSED" -> {
                    it.richMessageCallback?.onCancelled(rxPush)
                }
                "NOTI_DELIVERED" -> {
                    // RichNotificationCallback has no callback for a delivery.
                }
                else -> DebugLog.verbose(TAG, "")
            }
        }
    }


    /**
     * Builds the event at once because rich events carry no fields beyond the notification id.
     */
    private fun buildEvent(eventName: String, notificationId: String?): SeldeLixEvent {
        return SeldeLixEvent.builder()
            .setEventName(eventName)
            .setBackgroundEvent(true)
            .putString("grx_notificationId", notificationId)
            .build()
    }

    /**
     * The proxy activity is tried first. If it cannot be started, the package's launch intent is
     * used. If neither exists, the failure is only logged.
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
        // The launcher intent is rebuilt with NEW_TASK and CLEAR_TASK, so the app's task restarts
        // at its launcher activity.
        val intent = Intent.makeRestartActivityTask(launcherActivity.component)

        context.startActivity(intent)
    }

    private fun startProxyActivity(context: Context) {
        DebugLog.verbose(TAG, "Starting proxy activity")
        val openIntent = Intent("com.seldelix.library.NOTIFICATION_ACTIVITY")
        // NEW_TASK allows the start from a non-Activity context.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(openIntent)
    }

    private fun trackEvent(seldeLixEvent: SeldeLixEvent) {
        DebugLog.verbose(TAG, "Tracking event: "+seldeLixEvent.eventName+" ")
        tracker.trackEvent(seldeLixEvent)
    }

    /**
     * intent must not be null, because the `!!` throws otherwise. Actions other than delivered,
     * opened and closed are ignored.
     */
    fun handleAction(context: Context, grxPushMessage: GrxRichPushMessage, intent: Intent?) {
        DebugLog.verbose(TAG,"Processing push action :${intent!!.action}")
        when (intent.action) {
            "com.seldelix.library.NOTIFICATION_DELIVERED" -> trackDelivered(grxPushMessage, intent)
            "com.seldelix.library.NOTIFICATION_OPENED" -> trackOpened(context, grxPushMessage, intent)
            "com.seldelix.library.NOTIFICATION_CLOSED" -> trackClosed(grxPushMessage, intent)
            else -> {
                // ignore
            }
        }
    }

    /**
     * A left click goes to onButtonClicked and a right click goes to onButtonAction, with
     * buttonIndex passed through unchanged. Any other eventType is only logged.
     */
    fun handleButtonClick(eventType: String, buttonIndex: Int, grxRichPushMessage: GrxRichPushMessage) {
        pushConfigOptions?.let {
            when (eventType) {
                "NOTI_LEFT_CLICKED" -> {
                    it.richMessageCallback?.onButtonClicked(buttonIndex, grxRichPushMessage)
                }
                "NOTI_RIGHT_CLICKED" -> {
                    it.richMessageCallback?.onButtonAction(buttonIndex, grxRichPushMessage)
                }
                else -> DebugLog.verbose(TAG, "")
            }
        }
    }

    /**
     * The playPause flag reaches onPlaybackStateChanged unchanged. Event types other than
     * play/pause, or a missing callback, do nothing.
     */
    fun handlePlayPauseClick(eventType: String, playPause: Boolean, grxRichPushMessage: GrxRichPushMessage) {
        pushConfigOptions?.let {
            when (eventType) {
                "NOTI_PLAY_PAUSE_CLICKED" -> {
                    it.richMessageCallback?.onPlaybackStateChanged(playPause, grxRichPushMessage)
                }
                else -> DebugLog.verbose(TAG, "")
            }
        }
    }


    companion object {
        private const val TAG = "SeldeLixPush"
    }
}
