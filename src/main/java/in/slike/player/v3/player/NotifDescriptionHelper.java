/*
 * Provides a default notification description that is always null, whatever adapter or player is
 * passed.
 */
package in.slike.player.v3.player;

import com.google.android.exoplayer2.Player;

public final class NotifDescriptionHelper {
    public static String getDefaultDescription(PlayerNotificationManager.MediaDescriptionAdapter adapter, Player player) {
       return null;
    }
}
