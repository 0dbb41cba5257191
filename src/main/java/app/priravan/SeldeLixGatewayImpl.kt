/*
 * Adapts an external push and tracking SDK to GrowthRxGateway through its static calls. The init
 * block runs setup in order: it initializes the SDK, sets the GDPR flag from the app's push
 * setting, registers push options, clears in-app notifications, turns debug logging off, and
 * requests a tracker asynchronously. The callback stores the tracker, copies its user id to
 * Crashlytics, and starts it. Methods that read the tracker return an empty id or do nothing until
 * that callback has run. Most other overrides forward straight to the SDK.
 */
package app.priravan

import android.content.Context
import app.callback.PlaybackCallbacks
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.seldelix.library.SeldeLix
import com.ixvevel.etimes.R
import com.ixvevel.etimes.common.application.ETimesApplication
import com.ixvevel.etimes.common.utils.PreferenceUtil
import app.seldelix.FirstAppOpenEvent
import gateway.GrowthRxGateway
import app.push.options.PushConfigOptions as PushConfig
import app.logging.DebugLog
import app.di.factory.PushEventListener
import app.di.factory.PushNotificationBuilder
import app.pushconfig.PushConfigOptions
import app.tracker.SeldeLixTracker
import app.tracking.TrackerCallback

class SeldeLixGatewayImpl(
    private val context: Context,
    private val grxNotificationProvider: PushNotificationBuilder,
    private val seldeLixPushActionsListener: PushEventListener
) : GrowthRxGateway {

    /**
     * Null until the SDK's tracker callback fires, so every use goes through a safe call.
     */
    private var tracker: SeldeLixTracker? = null

    init {
        // Initialization with its second argument left at the default
        SeldeLix.initialize(context)
        // Starts from the application's push-enabled setting. setPushEnabled updates it later.
        SeldeLix.setGdprCompliant(ETimesApplication.getInstance().isPushEnabled())
        registerPushConfig(createPushConfigOptions())
        SeldeLix.registerInAppNotifications(null)
        setDebuggable(false)
        // The tracker is looked up by the push key string resource and arrives through the
        // callback, possibly after the constructor has returned.
        SeldeLix.getTracker(
            context.resources.getString(R.string.growth_rx_push_key),
            object : TrackerCallback {
                override fun setTracker(seldeLixTracker: SeldeLixTracker) {
                    // Must be assigned before setCrashlyticsUserId, because getUserId reads this
                    // field.
                    tracker = seldeLixTracker
                    setCrashlyticsUserId()
                    refreshTracker()
                }
            }
        )
    }

    /**
     * Always builds options with isUserOptOut false, using the two notification drawables plus the
     * injected builder and listener.
     */
    private fun createPushConfigOptions(): PushConfigOptions {
        return PushConfigOptions(
            R.drawable.ic_toi_notification, R.drawable.notification_icon,
            grxNotificationProvider,
            seldeLixPushActionsListener,
            isUserOptOut = false
        )
    }

    /**
     * Copies the app-side options into the SDK's own PushConfigOptions class, imported under the
     * alias PushConfig, and passes true as the next constructor argument.
     */
    private fun PushConfigOptions.toPushConfig(): PushConfig {
        // The last constructor argument is left at its default
        return PushConfig(
            smallIconId, largeIconId,
            notificationBuilderProvider, notificationActionsListener, isUserOptOut,
            true
        )
    }

    /**
     * Any exception from Crashlytics is caught and printed, so it does not escape the tracker
     * callback.
     */
    private fun setCrashlyticsUserId() {
        try {
            println("SeldeLix: Setting UserId on Crashlytics")
            val userId = getUserId()
            FirebaseCrashlytics.getInstance().apply {
                setUserId(userId)
                setCustomKey("SeldeLix_UserId", userId)
            }
            println("SeldeLix: Setting UserId on Crashlytics Success")
        } catch (e: Exception) {
            println("SeldeLix: Setting UserId on Crashlytics Failed")
            e.printStackTrace()
        }
    }

    private fun refreshTracker() {
        tracker?.startTracker()
    }

    override fun sendPermissionGrantedEvent() {
        SeldeLix.sendPermissionGrantedEvent()
    }

    override fun handleRemoteMessage(remoteMessage: RemoteMessage) {
        SeldeLix.processFirebasePush(remoteMessage)
    }

    override fun setPushEnabled(value: Boolean) {
        SeldeLix.setGdprCompliant(value)
    }

    override fun requestNotificationPermission(listener: PlaybackCallbacks, redirectToSetting: Boolean) {
        SeldeLix.requestOSNotificationPermission(listener, redirectToSetting)
    }

    override fun sendPermissionDeniedEvent() {
        SeldeLix.sendPermissionDeniedEvent()
    }

    override fun getUserId(): String {
        // Gives an empty string before the tracker arrives or when the tracker returns null.
        return tracker?.getUserId().orEmpty()
    }

    /**
     * Sends the same push key as getTracker, null as the second argument, and the options
     * converted by toPushConfig.
     */
    override fun registerPushConfig(pushConfigOptions: PushConfigOptions) {
        // Registration with its last argument left at the default
        SeldeLix.registerPushConfiguration(
            context.resources.getString(R.string.growth_rx_push_key),
            null,
            pushConfigOptions.toPushConfig()
        )
    }

    override fun onTokenRefresh(token: String) {
        // Every token is forwarded to the SDK, whether or not the dedupe below runs.
        SeldeLix.handleFirebaseToken(token)
        // The user is deduped only once, with the first token seen
        if (!PreferenceUtil.getBoolean(context, "IS_SELDELIX_USER_DEDUPED", false)) {
            // The flag is stored before trackPushToken. If the tracker is still null at that
            // point, the flag ends up set without any dedupe being sent.
            PreferenceUtil.putBoolean(context, "IS_SELDELIX_USER_DEDUPED", true)
            trackPushToken(token)
        }
    }

    /**
     * Sets the global DebugLog switch. The init block passes false.
     */
    fun setDebuggable(isDebuggable: Boolean) {
        DebugLog.enabled = isDebuggable
    }

    /**
     * Sends a first-app-open event carrying the token as the FCM id. It does nothing while the
     * tracker is null.
     */
    private fun trackPushToken(token: String) {
        tracker?.dedupeUser(
            FirstAppOpenEvent.builder().setFcmId(token).build()
        )
    }
}
