/*
 * Holds process-wide player settings plus a two-level cache of config strings and per-media
 * StreamingInfo, reached through one lazily created instance. Writes go to a StreamCache built
 * over a LinkedHashMap and are also persisted: config text to a file named key + "_sl", media to
 * the SA database. Each write runs on its own new background thread. Reads check memory first,
 * then fall back to disk and refill memory on a hit. getMediaInfo triggers a prune at most once a
 * day and drops media entries older than 24 hours. The other fields are plain settings with
 * getters and setters and no synchronisation.
 */
package in.slike.player.core.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import in.slike.player.core.enums.GAType;
import in.slike.player.core.playermdo.SlikeAdsQueue;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StreamingInfo;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.SA;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.StreamCache;

import java.util.LinkedHashMap;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class SlikeGlobalDataCache {

    /**
     * The shared instance, built by getInstance and dropped by destroyGlobalData; after that the
     * next getInstance builds a fresh object with default settings and an empty memory cache.
     */
    private static SlikeGlobalDataCache instance;

    private final String TAG = getClass().getSimpleName();

    private boolean isPrefetchAllow = false;
    private boolean isNetworkAvailable;
    private boolean isGdpr = false;
    private String next = "";
    private String videoTitle = "";
    private String live = "";
    private String goToLive = "";
    private String goToDvr = "";

    private String settingConfigResponse = null;
    private Context context = null;

    /**
     * Tri-state: 0 means not yet known, 1 foreground, 2 background. isActivityBackground queries
     * the system again only in states 0 and 2.
     */
    private int activityBG = 0;

    /**
     * Starts at -1 and is only stored and returned here; its meaning is set by callers.
     */
    private int isPrefetchInProgress = -1;
    private SlikeAdsQueue slikeAdsQueue = null;
    private boolean isGDPAEnabled = false;
    private String startingIn = "";
    @SuppressWarnings("FieldCanBeLocal")
    private long maxSeekTime = 11000;
    @SuppressWarnings("FieldCanBeLocal")
    private long cueExpTime = 13000;
    @SuppressWarnings("FieldCanBeLocal")
    private long minCueTrigTime = 11000;
    @SuppressWarnings("FieldCanBeLocal")
    private int MAX_CUE_QUEUE_LENGTH = 30;
    private int cuePollingInterval = 3;
    private int lowBitrate4G = 0;
    private int chunckDurSegment = 1;
    private boolean enableRangeRequest = false;
    private boolean enableLiveStatusHandling = false;
    private GAType gaType = GAType.BASIC;

    private String adhocAnaURL = "";

    private StreamCache cache = null;

    /**
     * gethIntervArray returns this array itself, not a copy, so a caller that edits it changes the
     * shared values.
     */
    private int[] hIntervArray = new int[]{10, 3, 6, 30};

    /**
     * Starts empty, so getDMAd is false until setTpAd supplies an array.
     */
    private JSONArray tpAd = new JSONArray();
    private String playListURL = "";
    private int adCleanupTime;

    private String connectToSlikeCast = "";

    /**
     * Zero means no prune baseline yet. The first clearCache() call only records the time, so the
     * first real prune comes a day after that call, not at once.
     */
    private long lastPrune = 0;


    /**
     * Rejects a second construction while an instance exists. The cache null check always passes
     * here, because the field initialiser has just set it to null.
     */
    private SlikeGlobalDataCache() {

        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            if (cache == null)
                cache = new StreamCache(new LinkedHashMap<>(), 30);

            activityBG = 0;
        }
    }

    /**
     * Runs on a worker thread started by cacheConfig. Null or empty text is skipped so no blank
     * entry is stored. The file is written before the memory entry.
     */
    private void storeConfig(String obj, String key) {
        if (TextUtils.isEmpty(obj)) return;

        CoreUtilsBase.writeObjectToFile(getContext(), key + "_sl", obj);
        cache.put(key, obj);
    }

    /**
     * Skips a null config, a null streamingInfo, or an empty streams map. It stamps lastUpdated on
     * the caller's own StreamingInfo object, and getMediaInfo later uses that stamp for its
     * 24-hour expiry.
     */
    private void storeMediaInfo(SlikeConfig slikeConfig) {
        if (slikeConfig == null) return;
        StreamingInfo streamingInfo = slikeConfig.streamingInfo;
        if (streamingInfo == null) return;

        if (streamingInfo.streamsHashMap.isEmpty()) return;

        streamingInfo.lastUpdated = System.currentTimeMillis();
        if (ConfigLoader.showLogs) Log.d(TAG, "cacheData...adding " + slikeConfig.mediaId);
        SA.get().addMediaToDB(getContext(), slikeConfig.mediaId + "_sl", streamingInfo);
        cache.put(slikeConfig.mediaId, streamingInfo);
    }

    /**
     * Only drops the reference; threads already started keep working on the old object.
     */
    public static void destroyGlobalData() {
        instance = null;
    }

    /**
     * With force, all media rows in the SA database are cleared; otherwise SA prunes by its own
     * rules. The memory cache is emptied in both cases.
     */
    private void clearStoredMedia(boolean force) {
        if (force)
            SA.get().clearAllMediaData(getContext());
        else
            SA.get().pruneMediaData(getContext());
        cache.clearAll();
    }

    /**
     * The method is already synchronized, so the double check inside the SA.class block runs under
     * two locks.
     */
    public static synchronized SlikeGlobalDataCache getInstance() {
        if (instance == null) {
            synchronized (SA.class) {
                if (instance == null)
                    instance = new SlikeGlobalDataCache();
            }
        }
        return instance;
    }

    @SuppressLint("RestrictedApi")
    public void cacheConfig(String config, String key) {
        // Each call starts a new thread, so two calls for the same key have no set order and the
        // older value may be written last.
        Thread t = new Thread(() -> storeConfig(config, key));
        t.start();
    }

    @SuppressLint("RestrictedApi")
    public void cacheData(SlikeConfig config) {
        Thread t = new Thread(() -> storeMediaInfo(config));
        t.start();
    }

    @SuppressLint("RestrictedApi")
    public void clearCache() {
        // Example: the first call at time T sets lastPrune to T and returns. Calls before T +
        // 86,400,000 ms also return. The first call at or after that time runs clearCache(false),
        // which resets lastPrune.
        if (lastPrune == 0) lastPrune = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastPrune < 24 * 60 * 60 * 1000) return;
        clearCache(false);
    }

    public int getAdCleanupTime() {
        return adCleanupTime;
    }

    public String getAdhocAnaURL() {
        // The stored URL is returned only while logging is on; otherwise callers get an empty
        // string.
        return ConfigLoader.showLogs ? adhocAnaURL : "";
    }

    @SuppressLint("RestrictedApi")
    public String getCachedConfig(String key) {
        // A null or empty key returns null before either store is touched.
        if (TextUtils.isEmpty(key)) return null;
        Object obj = cache.get(key);
        if (obj == null) {
            // Falls back to the file written by storeConfig, passing 864,000,000 ms (ten days) as
            // the age limit. A hit that is not a String gives null.
            obj = CoreUtilsBase.readFromFile(getContext(), key + "_sl", 10 * 24 * 60 * 60 * 1000);
            if (obj == null) return null;

            if (obj instanceof String) {
                cache.put(key, (String) obj);
                return (String) obj;
            }
        } else {
            return (String) obj;
        }

        return null;
    }

    public int getChunckDurSegment() {
        return chunckDurSegment;
    }

    public String getConnectToSlikeCast() {
        return connectToSlikeCast;
    }

    /**
     * Falls back to a context found by reflection when setContext has not supplied one; the result
     * can still be null.
     */
    public Context getContext() {
        if (context == null)
            context = CoreUtilsBase.getLastContextUsingReflection();

        return context;
    }

    public long getCueExpTime() {
        return cueExpTime;
    }

    public int getCuePollingInterval() {
        return cuePollingInterval;
    }

    /**
     * Looks in memory, then in the SA database under id + "_sl". A database hit is copied into
     * memory. No age check happens here; getMediaInfo adds it.
     */
    public StreamingInfo getCurrentStream(String id) {
        if (ConfigLoader.showLogs) Log.d(TAG, "into getCurrentStream...");
        StreamingInfo result = null;
        Object obj = cache.get(id);
        if (obj == null) {
            if (ConfigLoader.showLogs)
                Log.d(TAG, "getCurrentStream...not in mem cache, checking db " + id);
            obj = SA.get().readMedia(getContext(), id + "_sl");
            if (obj instanceof StreamingInfo) {
                if (ConfigLoader.showLogs) Log.d(TAG, "getCurrentStream...found in db");
                result = (StreamingInfo) obj;
                cache.put(id, result);
            }
        } else {
            if (ConfigLoader.showLogs) Log.d(TAG, "getCurrentStream...found in mem cache");
            result = (StreamingInfo) obj;
        }

        return result;
    }

    public boolean getDMAd() {
        // True only when the first element of tpAd equals "dm", ignoring case; an empty array
        // gives "" from optString and so false.
        return tpAd != null && tpAd.optString(0).equalsIgnoreCase("dm");
    }

    public boolean getGDPAEnabled() {
        return isGDPAEnabled;
    }

    public GAType getGaType() {
        return gaType;
    }

    public String getGoToDvr() {
        return goToDvr;
    }

    @SuppressWarnings("unused")
    public String getGoToLive() {
        return goToLive;
    }

    public int getIsPrefetchInProgress() {
        return isPrefetchInProgress;
    }

    public String getLive() {
        return live;
    }

    public int getLowBitrate4G() {
        return lowBitrate4G;
    }

    public int getMAX_CUE_QUEUE_LENGTH() {
        return MAX_CUE_QUEUE_LENGTH;
    }

    public long getMaxSeekTime() {
        return maxSeekTime;
    }

    /**
     * Entry point for media lookups: it may first start a daily prune, then applies a 24-hour
     * freshness limit on top of getCurrentStream.
     */
    public StreamingInfo getMediaInfo(String id) {
        if (ConfigLoader.showLogs) Log.d(TAG, "getMediaInfo...clearing cache");
        clearCache();
        //now do the normal job of returning the required stream.
        if (ConfigLoader.showLogs) Log.d(TAG, "getMediaInfo...getting current stream");
        StreamingInfo result = getCurrentStream(id);
        // Example: lastUpdated at T, read at T + 25 h, so 90,000,000 > 86,400,000. The result
        // becomes null and only the memory entry is removed; the database row stays until a prune.
        if (result != null && System.currentTimeMillis() - result.lastUpdated > 24 * 60 * 60 * 1000) {
            if (ConfigLoader.showLogs) Log.d(TAG, "getMediaInfo...clearing mem cache");
            result = null;
            cache.remove(id);
        }
        return result;
    }

    public long getMinCueTrigTime() {
        return minCueTrigTime;
    }

    @SuppressWarnings("unused")
    public String getNext() {
        return next;
    }

    @SuppressWarnings("unused")
    public String getPlayListURL() {
        return playListURL;
    }

    public String getSettingConfigResponse() {
        return settingConfigResponse;
    }

    public SlikeAdsQueue getSlikeAdsQueue() {
        return slikeAdsQueue;
    }

    public String getStartingIn() {
        return startingIn;
    }

    @SuppressWarnings("unused")
    public String getVideoTitle() {
        return videoTitle;
    }

    public int[] gethIntervArray() {
        return hIntervArray;
    }

    /**
     * Queries the system only while the state is unknown or background, so once foreground is seen
     * it sticks until setActivityBackground changes it. A failing query leaves the state as it
     * was, and state 0 then reads as foreground.
     */
    public boolean isActivityBackground() {
        if (activityBG == 0 || activityBG == 2) {
            try {
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcess);
                if (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    activityBG = 2;
                else
                    activityBG = 1;
            } catch (Exception e) {
            }
        }

        return activityBG == 2;
    }

    public boolean isEnableLiveStatusHandling() {
        return enableLiveStatusHandling;
    }

    public boolean isEnableRangeRequest() {
        return enableRangeRequest;
    }

    public boolean isGdpr() {
        return isGdpr;
    }

    public boolean isIsNetworkAvailable() {
        return isNetworkAvailable;
    }

    public boolean isPrefetchAllow() {
        return isPrefetchAllow;
    }

    /**
     * Passing false pins state 1, so later isActivityBackground calls skip the system query.
     */
    public void setActivityBackground(boolean background) {
        activityBG = background ? 2 : 1;
    }

    public void setAdCleanupTime(int adCleanupTime) {
        this.adCleanupTime = adCleanupTime;
    }

    /**
     * The URL is always stored but passed to CoreUtilsBase only while logging is on.
     */
    public void setAdhocAnaURL(String adhocAnaURL) {
        this.adhocAnaURL = adhocAnaURL;
        if (ConfigLoader.showLogs)
            CoreUtilsBase.setAnalyticsBaseURL(adhocAnaURL);
    }

    public void setChunckDurSegment(int chunckDurSegment) {
        this.chunckDurSegment = chunckDurSegment;
    }

    public void setConnectToSlikeCast(String connectToSlikeCast) {
        this.connectToSlikeCast = connectToSlikeCast;
    }

    /**
     * Keeps only the first non-null context and stores its application context, so a passed
     * Activity is not retained. Later calls are ignored.
     */
    public void setContext(Context context) {

        if (context == null) return;

        if (this.context == null)
            if (context instanceof Application) {
                this.context = context;
            } else
                this.context = context.getApplicationContext();
    }

    public void setCueExpTime(long cueExpTime) {
        this.cueExpTime = cueExpTime;
    }

    public void setCuePollingInterval(int cuePollingInterval) {
        this.cuePollingInterval = cuePollingInterval;
    }

    public void setEnableLiveStatusHandling(boolean enableLiveStatusHandling) {
        this.enableLiveStatusHandling = enableLiveStatusHandling;
    }

    public void setEnableRangeRequest(boolean enableRangeRequest) {
        this.enableRangeRequest = enableRangeRequest;
    }

    public void setGAType(GAType gaType) {
        this.gaType = gaType;
    }

    public void setGDPAEnabled(boolean GDPAEnabled) {
        isGDPAEnabled = GDPAEnabled;
    }

    public void setGdpr(boolean gdpr) {
        isGdpr = gdpr;
    }

    public void setGoToDvr(String goToDvr) {
        this.goToDvr = goToDvr;
    }

    public void setGoToLive(String goToLive) {
        this.goToLive = goToLive;
    }

    public void setIsNetworkAvailable(boolean isNetworkAvailable) {
        this.isNetworkAvailable = isNetworkAvailable;
    }

    public void setIsPrefetchInProgress(int isPrefetchInProgressFlag) {
        this.isPrefetchInProgress = isPrefetchInProgressFlag;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setLowBitrate4G(int lowBitrate4G) {
        this.lowBitrate4G = lowBitrate4G;
    }

    public void setMAX_CUE_QUEUE_LENGTH(int MAX_CUE_QUEUE_LENGTH) {
        this.MAX_CUE_QUEUE_LENGTH = MAX_CUE_QUEUE_LENGTH;
    }

    public void setMaxSeekTime(long maxSeekTime) {
        this.maxSeekTime = maxSeekTime;
    }

    public void setMinCueTrigTime(long minCueTrigTime) {
        this.minCueTrigTime = minCueTrigTime;
    }

    @SuppressWarnings("unused")
    public void setNext(String next) {
        this.next = next;
    }

    public void setPlayListURL(String playListURL) {
        this.playListURL = playListURL;
    }

    public void setPrefetchAllow(boolean prefetchAllow) {
        isPrefetchAllow = prefetchAllow;
    }

    public void setSettingConfigResponse(String settingConfigResponse) {
        this.settingConfigResponse = settingConfigResponse;
    }

    public void setSlikeAdsQueue(SlikeAdsQueue slikeAdsQueue) {
        this.slikeAdsQueue = slikeAdsQueue;
    }

    public void setStartingIn(String startingIn) {
        this.startingIn = startingIn;
    }

    public void setTpAd(JSONArray tpAd) {
        this.tpAd = tpAd;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void sethIntervArray(int[] hIntervArray) {
        this.hIntervArray = hIntervArray;
    }

    @SuppressLint("RestrictedApi")
    public void clearCache(boolean force) {
        // The time is set before the thread starts, so the daily check in clearCache() counts from
        // when the prune was requested.
        lastPrune = System.currentTimeMillis();
        //clear data here.
        Thread t = new Thread(() -> clearStoredMedia(force));
        t.start();
    }

}
