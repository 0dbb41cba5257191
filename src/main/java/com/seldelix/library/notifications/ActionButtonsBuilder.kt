/*
 * Turns the actions of a rich push message into notification buttons on a
 * NotificationCompat.Builder. addActionButtons walks at most three actions, and only share actions
 * become buttons. Each share button is built from the action's share URL and message plus the
 * notification id. Its label comes from the resource gateway, and tapping it fires a broadcast
 * PendingIntent made by ShareIntents.
 */
package com.seldelix.library.notifications

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.seldelix.entity.notifications.GrxPushAction
import com.seldelix.entity.notifications.GrxPushActionButtonType
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.library.IconResources
import com.seldelix.library.notifications.entities.PushShareData
import app.analytics.ResourceGateway
import push.ShareIntents
import app.logging.DebugLog
import kotlin.random.Random

class ActionButtonsBuilder constructor(
    private val context: Context,
    private val resourceGateway: ResourceGateway
) {

    companion object {
        private const val SELDELIX = "SeldeLix"
    }

    private fun buildShareData(
        pushAction: GrxPushAction,
        pushMessage: GrxRichPushMessage
    ): PushShareData {
        // Null share URL or message become empty strings, so the share intent always gets non-null
        // text, and the notification id ties the share back to the shown notification.
        return PushShareData(
            pushAction.shareUrl ?: "",
            pushAction.shareMessage ?: "",
            pushMessage.notificationIdInt
        )
    }

    fun addActionButtons(builder: NotificationCompat.Builder, grxPushMessage: GrxRichPushMessage) {
        if (grxPushMessage.actions.isNotEmpty()) {
            // Only the first three actions are used, and an action of another type still takes one
            // of those three slots without adding a button.
            grxPushMessage.actions.take(3).forEach { pushAction ->
                addActionButton(
                    builder,
                    pushAction,
                    grxPushMessage
                )
            }
        } else {
            DebugLog.verbose(SELDELIX, "Push action buttons empty ")
        }
    }

    private fun addActionButton(
        builder: NotificationCompat.Builder,
        pushAction: GrxPushAction,
        pushMessage: GrxRichPushMessage
    ) {
        when (pushAction.type) {
            GrxPushActionButtonType.SHARE -> {
                val shareData = buildShareData(pushAction, pushMessage)
                addShareAction(builder, shareData)
            }
            GrxPushActionButtonType.NONE -> {
                DebugLog.verbose(SELDELIX, "Push action button type None")
            }
            else -> {
            }
        }
    }

    private fun addShareAction(builder: NotificationCompat.Builder, shareData: PushShareData) {
        val title = resourceGateway.getTextShare()
        val action = NotificationCompat.Action.Builder(IconResources.defaultIcon, title, createShareIntent(shareData)).build()
        builder.addAction(action)
    }

    private fun createShareIntent(shareData: PushShareData): PendingIntent {
        val intent = ShareIntents.create(context, shareData)
        // A random request code keeps each share PendingIntent distinct, so one made for another
        // notification with an equal intent is not reused or overwritten.
        return PendingIntent.getBroadcast(
            context,
            Random.Default.nextInt(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }
}
