/*
 * Starts SplashActivity from a push message in a fresh task, passing the message's deep link as an
 * extra under a notification-source action, with an empty string when the message has none.
 */
package app.di.factory

import android.content.Context
import android.content.Intent
import com.seldelix.entity.notifications.GrxPushMessage
import com.ixvevel.etimes.common.activities.SplashActivity

class DeepLinkLauncher {

    companion object {
        fun launchDeepLink(context: Context, grxPushMessage: GrxPushMessage) {
            val deepLinkValue = grxPushMessage.deepLink ?: ""
            val intent = Intent(context, SplashActivity::class.java)
            intent.action = "seldelix_source_notification"
            intent.putExtra("seldeLix_deeplink_value", deepLinkValue)
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK,
            // which the next line adds; together they replace whatever the app's task already
            // held.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
