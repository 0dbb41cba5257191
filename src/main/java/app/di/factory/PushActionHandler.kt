package app.di.factory

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.ixvevel.etimes.feature.notification.seldelix.SeldeLixPushShareData

/**
 * Runs a push notification's button action delivered by SeldeLixPushButtonActionReceiver. The share
 * action closes the notification and offers the story's link to the apps that can share text.
 */
class PushActionHandler {

    fun handleAction(context: Context, intent: Intent) {
        if (intent.action != ACTION_SHARE) return
        val data = intent.getParcelableExtra<SeldeLixPushShareData>("data") ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(data.notificationId)
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, data.shareUrl)
        val chooser = Intent.createChooser(send, null)
        chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(chooser)
    }

    private companion object {
        const val ACTION_SHARE = "com.ixvevel.etimes.feature.notification.seldelix_PUSH_ACTION_SHARE"
    }
}
