/*
 * Receives push-notification action broadcasts: the intent's "message" extra is parsed, and only a
 * GrxPushMessage is handled. For that message a tracker is requested by project ID. Once the
 * callback supplies it, a PushNotificationHandler built from the tracker and the project's config
 * options handles the intent's action. A null context or intent is ignored.
 */
package com.seldelix.library.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.library.SeldeLix
import app.push.options.PushConfigOptions
import app.logging.DebugLog
import notification.push.PushMessageParser
import notification.push.PushNotificationHandler
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback

class GrxPushActionsReceiver : BroadcastReceiver() {

    /**
     * A null result is passed to the handler unchanged.
     */
    private fun dispatcherFor(message: GrxPushMessage): PushConfigOptions? {
        return SeldeLix.grxPushProcessor.getConfigOptions(message.projectId)
    }
    override fun onReceive(context: Context?, intent: Intent?) {
        DebugLog.debug("SeldeLixPush", "Push action Received")
        if (context != null && intent != null) {
            handlePushIntent(context, intent)
        }
    }

    private fun handlePushIntent(context: Context, intent: Intent) {
        DebugLog.debug("SeldeLixPush", "Handling Push intent")
        val message = intent.getStringExtra("message")
        val pushMessage = PushMessageParser().parse(message)
        // Parsed results of any other type are dropped without notice.
        if (pushMessage is GrxPushMessage) {
            dispatchPush(context, pushMessage, intent)
        }

    }

    private fun dispatchPush(context: Context, grxPushMessage: GrxPushMessage, intent: Intent) {
        // Handling happens only inside the callback, so nothing is dispatched if the tracker is
        // never delivered.
        registerTracker(grxPushMessage.projectId, object : TrackerCallback {
            override fun setTracker(tracker: SeldeLixTracker) {
                Log.d("GrxInitSdkOptimization", "onTrackerCreated: mTracker set")
                val pushNotificationHandler = PushNotificationHandler(tracker,
                    dispatcherFor(grxPushMessage))
                pushNotificationHandler.handleAction(context, grxPushMessage, intent.action)
            }
        })
    }

    private fun registerTracker(projectId: String, trackerCallback: TrackerCallback) {
        // Exceptions from getTracker are printed and not rethrown, so such a failure does not
        // escape onReceive.
        try {
            SeldeLix.getTracker(projectId = projectId, callback = trackerCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
