package gateway

import app.callback.PlaybackCallbacks
import app.pushconfig.PushConfigOptions
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's side of the SeldeLix push and engagement SDK (implemented by
 * app.priravan.SeldeLixGatewayImpl): the push configuration and token, incoming push messages, the
 * user's push opt-in and the notification permission.
 */
interface GrowthRxGateway {
    fun sendPermissionGrantedEvent()

    fun handleRemoteMessage(remoteMessage: RemoteMessage)

    fun setPushEnabled(value: Boolean)

    fun requestNotificationPermission(listener: PlaybackCallbacks, redirectToSetting: Boolean)

    fun sendPermissionDeniedEvent()

    fun getUserId(): String

    fun registerPushConfig(pushConfigOptions: PushConfigOptions)

    fun onTokenRefresh(token: String)
}
