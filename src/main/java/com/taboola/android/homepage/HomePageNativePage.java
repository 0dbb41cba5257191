/*
 * Extends TBLNativePage with home page state: units keyed by id and by position, plus references
 * to the cache and config managers and to several listeners. The constructor hands the network,
 * event, monitor, publisher, advertising id and client config objects to the parent and keeps
 * publisherInfo in its own field. clear() tears this state down. It detaches from the cache and
 * config managers, clears the data cache and each unit, drops listeners and maps, runs
 * unitRegistry.execute(), and finishes with the parent's clear.
 */
package com.taboola.android.homepage;

import androidx.annotation.NonNull;

import com.taboola.android.TBLPublisherInfo;
import com.taboola.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.listeners.TBLNativeListener;
import com.taboola.android.tblnative.TBLNativePage;

import config.ClientConfigProvider;
import events.EventManager;
import homepage.ChangePasswordFragment;
import app.homepage.Clearable;
import homepage.DeepLinkInteractor;
import app.homepage.HomePageConfigManager;
import app.homepage.HomePageListener;
import app.homepage.PlaceholderBase;
import app.homepage.PlaceholderSupport;
import settings.HomePageSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HomePageNativePage extends TBLNativePage {

    private boolean loaded = false;

    private final ConcurrentHashMap<String, ArrayList<Integer>> unitPositions = new ConcurrentHashMap<>();
    private HomePageListener readyListener;

    private boolean refreshing = false;
    private final HashMap<Integer, String> unitIdsByPosition = new HashMap<>();
    private final HashMap<String, TBLHomePageUnit> units = new HashMap<>();

    private HomePageCacheManager cacheManager;
    private HomePageConfigManager configManager;
    private HomePageCacheManager.CacheListener cacheListener;
    private PlaceholderSupport unitRegistry;
    private Clearable dataCache;
    private PlaceholderBase cacheStore;
    private TBLNativeListener listener;
    private int lastPosition = -1;
    private ChangePasswordFragment pageListener = new ChangePasswordFragment() {};
    private final TBLPublisherInfo publisherInfo;

    public HomePageNativePage(HomePageCacheManager cacheManager,
                              HomePageConfigManager configManager,
                              TBLNetworkManager networkManager,
                              EventManager eventManager,
                              com.taboola.android.global_components.monitor.TBLMonitorHelper monitorNotifier,
                              TBLAdvertisingIdInfo advertisingIdInfo,
                              TBLPublisherInfo publisherInfo,
                              final @NonNull DeepLinkInteractor deepLinkInteractor,
                              final HomePageSettings taboolaSettings,
                              ClientConfigProvider clientConfigProvider
    ) {
        super(networkManager,
                eventManager,
                monitorNotifier,
                publisherInfo, advertisingIdInfo,
                clientConfigProvider);
        this.publisherInfo = publisherInfo;
        throw null;
    }

    @Override
    public void clear() {
        // The cache manager reference is set to null after its listener is removed, so a second
        // clear() skips this block.
        if(cacheManager != null) {
            cacheManager.removeListener(cacheListener);
            cacheManager = null;
        }

        if(dataCache != null) {
            dataCache.clear();
        }

        // configManager is not set to null, so each clear() call asks it again to remove
        // readyListener.
        if(configManager != null) {
            configManager.removeListener(readyListener);
        }

        // Every unit is cleared while it is still in the map, before units.clear() below empties
        // the map and the units can no longer be reached.
        for(Map.Entry<String, TBLHomePageUnit> entry : units.entrySet()) {
            entry.getValue().clear();
        }

        listener = null;
        pageListener = null;
        unitIdsByPosition.clear();
        units.clear();
        // Runs after this page's own maps and listeners are emptied and before the parent's clear.
        unitRegistry.execute();
        // The parent's clear comes last, after all home page state held here has been released.
        super.clear();
    }
}
