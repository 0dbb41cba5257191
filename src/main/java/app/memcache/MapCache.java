/*
 * Keeps a process-wide, thread-safe map from string keys to arbitrary objects. Null or empty keys
 * are ignored by every operation, `put` skips null values (which ConcurrentHashMap would reject),
 * and `get` returns null for an invalid or absent key.
 */
package app.memcache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.ErrorFactory;

public class MapCache {

    private static Map<String,Object> cache = new ConcurrentHashMap();

    public static void remove(String key) {
        if(!ErrorFactory.isEmptyOrNullString(key)
                && cache.containsKey(key)){
            cache.remove(key);
        }
    }

    public static Object get(String key) {
        if(!ErrorFactory.isEmptyOrNullString(key)){
            return cache.get(key);
        }
        return null;
    }

    public static void put(String key, Object object) {
        if(!ErrorFactory.isEmptyOrNullString(key) && object!=null){
            cache.put(key, object);
        }
    }
}
