package config

import com.seldelix.library.notifications.PushEventFactory
import com.seldelix.library.notifications.RichNotificationCallback

/**
 * Rich-push settings registered per project: the icons and accent colour of the notifications,
 * an optional builder that replaces the library's own, the listener told of opens, dismissals and
 * button taps, and whether the user has opted out of rich pushes.
 */
data class RichPushConfigOptions(
    val smallIconId: Int,
    val largeIconId: Int,
    val accentColor: Int,
    val notificationProvider: PushEventFactory? = null,
    val richMessageCallback: RichNotificationCallback? = null,
    private val userOptedOut: Boolean = false
) {
    fun isUserOptedOut(): Boolean = userOptedOut
}
