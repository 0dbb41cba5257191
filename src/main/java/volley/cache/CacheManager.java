package volley.cache;

import volley.extra.VolleySingleton;

/**
 * The cache of the data request queue: evictAll drops every stored response, so the next requests
 * go to the network.
 */
public class CacheManager {

    private static CacheManager instance;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void evictAll() {
        VolleySingleton.getInstance().getDataRequestQueue().getCache().clear();
    }
}
