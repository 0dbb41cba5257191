/*
 * Keeps native ad holders in memory, keyed by page URL plus position, once the home page
 * configuration says caching is allowed. The constructor registers a one-shot config listener that
 * removes itself on ready or on error. On ready, it creates the LruCache only if the kill switch
 * is off and the home page status is positive. Until then, cache stays null, and removeItems and
 * getItemsForUnit only log and change nothing.
 */
package com.taboola.android.homepage;

import android.util.LruCache;

import com.taboola.android.Taboola;

import app.homepage.HomePageConfigManager;
import app.homepage.HomePageListener;
import app.homepage.NativeAdHolder;
import memory.MemoryUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class HomePageCacheManager {

    private static final String TAG = "b";

    private LruCache<String, NativeAdHolder> cache;
    private final HashSet<WeakReference<CacheListener>> listeners = new HashSet<>();
    private boolean cacheEnabled = false;
    private final HomePageConfigManager configManager;

    public HomePageCacheManager(HomePageConfigManager configManager) {
        this.configManager = configManager;

        HomePageListener cfgListener = new HomePageListener() {
            @Override
            public void onOverrideStatusChanged(int status) {}
            @Override
            public void onConfigReady() {
                com.taboola.android.utils.TBLLogger.d(TAG, "Config manager is ready, we can retrieve config from cache.");
                configManager.removeListener(this);
                if(isCacheAllowed()) {
                    // The size comes from MemoryUtils.getCacheSize with a 0.05f argument; the
                    // cache exists only from this point on.
                    cache = new LruCache<>(MemoryUtils.getCacheSize(0.05f));
                    cacheEnabled = true;
                } else {
                    com.taboola.android.utils.TBLLogger.d(TAG, "HomePage isn't allowed to work, no cache allocation is performed");
                }
            }
            @Override
            public void onError(String ex) {
                configManager.removeListener(this);
            }
        };

        configManager.addListener(cfgListener);
    }

    /**
     * Keys take the form id + "_" + position, for example a page URL "home" with position 3 gives
     * "home_3".
     */
    private String buildKey(String id, int position) {
        return id.concat("_").concat(String.valueOf(position));
    }
    private boolean isCacheAllowed() {
        int homePageStatus = configManager.getHomePageStatus();
        // Both conditions must hold: the kill switch is not enabled and getHomePageStatus returns
        // more than zero, so a status of 0 or less leaves caching off.
        return !Taboola.getTaboolaImpl().isKillSwitchEnabled(null) && homePageStatus > 0;
    }

    public void removeItems(String pageUrl, ArrayList<NativeAdHolder> list) {
        for(NativeAdHolder item : list){
            String key = buildKey(pageUrl, item.getPosition());
            if(cache != null) {
                cache.remove(key);
            } else {
                com.taboola.android.utils.TBLLogger.d(TAG, "Unable to remove HomePageItems cache is null");
            }
        }
    }

    public ArrayList<NativeAdHolder> getItemsForUnit(TBLHomePageUnit unit) {
        ArrayList<NativeAdHolder> res = new ArrayList<>();
        if(cache != null) {
            // Works over snapshot(), a copy of the entries, so the cache is not iterated while it
            // may change.
            for (Map.Entry<String, NativeAdHolder> entry : cache.snapshot().entrySet()) {
                // The last underscore must sit right after the URL. For URL "home", the key
                // "home_3" matches, but "home_2_3", which belongs to URL "home_2", has its last
                // underscore at 6, not 4, and is excluded.
                if (entry.getKey().startsWith(unit.getPageUrl()) && entry.getKey().lastIndexOf('_') == unit.getPageUrl().length()) {
                    res.add(entry.getValue());
                }
            }
        } else {
            com.taboola.android.utils.TBLLogger.d(TAG, "Unable to retrieve HomePageItems cache is null");
        }
        return res;
    }

    public void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    public interface CacheListener {

    }
}
