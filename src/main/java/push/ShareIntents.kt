package push

import android.content.Context
import android.content.Intent
import com.seldelix.library.notifications.GrxPushButtonActionReceiver
import com.seldelix.library.notifications.entities.PushShareData

/**
 * The intent of a notification's share button: GrxPushButtonActionReceiver takes it and
 * PushShareReceiver opens the share chooser with the "data" extra.
 */
object ShareIntents {
    const val ACTION_SHARE = "com.seldelix.library.NOTIFICATION_ACTION_SHARE"

    @JvmStatic
    fun create(context: Context, shareData: PushShareData): Intent =
        Intent(context, GrxPushButtonActionReceiver::class.java)
            .setAction(ACTION_SHARE)
            .putExtra("data", shareData)
}
