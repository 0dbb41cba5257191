/*
 * Listener for player activity. onClick reports a user action by type and state and returns a
 * boolean. onChange delivers each change with its status, its analytics details and the player
 * itself.
 */
package in.slike.player.core.interfaces;

import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.playermdo.AnalyticsInfo;
import in.slike.player.core.playermdo.StatusInfo;

public interface ISlikePlayerStatus {
    boolean onClick(SlikeEventType type, SlikePlayerState state);

    void onChange(SlikeEventType type, SlikePlayerState state, StatusInfo statusInfo, ISlikePlayer player, AnalyticsInfo analyticsInfo);
}
