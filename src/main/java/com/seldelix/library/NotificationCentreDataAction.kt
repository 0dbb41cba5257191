/*
 * Fetches notification-centre entries for the from-to range into the callback, doing nothing if
 * the SDK component has not been built.
 */
package com.seldelix.library

import app.tracking.NotificationCenterCallback

internal class NotificationCentreDataAction(
    private val from: Long,
    private val to: Long,
    private val callback: NotificationCenterCallback
) : () -> Unit {

    override fun invoke() {
        if (SeldeLix.sdkComponent != null) {
            // The shared fetcher is replaced by the component's notification manager on every
            // call.
            SeldeLix.notificationCenterHelper = SeldeLix.sdkComponent!!.getNotificationManager()
            SeldeLix.notificationCenterHelper.fetchNotifications(from, to, callback)
        }
    }

}
