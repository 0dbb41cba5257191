/*
 * Bounds the supplied map to maxSize entries under one lock, evicting the first key in the map's
 * iteration order; which entry that is depends on the map passed in.
 */
package in.slike.player.v3core.utils;

import java.util.Iterator;
import java.util.Map;

/**
 * A bounded cache of loaded streams by media id: when full, the oldest entry goes.
 */
public class StreamCache {
    private final Map<String, Object> map;
    private final int maxSize;

    public StreamCache(Map<String, Object> map, int maxSize) {
        this.map = map;
        this.maxSize = maxSize;
    }

    public synchronized void put(String id, Object value) {
        if (id == null) return;
        // Removing first moves a re-put key to the end of an insertion-ordered map; with maxSize 0
        // each put is evicted at once.
        map.remove(id);
        map.put(id, value);
        while (map.size() > maxSize) {
            Iterator<String> it = map.keySet().iterator();
            it.next();
            it.remove();
        }
    }

    public synchronized Object get(String id) {
        if (id == null) return null;
        return map.get(id);
    }

    public synchronized void clear() {
        map.clear();
    }
}
