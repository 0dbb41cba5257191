/*
 * On Android 13 and above, when POST_NOTIFICATIONS is not yet granted, shows the push service's
 * permission popup with the popup data it supplies, the request code, a custom layout and the
 * settings-redirect flag. Below Android 13, or once the permission is granted, invoking it does
 * nothing.
 */
package com.seldelix.library

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.callback.PermissionCallback

internal class RequestNotificationPermissionAction(
        private val activity: Activity,
        private val listener: PermissionCallback,
        private val requestCode: Int,
        private val customPopupLayout: Int,
        private val forceRedirectToSettingsScreen: Boolean
        ) : () -> Unit {

    override fun invoke() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (ContextCompat.checkSelfPermission(
                    activity,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
               // The !! throws NullPointerException if the SDK component was never built.
               val popupApiData = SeldeLix.sdkComponent!!.getPushService().getPopupApiData()
                SeldeLix.sdkComponent!!.getPushService().showPermissionPopup(activity,null,requestCode, popupApiData,customPopupLayout,forceRedirectToSettingsScreen)
            }
        }

    }

}
