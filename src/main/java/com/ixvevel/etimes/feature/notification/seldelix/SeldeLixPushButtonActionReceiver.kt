/*
 * Handles a tap on a push notification button by broadcasting a request to close system dialogs.
 * It then passes the same context and intent to a new PushActionHandler.
 */
package com.ixvevel.etimes.feature.notification.seldelix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.factory.PushActionHandler

class SeldeLixPushButtonActionReceiver : BroadcastReceiver() {

    private fun sendCloseSystemDialogs(context: Context) {
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    private fun handleAction(
        context: Context,
        intent: Intent,
    ) {
        sendCloseSystemDialogs(context)
        PushActionHandler().handleAction(context, intent)
    }

    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // If either argument is null there is nothing to act on, so the broadcast is ignored.
        if (context == null || intent == null) return
        handleAction(context, intent)
    }
}
