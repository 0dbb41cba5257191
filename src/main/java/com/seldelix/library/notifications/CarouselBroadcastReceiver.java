/*
 * Handles carousel navigation broadcasts: a "left" event asks the CarouselNotifier for the message
 * to show the previous item, and a "right" event asks it to show the next, both given the index
 * carried in the intent.
 */
package com.seldelix.library.notifications;

import android.content.Context;
import android.content.Intent;

import app.logging.DebugLog;

import com.seldelix.entity.notifications.GrxRichPushMessage;

public class CarouselBroadcastReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.debug("SeldeLixPush", "Testbroadcast receiver");
        if (intent.hasExtra("event")) {
            String event = intent.getStringExtra("event");
            // The index defaults to 0 when the extra is absent.
            int index = intent.getIntExtra("index", 0);

            DebugLog.debug("SeldeLixPush", "Testbroadcast event: " + event);
            DebugLog.debug("SeldeLixPush", "Testbroadcast index: " + index);

            GrxRichPushMessage message = (GrxRichPushMessage) intent.getSerializableExtra("message");

            if (event.equals("left")) {
                CarouselNotifier.getInstance(context, message).showPrevious(context, message, intent, index);
            } else if (event.equals("right")) {
                CarouselNotifier.getInstance(context, message).showNext(context, message, intent, index);
            }
            // The base receiver runs only when an "event" extra is present; an intent without one
            // is ignored entirely, and any event other than "left" or "right" reaches only the
            // base receiver.
            super.onReceive(context, intent);
        }

    }

}
