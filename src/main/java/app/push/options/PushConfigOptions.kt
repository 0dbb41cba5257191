package app.push.options

import com.seldelix.library.notifications.NotificationBuilder
import com.seldelix.library.notifications.PushMessageCallback

/**
 * Plain-push settings registered with the SDK per project (the app hands them in as its
 * PushConfig): the icons and accent colour of the notifications, an optional builder that replaces
 * the library's own, the callback told of deliveries, opens and dismissals, whether the user has
 * opted out, and whether registering asks for the notification permission (Android 13 and later).
 */
data class PushConfigOptions(
    val smallIconId: Int,
    val largeIconId: Int,
    private val notificationBuilder: NotificationBuilder? = null,
    val messageCallback: PushMessageCallback? = null,
    private val userOptedOut: Boolean = false,
    val askNotificationPermission: Boolean? = null,
    val accentColor: Int? = null
) {
    fun getNotificationBuilder(): NotificationBuilder? = notificationBuilder

    fun isUserOptedOut(): Boolean = userOptedOut
}
