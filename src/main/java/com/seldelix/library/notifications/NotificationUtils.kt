/*
 * Static helpers for notifications: resolving the app's display name, creating notification
 * channels on Android O and later, and wiring up to three action buttons in a rich notification's
 * RemoteViews. Each button opens RichNotificationProxyActivity with the message, an "open" event
 * and the button's index through an immutable PendingIntent. A message with no channel id, or with
 * the default id itself, falls back to the shared default channel.
 */
package com.seldelix.library.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.entity.notifications.response.Action_Buttons
import resources.ViewIds
import java.util.Random
import java.util.UUID

open class NotificationUtils {

  companion object {

    @JvmStatic
    fun getAppName(context: Context): String {
      val applicationInfo = context.applicationInfo
      val stringId = applicationInfo.labelRes
      return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
        stringId
      )
    }

    fun setActionButtons(
      context: Context,
      grxRichPushMessage: GrxRichPushMessage,
      remoteViews: RemoteViews,
      rateData: List<Action_Buttons>?
    ) {
      // A null or empty list sets no click handlers, and buttons beyond the third are ignored.
      // Each of the three views gets the intent for its own list index.
      if (rateData != null && rateData.isNotEmpty()) {
        if (rateData.size > 0) {
          remoteViews.setOnClickPendingIntent(
            ViewIds.actionButtonOne,
            createPendingIntent(context, grxRichPushMessage, rateData, 0)
          )
        }
        if (rateData.size > 1) {
          remoteViews.setOnClickPendingIntent(
            ViewIds.actionButtonTwo,
            createPendingIntent(context, grxRichPushMessage, rateData, 1)
          )
        }
        if (rateData.size > 2) {
          remoteViews.setOnClickPendingIntent(
            ViewIds.actionButtonThree,
            createPendingIntent(context, grxRichPushMessage, rateData, 2)
          )
        }
      }
    }

    /**
     * Does nothing below O. A missing channelName falls back to the channel id as the visible
     * name. Creating a channel whose id already exists does not add a second channel.
     */
    @JvmStatic
    fun createChannel(grxPushMessage: GrxRichPushMessage, notificationManager: NotificationManager) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The default id is routed to createDefaultChannel, so that channel always gets the fixed
        // name seldelixNotifications.
        if (grxPushMessage.channelId.isEmpty() ||
          grxPushMessage.channelId == "com.seldelix.library.notifications"
        ) {
          createDefaultChannel(notificationManager)
          return
        }
        var channelName = if (!TextUtils.isEmpty(grxPushMessage.channelName)) {
          grxPushMessage.channelName
        } else {
          grxPushMessage.channelId
        }
        val channel = NotificationChannel(
          grxPushMessage.channelId,
          channelName,
          NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)
      }
    }

    fun createDefaultChannel(notificationManager: NotificationManager) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
          "com.seldelix.library.notifications",
          "seldelixNotifications",
          NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)
      }
    }

    /**
     * Extras are not part of PendingIntent matching, so each button's intent gets a unique action
     * and a random request code in 0..9999. Matching an existing intent would return it with its
     * old buttonIndex.
     */
    private fun createPendingIntent(
      context: Context,
      message: GrxRichPushMessage,
      rateData: List<Action_Buttons>?,
      index: Int
    ): PendingIntent {
      val proxyActivityIntent = Intent(context, RichNotificationProxyActivity::class.java)
      // Uses the same "message" and "event" keys that BaseBroadcastReceiver reads.
      proxyActivityIntent.putExtra("message", message)
      proxyActivityIntent.putExtra("event", "open")
      proxyActivityIntent.putExtra("buttonIndex", index)
      proxyActivityIntent.action = UUID.randomUUID().toString()
      return PendingIntent.getActivity(
        context,
        Random().nextInt(10000),
        proxyActivityIntent,
        PendingIntent.FLAG_IMMUTABLE
      )
    }
  }
}
