package app.di.factory

import android.content.Context
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.library.notifications.z_2

class PushEventListener(private val context: Context) : z_2 {

    override fun b(grxPushMessage: GrxPushMessage) {
        println("FCM notification action delivered ")
    }

    override fun d(grxPushMessage: GrxPushMessage) {
        println("FCM notification action opened with deepLink: ${grxPushMessage.deepLink} ")
        // This is the only override here that acts. It starts an activity from the listener's
        // context, which is why DeepLinkLauncher adds NEW_TASK.
        DeepLinkLauncher.launchDeepLink(context, grxPushMessage)
    }

    override fun e(grxPushMessage: GrxPushMessage) {
        println("FCM notification closed ")
    }

    /**
     * The rich message overrides below are left empty, so those events cause no action.
     */
    override fun c(grxPushMessage: GrxRichPushMessage) {
    }

    override fun f(grxPushMessage: GrxRichPushMessage) {
    }

    override fun h(grxPushMessage: GrxRichPushMessage) {
    }

    override fun i(isPlaying: Boolean, grxPushMessage: GrxRichPushMessage) {
    }

    override fun a(index: Int, grxPushMessage: GrxRichPushMessage) {
    }

    override fun g(index: Int, grxPushMessage: GrxRichPushMessage) {
    }
}
