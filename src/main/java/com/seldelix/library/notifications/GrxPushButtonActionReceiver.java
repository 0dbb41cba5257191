/*
 * Handles push notification button actions: it broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to collapse
 * open system dialogs, then passes the intent to PushShareReceiver.handleShareIntent.
 */
package com.seldelix.library.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.DebugLog;
import notification.push.PushShareReceiver;

public class GrxPushButtonActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.verbose("SeldeLixPush","Push button action Received");
        // A null context or intent returns without closing dialogs or handling the share.
        if (context == null || intent == null) {
            return;
        }
        closeSystemDialogs(context);
        PushShareReceiver.handleShareIntent(context, intent);
    }

    private void closeSystemDialogs(Context context) {
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(it);
    }
}
