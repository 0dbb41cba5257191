/*
 * Turns a push message into a NotificationResult for the push library. The rich and basic entry
 * points both go through buildResult, which cancels messages whose content text is blank and
 * otherwise builds a styled notification. The styled path sets text, colour and icons, then lets
 * RichNotificationStyler replace the views. That step can block for several seconds while a big
 * picture downloads. Last come the channel or priority and a per-notification group. On Android O
 * and above, every build also registers the high-importance channel before using its id.
 */
package app.di.factory

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.gatewayimpl.notifications.entities.GrxNotificationResultType
import com.seldelix.library.notifications.NotificationBuilder
import com.ixvevel.etimes.common.utils.toHtmlSpanned
import config.NotificationResult

class PushNotificationBuilder(
    private val context: Context,
    private val styleExtender: RichNotificationStyler
) : NotificationBuilder {

    private fun buildNotification(grxPushMessage: GrxPushMessage): NotificationCompat.Builder {
        // The builder starts with the message's own channel id; on O and above, setChannelId below
        // replaces it with the app's high-importance channel.
        val builder = NotificationCompat.Builder(context, grxPushMessage.channelId)
            .setAutoCancel(true)
            .setContentText(grxPushMessage.contentTitle.toHtmlSpanned())
            .setColor(ContextCompat.getColor(context, com.ixvevel.etimes.common.R.color.colorPrimary))
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, com.ixvevel.etimes.common.R.drawable.pushnotification_large_icon))
            .setSmallIcon(com.ixvevel.etimes.common.R.drawable.pushnotification_icon)
            .setDefaults(-1)
        // Styling runs after the large icon is set, so a downloaded big picture can replace the
        // resource icon.
        styleExtender.applyStyle(builder, grxPushMessage)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(createNotificationChannel())
        } else {
            builder.setPriority(0)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The group key is the numeric notification id, so each notification forms its own
            // group.
            builder.setGroup(grxPushMessage.notificationIdInt.toString())
            builder.setGroupAlertBehavior(0)
        }

        return builder
    }

    private fun buildResult(grxPushMessage: GrxPushMessage): NotificationResult {
        return if (grxPushMessage.hasEmptyContent()) {
            // A cancelled result still carries a builder, but a bare one with no content or style,
            // and no channel is created on this path.
            NotificationResult(
                GrxNotificationResultType.RESULT_CANCEL,
                NotificationCompat.Builder(context, grxPushMessage.channelId)
            )
        } else {
            NotificationResult(
                GrxNotificationResultType.RESULT_OK,
                buildNotification(grxPushMessage)
            )
        }
    }

    private fun GrxPushMessage.hasEmptyContent(): Boolean {
        return contentText.isNullOrBlank()
    }

    @SuppressLint("NewApi")
    private fun createNotificationChannel(): String {
        // The id of the channel.
        val channelId: String =
            context.getString(com.ixvevel.etimes.common.R.string.default_high_importance_notification_channel_id)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The user-visible name of the channel.
        val name: CharSequence =
            context.getString(com.ixvevel.etimes.common.R.string.default_high_importance_notification_channel_name)
        // The user-visible description of the channel.
        val description: String =
            context.getString(com.ixvevel.etimes.common.R.string.default_high_importance_notification_channel_description)
        val importance = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
        // Configure the notification channel.
        importance.description = description
        // Creating a channel whose id already exists does not change its importance, so repeating
        // this on every build keeps the existing channel's importance as it is.
        notificationManager.createNotificationChannel(importance)
        return channelId
    }

    override fun buildRichNotification(grxPushMessage: GrxPushMessage): NotificationResult {
        return buildResult(grxPushMessage)
    }

    override fun buildBasicNotification(grxPushMessage: GrxPushMessage): NotificationResult {
        return buildResult(grxPushMessage)
    }
}
