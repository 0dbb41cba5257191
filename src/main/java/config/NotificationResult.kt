package config

import androidx.core.app.NotificationCompat
import com.seldelix.gatewayimpl.notifications.entities.GrxNotificationResultType

/**
 * What a notification builder made of a push: OK with the builder to post, or CANCEL when
 * nothing is to be shown. The builder may be null when the notification is posted elsewhere.
 */
data class NotificationResult(
    val resultType: GrxNotificationResultType,
    val notificationData: NotificationCompat.Builder?
)
