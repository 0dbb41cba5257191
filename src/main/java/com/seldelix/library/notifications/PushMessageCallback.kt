/*
 * Lets a listener hear about a push message when it arrives, is displayed and is dismissed.
 */
package com.seldelix.library.notifications

import com.seldelix.entity.notifications.GrxPushMessage

interface PushMessageCallback {
    fun onMessageReceived(pushMessage: GrxPushMessage)
    fun onMessageDisplayed(pushMessage: GrxPushMessage)
    fun onMessageDismissed(pushMessage: GrxPushMessage)
}
