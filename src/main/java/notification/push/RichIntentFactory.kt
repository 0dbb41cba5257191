package notification.push

import android.content.Context
import android.content.Intent
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.library.notifications.BaseBroadcastReceiver

/**
 * The broadcasts of a shown rich push, both read by BaseBroadcastReceiver with the message in the
 * "message" extra: delivery (the NOTIFICATION_DELIVERED action) and removal (the "delete" event).
 */
object RichIntentFactory {

    fun createPushIntent(context: Context, message: GrxRichPushMessage): Intent =
        Intent(context, BaseBroadcastReceiver::class.java)
            .setAction(PushIntents.ACTION_DELIVERED)
            .putExtra("message", message)

    fun createIntent(context: Context, message: GrxRichPushMessage): Intent =
        Intent(context, BaseBroadcastReceiver::class.java)
            .putExtra("message", message)
            .putExtra("event", "delete")
}
