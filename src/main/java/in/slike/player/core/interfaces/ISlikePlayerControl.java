/*
 * Control layer that receives player events, each with a type, a state, an extra map, a message
 * and a forceSend flag, plus the SlikeConfig being played.
 */
package in.slike.player.core.interfaces;

import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.playermdo.SlikeConfig;

import java.util.HashMap;

public interface ISlikePlayerControl {
    void triggerControlEvent(SlikeEventType type, SlikePlayerState state, HashMap<String, Object> hashMap, String msg, boolean forceSend);

    void setControlData(SlikeConfig data);
}
