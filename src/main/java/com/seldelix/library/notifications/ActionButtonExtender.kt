/*
 * Adds share buttons to a notification from a push message's action list. Only the first three
 * actions are considered. Each SHARE action becomes PushShareData, then a broadcast PendingIntent,
 * and is attached with the default icon and the share label from the resource gateway. NONE only
 * logs, any other type adds nothing, and an empty list just logs.
 */
package com.seldelix.library.notifications

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import app.analytics.ResourceGateway
import app.logging.DebugLog
import com.seldelix.entity.notifications.GrxPushAction
import com.seldelix.entity.notifications.GrxPushActionButtonType
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.library.IconResources
import com.seldelix.library.notifications.entities.PushShareData
import push.ShareIntents
import kotlin.random.Random

class ActionButtonExtender constructor(
  private val context: Context,
  private val resourceGateway: ResourceGateway
) {

  fun addActionButtons(
    builder: NotificationCompat.Builder,
    grxPushMessage: GrxPushMessage
  ) {
    if (grxPushMessage.actions.isNotEmpty()) {
      grxPushMessage.actions.take(3).forEach {
        addAction(builder, it, grxPushMessage)
      }
    } else {
      DebugLog.verbose("SeldeLix","Push action buttons empty ")
    }
  }

  private fun addAction(builder: NotificationCompat.Builder, it: GrxPushAction, message: GrxPushMessage) {
    when (it.type) {
      GrxPushActionButtonType.SHARE -> {
        val shareData = buildShareData(it, message)
        addShareAction(builder, shareData)
      }
      GrxPushActionButtonType.NONE -> {
        DebugLog.verbose("SeldeLix","Push action button type None")
      }
      else -> {}
    }
  }

  /**
   * A null shareUrl or shareMessage becomes an empty string, so PushShareData always gets non-null
   * text along with the message's notificationIdInt.
   */
  private fun buildShareData(
    action: GrxPushAction,
    message: GrxPushMessage
  ) = PushShareData(
    action.shareUrl ?: "",
    action.shareMessage ?: "",
    message.notificationIdInt
  )

  private fun addShareAction(
    builder: NotificationCompat.Builder,
    shareData: PushShareData
  ) {
    val icon = IconResources.defaultIcon
    val shareActionText = resourceGateway.getTextShare()
    val pendingIntent =createSharePendingIntent(shareData)
    val action =
      NotificationCompat.Action.Builder(icon, shareActionText, pendingIntent).build()
    builder.addAction(action)
  }

  /**
   * A broadcast intent with a random Int request code, so share intents from different
   * notifications are not merged.
   */
  private fun createSharePendingIntent(shareData: PushShareData): PendingIntent {
    val shareIntent = ShareIntents.create(context, shareData)
    val randomGenerator = Random.Default
    // nextInt() draws from the whole Int range, negatives included, so two share intents collide
    // only if both draws match. FLAG_IMMUTABLE means whoever fires the intent cannot fill in or
    // change its contents.
    return PendingIntent.getBroadcast(
      context,
      randomGenerator.nextInt(),
      shareIntent,
      PendingIntent.FLAG_IMMUTABLE
    )
  }

  companion object
}
