/*
 * Asks the push service to request the notification permission for the activity, with no version
 * or grant check here; it throws if the SDK component was never built.
 */
package com.seldelix.library

import android.app.Activity
import app.callback.PermissionCallback

internal class RequestPermissionWithoutCustomAction(
    private val activity: Activity,
    private val listener: PermissionCallback,
        private val requestCode: Int,
        private val forceRedirectToSettingsScreen: Boolean
) : () -> Unit {

    override fun invoke() {
        SeldeLix.sdkComponent!!.getPushService().requestNotificationPermission(activity,null,requestCode,forceRedirectToSettingsScreen)
    }
}
