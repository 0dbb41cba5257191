/*
 * Receives broadcasts from the audio notification, takes the serialized message from the "message"
 * extra and, on an "audio" event, hands it to AudioNotification.playNotificationAudio before the
 * base receiver's own handling runs.
 */
package com.seldelix.library.notifications;

import android.content.Context;
import android.content.Intent;

import app.logging.DebugLog;

import com.seldelix.entity.notifications.GrxRichPushMessage;

public class AudioBroadcastReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.debug("SeldeLixPush", "AudioBroadcastReceiver onReceive: ");
        GrxRichPushMessage message = (GrxRichPushMessage) intent.getSerializableExtra("message");

        if (intent.hasExtra("event")) {
            String event = intent.getStringExtra("event");
            // A "delete" event, sent when the notification is dismissed, skips playback and only
            // reaches the base receiver.
            if (event.equals("audio")) {
                AudioNotification.playNotificationAudio(context, message);
            }
        }
        super.onReceive(context, intent);
    }
}
