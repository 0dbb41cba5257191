/*
 * Bundles the icon resource ids, notification builder, action callback and user opt-out flag that
 * configure push notifications.
 */
package app.pushconfig

import com.seldelix.library.notifications.NotificationBuilder
import com.seldelix.library.notifications.PushMessageCallback

data class PushConfigOptions(
  val smallIconId: Int,
  val largeIconId: Int,
  val notificationBuilderProvider: NotificationBuilder,
  val notificationActionsListener: PushMessageCallback,
  val isUserOptOut: Boolean
)
