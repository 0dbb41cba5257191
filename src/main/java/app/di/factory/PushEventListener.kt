/*
 * Receives push message callbacks and acts only when a message is reported as displayed: it then
 * logs the deep link and hands the message to DeepLinkLauncher, which starts the splash activity
 * with the context given at construction. Receipt and dismissal only print a line. Every
 * rich-notification callback has an empty body, so button, playback and cancellation events have
 * no effect here.
 */
package app.di.factory

import android.content.Context
import com.seldelix.entity.notifications.GrxPushMessage
import com.seldelix.entity.notifications.GrxRichPushMessage
import com.seldelix.library.notifications.PushMessageCallback
import com.seldelix.library.notifications.RichNotificationCallback

class PushEventListener(private val context: Context) : PushMessageCallback, RichNotificationCallback {

    override fun onMessageReceived(grxPushMessage: GrxPushMessage) {
        println("FCM notification action delivered ")
    }

    override fun onMessageDisplayed(grxPushMessage: GrxPushMessage) {
        println("FCM notification action opened with deepLink: ${grxPushMessage.deepLink} ")
        DeepLinkLauncher.launchDeepLink(context, grxPushMessage)
    }

    override fun onMessageDismissed(grxPushMessage: GrxPushMessage) {
        println("FCM notification closed ")
    }

    override fun onOpened(grxPushMessage: GrxRichPushMessage) {
    }

    override fun onDismissed(grxPushMessage: GrxRichPushMessage) {
    }

    override fun onCancelled(grxPushMessage: GrxRichPushMessage) {
    }

    override fun onPlaybackStateChanged(isPlaying: Boolean, grxPushMessage: GrxRichPushMessage) {
    }

    override fun onButtonClicked(index: Int, grxPushMessage: GrxRichPushMessage) {
    }

    override fun onButtonAction(index: Int, grxPushMessage: GrxRichPushMessage) {
    }
}
