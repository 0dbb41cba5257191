/*
 * Shows in-app campaigns and runs the notification permission prompt inside a single activity with
 * no enter or exit animation. Callers configure it through the companion setters before starting
 * it, because onCreate reads that static state instead of intent extras. The "action" extra picks
 * the path. "noti_permission" runs the permission flow and reports each outcome to the
 * PlaybackCallbacks listener. Any other value shows a popup dialog, an HTML interstitial or a
 * banner, chosen by the stored type. finish clears the callback, listener and store, so they must
 * be set again before each launch.
 */
package com.selsara

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.analytics.ExtendedSessionPreferences
import app.callback.InAppNotificationListener
import app.callback.PlaybackCallbacks
import app.callback.ResultCallback
import inapp.InAppEvent
import app.logging.DebugLog
import app.theme.InappHtmlView
import theme.R

class ProxyInappActivity : AppCompatActivity() {
    private var view: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.debug("Seldelix", "Inapp Proxy activity started")
        setContentView(R.layout.activity_proxy_inapp)
        overridePendingTransition(0, 0)
        val action = intent.getStringExtra("action")
        // Any other action, including a missing one, falls through to the campaign display path
        // below.
        if (action != null && action.equals("noti_permission", ignoreCase = true)) {
            // Before Android 13, POST_NOTIFICATIONS is not a runtime permission. The activity
            // finishes without calling any listener method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (permissionListener != null) {
                        permissionListener!!.onAlreadyGranted()
                    }
                    finish()
                } else {
                    val showRequestPermissionRationale = shouldShowRequestPermissionRationale(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    // A true result means the system dialog is not shown. The prompt counts as
                    // skipped, and the user is optionally sent to the app's notification settings
                    // instead.
                    if (handlePermissionRationale(showRequestPermissionRationale)) {
                        if (permissionListener != null) {
                            permissionListener!!.onPromptSkipped()
                        }
                        if (intent.getBooleanExtra("redirect_to_settings", false)) {
                            openNotificationSettings(this)
                        }
                        finish()
                    } else {
                        if (permissionListener != null) {
                            permissionListener!!.onPermissionRequested()
                        }
                        // The result arrives in onRequestPermissionsResult, which finishes the
                        // activity. Until then the activity stays open.
                        requestPermissions(
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            permissionRequestCode
                        )
                    }
                }
            } else {
                finish()
            }
        } else {
            // The type is compared ignoring case. The default empty type, or any unknown value,
            // takes the banner branch, which requires campaign to be non-null.
            if (type.equals("Popup", ignoreCase = true)) {
                PopupInappDialog(this, campaign, layoutId, typeface, null, callback).show()
                findViewById<RelativeLayout>(R.id.proxy_root).setBackgroundColor(Color.parseColor("#90000000"))
                // Popup, HTML and banner all set showing to true. Only dismiss and finish set it
                // back to false.
                showing = true
            } else if (type.equals("HTML", ignoreCase = true)) {
                showing = true
                showInterstitial()
            } else {
                showBanner(campaign!!, layoutId, typeface, null)
                findViewById<RelativeLayout>(R.id.proxy_root).setBackgroundColor(Color.parseColor("#90000000"))
            }
        }
    }

    private fun showInterstitial() {
        // With no campaign set, nothing is inflated and the activity stays open.
        val event = campaign ?: return
        view = layoutInflater.inflate(
            R.layout.inapp_interstitial, findViewById<ViewGroup>(
                R.id.inapp_container
            ), true
        )
        if (view == null) return

        // Center the inflated view in the parent
        val rl = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        rl.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<RelativeLayout>(R.id.proxy_root).addView(view, rl)
        val notification = event.notification
        if (notification != null) {
            val layoutType = notification.payload
            // A payload of "full", in any case, shows the full-screen web view. Any other payload,
            // or a null notification, uses the half interstitial below. Each branch hides the
            // other layout's web view and close icon.
            if (layoutType != null && layoutType.equals("full", ignoreCase = true)) {
                val rootView = view ?: return
                view!!.findViewById<WebView>(R.id.half_interstitial).visibility =
                    View.GONE
                view!!.findViewById<ImageView>(R.id.close_half_interstitial).visibility =
                    View.GONE
                val inappHtml: InappHtmlView = InappHtmlView(callback, null)
                val webView = view!!.findViewById<WebView>(R.id.full_Interstitial)
                val closeIcon =
                    view!!.findViewById<ImageView>(R.id.close_full_interstitial)
                inappHtml.setupWebview(rootView, webView, closeIcon, event, this)
                // NOTI_DELIVERED is reported only after the web view is set up, and only if a
                // callback is registered.
                val nonNullCallback = callback ?: return
                nonNullCallback.onResult("NOTI_DELIVERED", event)
                return
            }
        }
        val rootView = view ?: return
        view!!.findViewById<WebView>(R.id.full_Interstitial).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.close_full_interstitial).visibility =
            View.GONE
        val inappHtml: InappHtmlView = InappHtmlView(callback, null)
        val webView = view!!.findViewById<WebView>(R.id.half_interstitial)
        val closeIcon = view!!.findViewById<ImageView>(R.id.close_half_interstitial)
        inappHtml.setupWebview(rootView, webView, closeIcon, event, this)
        if (callback != null) {
            callback!!.onResult("NOTI_DELIVERED", event)
        }
    }

    /**
     * Decides whether to skip the system prompt, using a stored flag and the platform's rationale
     * hint. First denial: the hint is true and the flag is false, so the flag is set to true and
     * false is returned, so the prompt is shown again. Later: the hint is false and the flag is
     * true, so true is returned and the prompt is skipped. The platform also gives false on the
     * very first request, but the flag is still false then, so the prompt is shown.
     */
    private fun handlePermissionRationale(shouldShowRequestPermissionRationale: Boolean): Boolean {
        // The permission store must have been set to a non-null value first, or the non-null
        // assertion throws.
        val isEnabled = permissionStore?.showNotificationRationale!!
        if (!isEnabled && shouldShowRequestPermissionRationale) {
            permissionStore?.showNotificationRationale = true
        }
        return !shouldShowRequestPermissionRationale && isEnabled
    }

    private fun openNotificationSettings(context: Context) {
        try {
            val intent = Intent()
            // Both branches use the same settings action. Android 8 and later read the package
            // from the provider extra, while older versions read the app_package and app_uid
            // extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }

            // onSettingsOpened fires only if startActivity did not throw. A failure is printed and
            // otherwise ignored.
            context.startActivity(intent)
            if (permissionListener != null) {
                permissionListener!!.onSettingsOpened()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showBanner(
        campaign: InAppEvent,
        resLayoutId: Int,
        typeface: Typeface?,
        seldeLixBannerListener: InAppNotificationListener?
    ) {
        // The banner listener passed in here is always null from onCreate. Only the shared result
        // callback reaches the fragment.
        ChangeNumberFragment(this, campaign, resLayoutId, typeface, seldeLixBannerListener, callback).show()
        showing = true
    }

    /**
     * Removes the inflated interstitial view before finishing. Calling finish directly skips the
     * removal but still resets the shared state.
     */
    fun dismiss() {
        findViewById<RelativeLayout>(R.id.proxy_root).removeView(view)
        showing = false
        finish()
    }

    /**
     * Resets the static state so that a later launch does not reuse this run's listeners.
     * Campaign, layout id, typeface and type are not cleared and carry over to the next launch.
     */
    override fun finish() {
        super.finish()
        // Called after super.finish so the exit, like the entry in onCreate, plays no transition
        // animation.
        overridePendingTransition(0, 0)
        showing = false
        callback = null
        permissionListener = null
        permissionStore = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionListener != null) {
                    permissionListener!!.onPermissionGranted()
                }
                DebugLog.debug("NotificationPermission", "onRequestPermissionsResult: Permission Granted")
            } else {
                if (permissionListener != null) {
                    permissionListener!!.onPermissionDenied()
                }
                DebugLog.debug("NotificationPermission", "onRequestPermissionsResult: Permission Denied")
            }
            // Every result for this request code ends the activity, granted or denied.
            finish()
        }
    }

    /**
     * Static configuration shared between the code that launches the activity and each new
     * activity instance. Only one set of values exists, so overlapping launches overwrite each
     * other's settings.
     */
    companion object {
        private var showing: Boolean = false
        private var callback: ResultCallback? = null
        private var campaign: InAppEvent? = null
        private var layoutId = 0
        private var typeface: Typeface? = null
        private var permissionListener: PlaybackCallbacks? = null
        private var permissionStore: ExtendedSessionPreferences? = null
        private var type = ""
        /**
         * The same constant is passed to requestPermissions and checked in
         * onRequestPermissionsResult to match the result to this request.
         */
        private const val permissionRequestCode = 114

        fun setCallback(callback: ResultCallback?) {
            Companion.callback = callback
        }

        fun setCampaign(campaign: InAppEvent?) {
            Companion.campaign = campaign
        }

        fun setLayoutId(layoutId: Int) {
            Companion.layoutId = layoutId
        }

        fun setTypeface(typeface: Typeface?) {
            Companion.typeface = typeface
        }

        fun setType(type: String) {
            Companion.type = type
        }

        fun setBannerListener(seldelix: InAppNotificationListener?) {
        }

        fun setPermissionListener(permissionCallback: PlaybackCallbacks?) {
            permissionListener = permissionCallback
        }

        fun setPermissionStore(store: ExtendedSessionPreferences?) {
            permissionStore = store
        }

        /**
         * Callers can use this to tell whether a popup, interstitial or banner is currently shown
         * by this activity.
         */
        fun isShowing(): Boolean {
            return showing
        }

        fun setShowing(showing: Boolean) {
            Companion.showing = showing
        }
    }
}
