// Stand-in for the Urban Airship push SDK (com.urbanairship), which no registry serves: the base
// notification factory that the app's factory extends.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory {
    private final Context context;

    public DefaultNotificationFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Notification createNotification(PushMessage message, int notificationId) {
        return null;
    }

    public int getNextId(PushMessage message) {
        return 0;
    }
}
