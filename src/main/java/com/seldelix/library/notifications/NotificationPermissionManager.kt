/*
 * Runs the notification permission flow: asking natively, showing a configurable pre-permission
 * dialog, or sending the user to system settings. Each outcome is reported through
 * PermissionCallbacks and tracker events. When registered on the process lifecycle, each
 * foreground start on Android 13 and later listens once to the interactor's permission subject and
 * sends a permission update for the sub-domain. Preferences hold the shared state: whether a
 * rationale was ever offered, when the dialog was last shown, and the last dialog action. Set
 * subDomainId before initTracker, because the tracker is fetched only for a known sub-domain and
 * events are dropped until it arrives.
 */
package com.seldelix.library.notifications

import app.tracker.SeldeLixTracker
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import callback.PermissionCallbacks
import app.callback.PlaybackCallbacks
import callback.PopupListener
import com.seldelix.entity.notifications.response.NotificationPopupResponse
import com.seldelix.interactor.PermissionPopupInteractor
import com.seldelix.library.SeldeLix
import com.selsara.ProxyInappActivity
import app.theme.NotificationPermissionDialog
import app.seldelix.SeldeLixEvent
import app.analytics.ExtendedSessionPreferences
import app.logging.DebugLog
import app.model.detail.NetworkResponse2
import app.rx.observers.StubObserver
import io.reactivex.Scheduler
import app.tracking.TrackerCallback

class NotificationPermissionManager(
    private val preferenceGateway: ExtendedSessionPreferences,
    private val permissionPopupInteractor: PermissionPopupInteractor,
    private val backgroundThreadScheduler: Scheduler,
    private val appContext: Context,
) : LifecycleObserver {
    var subDomainId: String? = null
    /**
     * Stays null until the tracker callback fires, so every trackEvent call before that does
     * nothing.
     */
    private var tracker: SeldeLixTracker? = null
    fun registerLifecycleObserver() {
        // Needed for getPermissionPopupConfig to run, which then fires on each ON_START of the
        // whole process rather than of a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun initTracker(domainId: String?) {
        // Does nothing while subDomainId is null.
        subDomainId?.let {
            SeldeLix.getTrackerForSubDomain(it, domainId, object : TrackerCallback {
                override fun setTracker(seldeLixTracker: SeldeLixTracker) {
                    tracker = seldeLixTracker
                }
            })
        }
    }

    fun getPopupApiData(): NetworkResponse2 {
        return permissionPopupInteractor.fetchPermissionResponse()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun getPermissionPopupConfig() {
        DebugLog.debug("NotificationPermission", "App in foreground")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The observer disposes itself after its first value, so each foreground start handles
            // one emission.
            permissionPopupInteractor.getPermissionSubject()
                .observeOn(backgroundThreadScheduler)
                .subscribe(object : StubObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        getPopupHandler()
                        dispose()
                    }
                })
            // Sent right after subscribing, and only when a sub-domain is set.
            subDomainId?.let { permissionPopupInteractor.sendPermissionUpdate(it) }
        }
    }

    fun onPopupResult(it: NotificationMarker?) {
    }

    fun getPopupHandler(): NotificationMarker? {
        return null
    }

    fun isNotificationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestNotificationPermission(
        activity: Activity,
        listener: PermissionCallbacks?,
        requestCode: Int,
        redirectToSettings: Boolean,
    ) {
        // Enabled notifications end the call at once with onAlreadyGranted, at any API level.
        if (NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            listener?.onAlreadyGranted()
            return
        }
        val isPermissionDenied =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Reached only after the check above found notifications disabled, so below API 33
                // this is true and the user is sent to settings or told the rationale was shown.
                !NotificationManagerCompat.from(appContext).areNotificationsEnabled()
            } else {
                val showPopup =
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
                // On API 33+, "denied" means no rationale is offered and the rationale flag is set in
                // preferences.
                checkPermissionRationale(showPopup)
            }
        // A denied permission is not asked for natively, so only the settings screen or the
        // rationale callback is left.
        if (isPermissionDenied) {
            if (!redirectToSettings) {
                listener?.onRationaleShown()
            } else {
                openNotificationSettings(activity, listener)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                listener?.onPermissionRequested()
                activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
            } else {
                openNotificationSettings(activity, listener)
            }
        }
    }

    fun showPermissionPopup(
        activity: Activity,
        listener: PermissionCallbacks?,
        requestCode: Int,
        apiData: NetworkResponse2,
        customLayoutId: Int,
        redirectToSettings: Boolean,
    ) {
        // The rationale check also records in preferences that a rationale was offered, which
        // later turns a missing rationale into a denial.
        val showPopup =
            activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
        val isPermissionDenied = checkPermissionRationale(showPopup)
        // onRationaleShown fires here for a denied permission even when the dialog is shown
        // afterwards.
        if (isPermissionDenied) {
            listener?.onRationaleShown()
        }
        val parsedResponse = permissionPopupInteractor.parsePermissionResponse(apiData)
        // With no usable popup config the dialog is skipped. The native request runs when the
        // permission is not denied; otherwise settings open only if redirectToSettings is set.
        if (parsedResponse == null) {
            listener?.onPopupUnavailable()
            if (!isPermissionDenied) {
                listener?.onPermissionRequested()
                activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), requestCode)
            } else if (redirectToSettings) {
                openNotificationSettings(activity, listener)
            }
            return
        }
        if (shouldShowPopup(parsedResponse)) {
            // An explicit false hides the dialog silently with no callback, while null counts as
            // enabled.
            if (parsedResponse.enabled == false) {
                return
            }
            // Saving the show time before the dialog appears restarts the intervals that
            // shouldShowPopup measures from.
            preferenceGateway.notificationPromptShowTime = System.currentTimeMillis()
            val event = SeldeLixEvent.builder()
                .setEventName("CUSTOM_SHOW")
                .build()
            listener?.onPopupShown()
            tracker?.trackEvent(event)
            val notificationPermissionDialog = NotificationPermissionDialog(
                activity = activity,
                requestCode = requestCode,
                layoutId = customLayoutId,
                popupResponse = parsedResponse,
                permissionDenied = isPermissionDenied,
                listener = object : PopupListener {
                    override fun onShown() {
                    }

                    override fun onAllow() {
                        val event = SeldeLixEvent.builder()
                            .setEventName("CUSTOM_ALLOW")
                            .build()
                        tracker?.trackEvent(event)
                    }

                    override fun onLater() {
                        val event = SeldeLixEvent.builder()
                            .setEventName("CUSTOM_LATER")
                            .build()
                        tracker?.trackEvent(event)
                        permissionPopupInteractor.recordLaterAction()
                    }

                    override fun onClose() {
                        val event = SeldeLixEvent.builder()
                            .setEventName("CUSTOM_CLOSE")
                            .build()
                        tracker?.trackEvent(event)
                        permissionPopupInteractor.recordNoAction()
                    }
                })
            notificationPermissionDialog.show()
        } else {
            DebugLog.debug("NotificationPermission", "Popup not shown, popup repeat time not elapsed")
        }
    }

    /**
     * Returns true only when no rationale is offered now but one was offered before. On a first
     * ask, false and false give false. After one refusal the rationale flag is stored and false is
     * returned. Once the system stops offering the rationale, the result is true.
     */
    private fun checkPermissionRationale(showRational: Boolean): Boolean {
        val rationaleShownBefore = preferenceGateway.showNotificationRationale
        if (!rationaleShownBefore && showRational) {
            preferenceGateway.showNotificationRationale = true
        }
        return !showRational && rationaleShownBefore
    }

    /**
     * Prompt repeat values are in seconds and are added to promptShowTime in ms. Example: start
     * 1_000_000, laterPromptRepeat 3600 gives 4_600_000. A null value adds 0, so the popup is due
     * at once.
     */
    private fun shouldShowPopup(parsedResponse: NotificationPopupResponse): Boolean {
        val laterTime = parsedResponse.laterPromptRepeat
        val repeatTIme = parsedResponse.promptRepeat
        val laterPressTime = laterTime?.value?.toLong()
        DebugLog.debug("NotificationPermission", "later time is " + laterPressTime)
        val repeatPressTime = repeatTIme?.value?.toLong()
        DebugLog.debug("NotificationPermission", "repeat time is" + repeatPressTime)
        val promptShowTime = preferenceGateway.notificationPromptShowTime
        val laterTimeMillis =
            promptShowTime + (laterTime?.value?.toLong()?.times(1000) ?: 0)
        val repeatTimeMillis =
            promptShowTime + (repeatTIme?.value?.toLong()?.times(1000) ?: 0)
        // The dialog is due when it was never shown, or when the last action was Later and the
        // later interval has passed, or when it was No_Action or empty and the repeat interval has
        // passed. Any other saved action keeps it hidden.
        val lastAction = preferenceGateway.notificationAction
        // -1 marks a time that was never saved
        return promptShowTime == -1L || (lastAction.equals("Later", true)
                && laterTimeMillis != -1L && laterTimeMillis <= System.currentTimeMillis()) ||
                ((lastAction.equals("No_Action", true) || lastAction == "") && repeatTimeMillis != -1L && repeatTimeMillis <= System.currentTimeMillis()
                        )
    }


    private fun openNotificationSettings(
        context: Context,
        listener: PermissionCallbacks?,
    ) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                // Before Android 8.0 the settings screen is opened with a raw action string and
                // app_package and app_uid extras instead of the Settings constants.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(intent)
            listener?.onSettingsOpened()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun launchPermissionProxyActivity(
        listener: PlaybackCallbacks,
        redirectToSettings: Boolean,
    ) {
        // Does nothing while the proxy activity is already showing, so repeated calls do not stack
        // screens.
        if (!ProxyInappActivity.isShowing()) {
            val pageIntent = Intent(appContext, ProxyInappActivity::class.java)
            pageIntent.putExtra("redirect_to_settings", redirectToSettings)
            pageIntent.putExtra("action", "noti_permission")
            // The listener and the preference store are handed to the proxy activity statically
            // before it is started.
            ProxyInappActivity.setPermissionListener(listener)
            ProxyInappActivity.setPermissionStore(preferenceGateway)
            pageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext.startActivity(pageIntent)
        }
    }

    /**
     * Native dialog outcomes are only tracked as events here, and no preference is changed.
     */
    fun sendNativeBlockEvent() {
        val event =
            SeldeLixEvent.builder().setEventName("NATIVE_BLOCK").build()
        tracker?.trackEvent(event)
    }

    fun sendNativeAllowEvent() {
        val event =
            SeldeLixEvent.builder().setEventName("NATIVE_ALLOW").build()
        tracker?.trackEvent(event)
    }
}
