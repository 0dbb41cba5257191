package notification.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.library.notifications.GrxPushActionsReceiver
import com.seldelix.library.notifications.GrxRichPushActionsReceiver
import com.seldelix.library.notifications.RichNotificationProxyActivity

/**
 * The intents of a shown push: each carries the message as JSON in the "message" extra and one of
 * the SDK's actions, which GrxPushActionsReceiver (plain) or GrxRichPushActionsReceiver (rich)
 * hands to the push handlers. Taps go through RichNotificationProxyActivity, which passes them on
 * to the same receiver; their data is the message's id, so each notification gets its own
 * PendingIntent (Android does not compare extras).
 */
object PushIntents {
    const val ACTION_DELIVERED = "com.seldelix.library.NOTIFICATION_DELIVERED"
    const val ACTION_OPENED = "com.seldelix.library.NOTIFICATION_OPENED"
    const val ACTION_CLOSED = "com.seldelix.library.NOTIFICATION_CLOSED"
    const val ACTION_STICKY_CLOSED = "com.seldelix.library.STICKY_NOTIFICATION_CLOSED"
    const val ACTION_PERMISSION_DENIED = "com.seldelix.library.NOTIFICATION_PERMISSION_DENIED"

    private fun broadcast(context: Context, message: GrxPushMessage?, action: String): Intent =
        Intent(context, GrxPushActionsReceiver::class.java)
            .setAction(action)
            .putExtra("message", message?.let { PushMessageParser.write(it) })

    private fun activity(context: Context, message: GrxPushMessage, action: String): Intent =
        Intent(context, RichNotificationProxyActivity::class.java)
            .setAction(action)
            .setData(Uri.fromParts("seldelix", message.notificationId, null))
            .putExtra("message", PushMessageParser.write(message))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun contentActivityIntent(context: Context, message: GrxPushMessage): Intent =
        activity(context, message, ACTION_OPENED)

    fun contentBroadcastIntent(context: Context, message: GrxPushMessage): Intent =
        broadcast(context, message, ACTION_CLOSED)

    fun closeActivityIntent(context: Context, message: GrxPushMessage): Intent =
        activity(context, message, ACTION_STICKY_CLOSED)

    fun closeBroadcastIntent(context: Context, message: GrxPushMessage): Intent =
        broadcast(context, message, ACTION_STICKY_CLOSED)

    fun sendBroadcastIntent(context: Context, message: GrxPushMessage): Intent =
        broadcast(context, message, ACTION_DELIVERED)

    fun permissionDeniedBroadcastIntent(context: Context, message: GrxPushMessage?): Intent =
        broadcast(context, message, ACTION_PERMISSION_DENIED)

    fun richPermissionDeniedBroadcastIntent(context: Context, message: GrxRichPushMessage?): Intent =
        Intent(context, GrxRichPushActionsReceiver::class.java)
            .setAction(ACTION_PERMISSION_DENIED)
            .putExtra("message", message?.let { PushMessageParser.write(it) })
}
