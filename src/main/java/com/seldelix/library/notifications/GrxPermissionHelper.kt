/*
 * Decides whether and how to ask the user for notification permission, and reports each step to a
 * PermissionResultListener and an event tracker. On each process start on Android 13 and later it
 * asks the interactor for popup config. showPermissionPopup then picks between a native request,
 * the app's settings screen or a custom PermissionPopupDialog, whose buttons come back through
 * PermissionPopupCallbacks. PreferenceGateway holds the shared state: whether the rationale was
 * shown, the last popup time and the last popup action, which together gate repeats. setUserId
 * must run before loadTracker and before the first ON_START, or no tracker is created and no
 * config is fetched.
 */
package com.seldelix.library.notifications

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import gateway.PreferenceGateway
import dialog.PermissionPopupDialog
import com.seldelix.entity.notifications.response.NotificationPopupResponse
import com.seldelix.library.SeldeLix
import com.selsara.ProxyInappActivity
import utils.Logger
import listener.NotificationActionListener
import listener.PermissionResultListener
import listener.PopupActionListener
import analytics.EventTracker
import interactor.PermissionPopupInteractor
import callback.TrackerCallback
import api.PermissionApiData
import event.GrowthRxEvent
import com.ixvevel.etimes.common.utils.DisposableOnNextObserver
import io.reactivex.Scheduler

class GrxPermissionHelper(
    private val preferenceGateway: PreferenceGateway,
    private val permissionPopupInteractor: PermissionPopupInteractor,
    private val backgroundThreadScheduler: Scheduler,
    private val appContext: Context,
) : LifecycleObserver {
    /**
     * Stays null until the callback in loadTracker fires; every trackEvent call goes through ?. so
     * events sent before then are silently dropped.
     */
    private var eventTracker: EventTracker? = null
    private var userId: String? = null

    // True when the rationale was shown before and the system no longer offers it, i.e. the permission is blocked.
    private fun checkPermissionRationale(shouldShowPopup: Boolean): Boolean {
        // Read before the flag may be set below, so the first call that sees the rationale offered
        // still returns false.
        val wasShown = preferenceGateway.isPermissionRationaleShown()
        if (!wasShown && shouldShowPopup) {
            preferenceGateway.setPermissionRationaleShown(true)
        }
        // Trace: rationale offered gives false; not offered but the flag was stored earlier gives
        // true, read as blocked; not offered and never stored, as on a first request, gives false.
        return when {
            shouldShowPopup -> false
            wasShown -> true
            else -> false
        }
    }

    private fun showNotificationSettings(
        context: Context,
        permissionResultListener: PermissionResultListener?,
    ) {
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // API 26 and later read the package from the app-package extra, while older releases
            // read app_package and app_uid, so those two are set there instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(intent)
            permissionResultListener?.onSettingsOpened()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun shouldShowPopup(popupResponse: NotificationPopupResponse): Boolean {
        val laterTime = popupResponse.laterTime?.time?.toLong()
        Logger.debug(TAG, "later time is $laterTime")
        val repeatTime = popupResponse.repeatTime?.time?.toLong()
        Logger.debug(TAG, "repeat time is${repeatTime}")
        val lastDismissedTimeInMillis = preferenceGateway.getPopupShownTime()
        // Later and repeat values are read as seconds. Example: stored time 1_000_000 ms and
        // laterTime 3600 give 3600 * 1000 + 1_000_000 = 4_600_000 ms, the earliest clock time at
        // which a Later answer lets the popup show again; a missing value counts as 0.
        val laterTimeInMillis = (laterTime ?: 0L) * 1000L + lastDismissedTimeInMillis
        val repeatTimeInMillis = (repeatTime ?: 0L) * 1000L + lastDismissedTimeInMillis
        val lastAction = preferenceGateway.getPopupAction()
        // && binds tighter than ||, so there are three alternatives: nothing stored yet (-1), last
        // action Later with its wait elapsed, or last action No_Action or empty with the repeat
        // wait elapsed. Any other stored action keeps the popup hidden.
        return lastDismissedTimeInMillis == -1L ||
                lastAction.equals("Later",
                    true) &&
                laterTimeInMillis != -1L && laterTimeInMillis <= System.currentTimeMillis() ||
                (lastAction.equals("No_Action",
                    ignoreCase = true) ||
                        lastAction == "") &&
                repeatTimeInMillis != -1L && repeatTimeInMillis <= System.currentTimeMillis()
    }


    fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Does nothing while no user id is set; the tracker arrives asynchronously and replaces any
     * earlier one.
     */
    fun loadTracker(sdkKey: String) {
        userId?.let {
            SeldeLix.getTracker(
                it, sdkKey,
                object : TrackerCallback {
                    override fun onTrackerCreated(tracker: EventTracker) {
                        eventTracker = tracker
                    }
                }
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun getPermissionPopupConfig() {
        Logger.debug(TAG, "App in foreground")
        // Only API 33 and later have the runtime POST_NOTIFICATIONS permission, so older releases
        // skip the fetch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //CALL API ONLY WHEN IT IS ANDROID 33+
            permissionPopupInteractor.observeConfigUpdate().subscribeOn(backgroundThreadScheduler).subscribe(object :
                DisposableOnNextObserver<Boolean>() {
                // dispose after the first value makes this observer one-shot; a fresh one is
                // attached on every ON_START.
                override fun onNext(t: Boolean) {
                    getPopupState()
                    dispose()

                }

            })
            userId?.let {
                permissionPopupInteractor.fetchPopupConfig(it)
            }
        }
    }

    fun getPermissionData(): PermissionApiData? {
        return permissionPopupInteractor.getPermissionApiData()
    }

    fun getPopupState(): PermissionPopupState? {
        return null
    }

    fun isNotificationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Reports granted if notifications are already on; otherwise it opens the native dialog or the
     * settings screen, or calls onPermissionBlocked, depending on the stored rationale state and
     * openSettings.
     */
    fun requestNotificationPermission(
        activity: Activity,
        permissionResultListener: PermissionResultListener?,
        requestCode: Int,
        openSettings: Boolean
    ) {
        // Tests whether notifications are enabled, not the permission itself, so this early return
        // applies on every API level.
        if (NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            permissionResultListener?.onPermissionGranted()
            return
        }
        // Below API 33 this is always true here, because the early return above already handled
        // the enabled case; such devices go to settings or onPermissionBlocked.
        val shownNativeDialog = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkPermissionRationale(activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
        } else {
            (!(NotificationManagerCompat.from(appContext).areNotificationsEnabled()))
        }
        if (shownNativeDialog) {
            if (openSettings) {
                showNotificationSettings(context = activity,
                    permissionResultListener = permissionResultListener)
            } else {
                permissionResultListener?.onPermissionBlocked()
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionResultListener?.onNativePopupShown()
                activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    requestCode)
            } else {
                showNotificationSettings(context = activity,
                    permissionResultListener = permissionResultListener)
            }
        }
    }

    fun onPopupStateChanged(permissionPopupState: PermissionPopupState) {

    }

    /**
     * Does nothing while a ProxyInappActivity instance is running, so repeated calls while it is
     * open start nothing new.
     */
    fun showNotificationProxy(
        callbackSettings: NotificationActionListener,
        redirectToSettings: Boolean,
    ) {
        if (!ProxyInappActivity.isRunning()) {
            val intent = Intent(appContext, ProxyInappActivity::class.java)
            intent.putExtra("redirect_to_settings", redirectToSettings)
            intent.putExtra("action", "noti_permission")
            // The listener and gateway go through static setters, since the Intent carries only
            // the redirect flag and the action string.
            ProxyInappActivity.setNotificationActionListener(callbackSettings)
            ProxyInappActivity.setPreferenceGateway(preferenceGateway)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext.startActivity(intent)
        }
    }

    /**
     * Logs each dialog button as a tracker event; close and later are also forwarded to the
     * interactor, while allow only logs.
     */
    private class PermissionPopupCallbacks(
        permissionResultListener: PermissionResultListener?,
        private val grxPermissionHelper: GrxPermissionHelper,
    ) :
        PopupActionListener {


        override fun onCloseClicked() {
            val grxEvent: GrowthRxEvent =
                GrowthRxEvent.builder()
                    .setEventName("CUSTOM_CLOSE")
                    .build()
            grxPermissionHelper.eventTracker?.trackEvent(grxEvent)
            grxPermissionHelper.permissionPopupInteractor.onPopupClosed()
        }

        override fun onAllowClicked() {
            //allow
            val grxEvent: GrowthRxEvent =
                GrowthRxEvent.builder()
                    .setEventName("CUSTOM_ALLOW")
                    .build()
            grxPermissionHelper.eventTracker?.trackEvent(grxEvent)
        }

        override fun onPopupDisplayed() {
        }

        override fun onLaterClicked() {
            val grxEvent: GrowthRxEvent =
                GrowthRxEvent.builder()
                    .setEventName("CUSTOM_LATER")
                    .build()
            grxPermissionHelper.eventTracker?.trackEvent(grxEvent)
            grxPermissionHelper.permissionPopupInteractor.onPopupLater()
        }

    }

    fun sendNativeBlockEvent() {
        val grxEvent: GrowthRxEvent =
            GrowthRxEvent.builder()
                .setEventName("NATIVE_BLOCK")
                .build()
        eventTracker?.trackEvent(grxEvent)
    }

    fun sendNativeAllowEvent() {
        val grxEvent: GrowthRxEvent =
            GrowthRxEvent.builder()
                .setEventName("NATIVE_ALLOW")
                .build()
        eventTracker?.trackEvent(grxEvent)
    }

    fun showPermissionPopup(
        activity: Activity,
        permissionResultListener: PermissionResultListener?,
        requestCode: Int,
        permissionApiData: PermissionApiData,
        popupTheme: Int,
        openSettings: Boolean
    ) {
        // Also stores the rationale flag the first time the system offers it, which changes the
        // result of later calls.
        val hasBeenDismissedBefore = checkPermissionRationale(
            activity.shouldShowRequestPermissionRationale(
                Manifest.permission.POST_NOTIFICATIONS
            )
        )
        // The blocked callback does not end the method; the code below still runs and may open
        // settings or the custom popup.
        if (hasBeenDismissedBefore) {
            permissionResultListener?.onPermissionBlocked()
        }
        val popupResponse = permissionPopupInteractor.getPopupResponse(permissionApiData)
        if (popupResponse == null) {
            permissionResultListener?.onPopupResponseUnavailable()
            // With no custom popup response, the not-blocked state goes straight to the native
            // request. The blocked state opens settings only when openSettings is true; otherwise
            // it ends after onPermissionBlocked.
            if (!hasBeenDismissedBefore) {
                permissionResultListener?.onNativePopupShown()
                activity.requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    requestCode
                )
            } else if (openSettings) {
                showNotificationSettings(
                    activity,
                    permissionResultListener
                )
            }
        } else {
            val condition = shouldShowPopup(popupResponse)
            if (condition) {
                val shouldShouldCustomPopup = popupResponse.showCustomPopup
                // Only an explicit false skips the popup; null is treated like true.
                if (shouldShouldCustomPopup == false) {
                    return
                } else {
                    // Stored before the dialog opens; shouldShowPopup measures the next later and
                    // repeat waits from this time.
                    preferenceGateway.setPopupShownTime(System.currentTimeMillis())
                    val grxEvent: GrowthRxEvent =
                        GrowthRxEvent.builder()
                            .setEventName("CUSTOM_SHOW")
                            .build()
                    permissionResultListener?.onCustomPopupShown()
                    eventTracker?.trackEvent(grxEvent)
                    // The callbacks hold this helper so dialog buttons can reach its tracker and
                    // interactor.
                    val permissionPopupDialog = PermissionPopupDialog(
                        activity,
                        requestCode,
                        popupTheme,
                        popupResponse,
                        hasBeenDismissedBefore,
                        PermissionPopupCallbacks(permissionResultListener, this),
                    )
                    permissionPopupDialog.show()
                }
            } else {
                Logger.debug(TAG, "Popup not shown, popup repeat time not elapsed")
            }

        }
    }

    /**
     * Setting null later keeps any tracker already loaded but stops future config fetches.
     */
    fun setUserId(userId: String?) {
        this.userId = userId
    }

    companion object {
        private const val TAG = "NotificationPermission"
    }
}
