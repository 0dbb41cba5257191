/*
 * Static hooks for notification cancel and post events; both bodies are empty.
 */
package in.slike.player.v3.player;

import android.app.Notification;

public final class NotifListenerHelper {
    /**
     * The listener is never invoked; the id and dismissal flag are accepted and ignored.
     */
    public static void notifyNotificationCancelled(PlayerNotificationManager.NotificationListener listener,
                                                   int notificationId,
                                                   boolean dismissedByUser){
    }

    public static void notifyNotificationPosted(PlayerNotificationManager.NotificationListener listener,
                                                int notificationId, Notification notification,
                                                boolean ongoing) {

    }
}
