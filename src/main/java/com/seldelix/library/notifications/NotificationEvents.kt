/*
 * Records how users interact with rich push notifications (carousel swipes left and right, close,
 * delivery, open and audio play or pause) and passes each interaction to a
 * RichPushNotificationHandler. Every public method writes a debug log line, then asks SeldeLix for
 * the message's project tracker through a TrackerCallback and does its work inside setTracker. The
 * carousel and audio methods first build a background event keyed by the notification id, track
 * it, and then report a click to the handler. The close, delivered and open methods build no
 * event; they set an action on the given intent and let handleAction act on it. The class keeps no
 * state between calls.
 */
package com.seldelix.library.notifications

import android.content.Context
import android.content.Intent
import app.seldelix.SeldeLixEvent
import app.logging.DebugLog
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.library.SeldeLix
import config.RichPushConfigOptions
import notification.push.RichPushNotificationHandler

class NotificationEvents {

    /**
     * Returns the rich config options for the message's project, not a tracker, and the result may
     * be null; it is looked up again each time a callback runs.
     */
    private fun buildTracker(message: GrxRichPushMessage): RichPushConfigOptions? {
        return SeldeLix.grxPushProcessor
            .getRichConfigOptions(message.projectId)
    }

    fun sendCarouselLeftEvent(context: Context, index: Int, intent: Intent, grxRichPushMessage: GrxRichPushMessage) {
        DebugLog.debug("SeldeLixPush", "sendCarouselLeftEvent $index")
        val seldeLixEvent = SeldeLixEvent.builder()
            .setEventName("NOTI_CAROUSEL_LEFT")
            .setBackgroundEvent(true)
            .putString("grx_notificationId", grxRichPushMessage.notificationId)
            .putInt("index", index)
            .build()

        intent.action = "com.seldelix.library.NOTIFICATION_DELIVERED"
        // Inside the callback the swipe event is tracked first, and then the handler gets the same
        // index as a NOTI_LEFT_CLICKED click.
        SeldeLix.getTracker(grxRichPushMessage.projectId, object : TrackerCallback {
            override fun setTracker(tracker: SeldeLixTracker) {
                tracker.trackEvent(seldeLixEvent)
                RichPushNotificationHandler(
                    tracker,
                    buildTracker(grxRichPushMessage)
                ).handleButtonClick("NOTI_LEFT_CLICKED", index, grxRichPushMessage)
            }
        })
    }

    /**
     * Works like the left swipe but uses NOTI_CAROUSEL_RIGHT and NOTI_RIGHT_CLICKED, and leaves
     * the intent's action unchanged.
     */
    fun sendCarouselRightEvent(context: Context, index: Int, intent: Intent, grxRichPushMessage: GrxRichPushMessage) {
        DebugLog.debug("SeldeLixPush", "sendCarouselRightEvent $index")
        val seldeLixEvent = SeldeLixEvent.builder()
            .setEventName("NOTI_CAROUSEL_RIGHT")
            .setBackgroundEvent(true)
            .putString("grx_notificationId", grxRichPushMessage.notificationId)
            .putInt("index", index)
            .build()

        SeldeLix.getTracker(grxRichPushMessage.projectId, object : TrackerCallback {
            override fun setTracker(tracker: SeldeLixTracker) {
                tracker.trackEvent(seldeLixEvent)
                RichPushNotificationHandler(
                    tracker,
                    buildTracker(grxRichPushMessage)
                ).handleButtonClick("NOTI_RIGHT_CLICKED", index, grxRichPushMessage)
            }
        })
    }

    fun sendCloseEvent(context: Context, intent: Intent, grxRichPushMessage: GrxRichPushMessage) {
        DebugLog.debug("SeldeLixPush", "sendCloseEvent")

        // handleAction reads this intent inside the callback, so the action is set before
        // getTracker is called, which covers a callback that runs at once.
        intent.action = "com.seldelix.library.NOTIFICATION_CLOSED"

        SeldeLix.getTracker(grxRichPushMessage.projectId, object : TrackerCallback{
            override fun setTracker(tracker: SeldeLixTracker) {
                RichPushNotificationHandler(tracker, buildTracker(grxRichPushMessage)).handleAction(context, grxRichPushMessage, intent)
            }
        })
    }

    /**
     * Follows the same pattern as sendCloseEvent; the only difference is the intent action handed
     * to handleAction.
     */
    fun sendDeliveredEvent(context: Context, intent: Intent, grxRichPushMessage: GrxRichPushMessage) {
        DebugLog.debug("SeldeLixPush", "sendDeliveredEvent")
        intent.action = "com.seldelix.library.NOTIFICATION_DELIVERED"

        SeldeLix.getTracker(grxRichPushMessage.projectId, object : TrackerCallback{
            override fun setTracker(tracker: SeldeLixTracker) {
                RichPushNotificationHandler(tracker, buildTracker(grxRichPushMessage)).handleAction(context, grxRichPushMessage, intent)
            }
        })
    }

    /**
     * Follows the same pattern again, with the opened action set on the intent.
     */
    fun sendOpenEvent(context: Context, intent: Intent, grxRichPushMessage: GrxRichPushMessage) {
        DebugLog.debug("SeldeLixPush", "sendOpenEvent")

        intent.action = "com.seldelix.library.NOTIFICATION_OPENED"

        SeldeLix.getTracker(grxRichPushMessage.projectId, object : TrackerCallback{
            override fun setTracker(tracker: SeldeLixTracker) {
                RichPushNotificationHandler(tracker, buildTracker(grxRichPushMessage)).handleAction(context, grxRichPushMessage, intent)
            }
        })
    }

    /**
     * The same isPlaying value goes into both the tracked event's playing field and the handler's
     * play/pause click. For example, true is sent as playing=true.
     */
    fun sendPlayPauseEvent(isPlaying: Boolean, grxRichPushMessage: GrxRichPushMessage) {
        DebugLog.debug("SeldeLixPush", "sendPlayPauseEvent: $isPlaying")
        val seldeLixEvent = SeldeLixEvent.builder()
            .setEventName("NOTI_AUDIO")
            .setBackgroundEvent(true)
            .putString("grx_notificationId", grxRichPushMessage.notificationId)
            .putBoolean("playing", isPlaying)
            .build()

        SeldeLix.getTracker(grxRichPushMessage.projectId, object : TrackerCallback {
            override fun setTracker(tracker: SeldeLixTracker) {
                tracker.trackEvent(seldeLixEvent)
                RichPushNotificationHandler(
                    tracker,
                    buildTracker(grxRichPushMessage)
                ).handlePlayPauseClick("NOTI_PLAY_PAUSE_CLICKED", isPlaying, grxRichPushMessage)
            }
        })
    }


}
