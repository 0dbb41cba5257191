/*
 * Read-only event record holding a type, a state, an extra key-value map and a string value.
 */
package in.slike.player.core.playermdo;

import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;

import java.util.HashMap;

public class EventMDO {
    private SlikeEventType type;
    private SlikePlayerState state;
    /**
     * The map is stored by reference, so any changes made by whoever created it show through
     * getHashMap.
     */
    private HashMap<String, Object> hashMap;
    private String value;

    public EventMDO(SlikeEventType type, SlikePlayerState state, HashMap<String, Object> hashMap, String value) {
        this.type = type;
        this.state = state;
        this.hashMap = hashMap;
        this.value = value;
    }

    public SlikeEventType getType() {
        return type;
    }

    public SlikePlayerState getState() {
        return state;
    }

    public HashMap<String, Object> getHashMap() {
        return hashMap;
    }

    public String getValue() {
        return value;
    }
}
