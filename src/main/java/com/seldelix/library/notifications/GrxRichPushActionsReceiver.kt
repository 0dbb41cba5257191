/*
 * Receives rich push action broadcasts and parses the "message" string extra. Only when the result
 * is a GrxRichPushMessage does it ask SeldeLix for the tracker of that message's project. The
 * tracker callback builds a RichPushNotificationHandler from the tracker and the project's rich
 * config options and lets it handle the original intent. A null context or intent, or any other
 * parsed type, is ignored.
 */
package com.seldelix.library.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging.DebugLog
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.library.SeldeLix
import config.RichPushConfigOptions
import notification.push.PushMessageParser
import notification.push.RichPushNotificationHandler

class GrxRichPushActionsReceiver : BroadcastReceiver() {

  override fun onReceive(context: Context?, intent: Intent?) {
    DebugLog.verbose("SeldeLixPush", "Rich Push action Received")
    if (context != null && intent != null) {
      handleIntent(context, intent)
    }
  }

  private fun handleIntent(
    context: Context,
    intent: Intent
  ) {
    DebugLog.verbose("SeldeLixPush", "Handling Push intent")
    val messageString = intent.getStringExtra("message")
    val parser = PushMessageParser()
    val parsedMessage = parser.parse(messageString)
    when {
      parsedMessage is GrxRichPushMessage -> executeAction(context, parsedMessage, intent)
    }
  }


  private fun executeAction(
    context: Context,
    message: GrxRichPushMessage,
    intent: Intent
  ) {
    // The action runs inside the callback, so nothing is handled until a tracker is delivered.
    // resolveAction may pass null options to the handler.
    SeldeLix.getTracker(message.projectId, object : TrackerCallback {
      override fun setTracker(tracker: SeldeLixTracker) {
        val handler = RichPushNotificationHandler(tracker, resolveAction(message))
        handler.handleAction(context, message, intent)
      }
    })
  }

  private fun resolveAction(message: GrxRichPushMessage): RichPushConfigOptions? {
    return SeldeLix.grxPushProcessor.getRichConfigOptions(message.projectId)
  }

}
