package cache;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory hand-over of data too large for an intent: a screen puts a list under a key before it
 * starts the next screen, which reads it back under the key given in its intent. Null keys or
 * values are not stored; a missing key reads as null.
 */
public final class ContentCache {

    private static final ContentCache INSTANCE = new ContentCache();

    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    private ContentCache() {
    }

    public static ContentCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object data) {
        if (key != null && data != null) {
            entries.put(key, data);
        }
    }

    /**
     * The data stored under the key, as the type the caller stored it with.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData(String key) {
        return key == null ? null : (T) entries.get(key);
    }

    public <T> ArrayList<T> getList(String key) {
        return getData(key);
    }

    public void remove(String key) {
        if (key != null) {
            entries.remove(key);
        }
    }

    public void clear() {
        entries.clear();
    }
}
