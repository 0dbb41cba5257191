package app.pushconfig

import com.seldelix.library.notifications.h_2
import com.seldelix.library.notifications.z_2

/**
 * Groups the icon resource ids, builder provider, actions listener and opt-out flag for push
 * setup.
 */
data class PushConfigOptions(
  val smallIconId: Int,
  val largeIconId: Int,
  val notificationBuilderProvider: h_2,
  val notificationActionsListener: z_2,
  val isUserOptOut: Boolean
)
