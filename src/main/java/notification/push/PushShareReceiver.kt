/*
 * Handles the share button of a notification. It reads PushShareData from the intent's "data"
 * extra, removes that notification from the tray, and opens the system chooser with the share
 * text.
 */
package notification.push

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.seldelix.gatewayimpl.StringResources
import com.seldelix.library.notifications.entities.PushShareData

class PushShareReceiver {
    companion object {
        @JvmStatic
        fun handleShareIntent(context: Context, intent: Intent) {
            // Any action other than the share action is ignored.
            when (intent.action) {
                "com.seldelix.library.NOTIFICATION_ACTION_SHARE" -> {
                    shareContent(context, intent.getParcelableExtra("data"))
                }
            }
        }

        private fun shareContent(context: Context, shareData: PushShareData?) {

            // Nothing happens when the extra is missing or cannot be read as PushShareData.
            shareData?.let {
                cancelNotification(context, it.notificationId)
                val shareIntent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "${it.shareMessage} with Url ${it.shareUrl}")
                val chooser = Intent.createChooser(shareIntent, context.getString(StringResources.shareTitle))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
            }
        }

        private fun cancelNotification(context: Context, notificationId: Int) {
            NotificationManagerCompat.from(context)
                .cancel(notificationId)
        }
    }
}
