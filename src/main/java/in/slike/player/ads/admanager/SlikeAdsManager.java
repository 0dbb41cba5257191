/*
 * Decides when and from which queue an in-stream ad is fetched and shown, and turns ad events into
 * enriched player events. showAd either prefetches from the global ad queue when no container is
 * given or, with a container, plays a still-fresh prefetched ad or fetches the queue closest to
 * the playback position. prefetchAd builds an IMA or FAN view for the unit at adUnitPos and asks
 * it to fetch. updateEvents fills the shared AdStatusInfo, re-dispatches the event, and reacts to
 * SL_ERROR, SL_ADRESPONSE and SL_CONTENT_RESUME by trying the next unit, playing, resuming content
 * or scheduling a delayed prefetch. update, as an EventManager observer, forwards activity pause
 * and resume, tracks media and ad progress and resets on destroy, all on one singleton whose flags
 * isAdInProgress, isAdLoaded and adContainer gate each step.
 */
package in.slike.player.ads.admanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import in.slike.player.ads.fan.FANAdView;
import in.slike.player.ads.ima.IMAAdView;
import in.slike.player.ads.ima.ISlikeAds;
import in.slike.player.core.enums.SlikeAdPriority;
import in.slike.player.core.enums.SlikeAdProvider;
import in.slike.player.core.enums.SlikeAdsPosition;
import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.playermdo.AdStatusInfo;
import in.slike.player.core.playermdo.AdUnit;
import in.slike.player.core.playermdo.EventMDO;
import in.slike.player.core.playermdo.SlikeAdsQueue;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class SlikeAdsManager implements Observer {
    private static final String LOG_TAG = "slike-ads";
    /**
     * The provider view for the most recent fetch; resetAdsValue keeps it while isAdLoaded is
     * true, so a prefetched ad survives a reset.
     */
    private ISlikeAds iSlikeAds = null;
    /**
     * adUnitPos indexes arrAdsUnit of the queue being fetched; it moves up by one after a prefetch
     * error and goes back to 0 on reset or before a normal fetch. currentAdPos is the last
     * position given to showAd and picks the pre, mid or post tag.
     */
    private int adUnitPos = 0, currentAdPos;
    /**
     * A null container means prefetch mode: a loaded ad is kept for later instead of being played.
     */
    private ViewGroup adContainer = null;
    /**
     * nMediaPosition comes from MEDIA events' current_pos. prefechLoadTime is the time in seconds
     * when a prefetched ad loaded, and 0 when no prefetched ad is waiting.
     */
    private long nMediaPosition = 0, prefechLoadTime = 0;
    private static SlikeAdsManager __instance;
    /**
     * isAdInProgress blocks new showAd requests; isAdLoaded marks a fetched ad that has not been
     * played yet.
     */
    private boolean isAdInProgress, isAdLoaded, isPreFetchAD, isFallbackAdCall = false;
    /**
     * The queue of the last started fetch; updateEvents reads the unit at adUnitPos from it for
     * every state other than SL_READY.
     */
    private SlikeAdsQueue adUnitUsed;
    private SlikeConfig slikeConfig;
    /**
     * Ad progress from SL_ADPROGRESS events, cleared on each fetch and copied into adStatusInfo by
     * updateEvents.
     */
    private int position = 0, duration = 0;
    /**
     * A single object that is changed in place and attached to every dispatched event.
     */
    private AdStatusInfo adStatusInfo = new AdStatusInfo();
    /**
     * Taken once from the config while it is 0 and never cleared in this class.
     */
    private long mediaDuration = 0;
    /**
     * Limits SL_Q0 to one per ad; removeCallBacks sets it back to 0.
     */
    private int nAdMarkAdPlayed = 0;
    /**
     * The handler and task of a pending delayed prefetch; both are null when none is pending.
     */
    private Handler prefetchHandler = null;
    private Runnable runnable = null;

    /**
     * Runs on the main looper once the delay from startPrefetchWithDelay has passed, and skips the
     * fetch if an ad started in the meantime.
     */
    private void prefetchAfterDelay(SlikeAdsQueue adUnitUsed) {
        if (!isAdInProgress) {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, " Prefetch requested after some time but, trying to fetch : " + adUnitPos);

            // getInstance registers the singleton with EventManager as it returns it.
            EventManager.registerEvent(getInstance());
            prefetchAd(adUnitUsed, true, false);
        } else {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, " Prefetch requested after some time but ad is playing : " + adUnitPos);
        }
    }

    /**
     * Sends SL_Q0 once the ad's current_pos reaches the configured adPlayed threshold; a threshold
     * of 0 turns this off. Example: with adPlayed 5 and progress events at 3, 5 and 6, SL_Q0 is
     * sent at 5 only, because nAdMarkAdPlayed is then 1.
     */
    private void checkMinimumAdPlayed(EventMDO eventMDO) {
        int adPlayed = slikeConfig.adPlayed, current;

        if (eventMDO == null || eventMDO.getHashMap() == null || !eventMDO.getHashMap().containsKey("current_pos"))
            current = 0;
        else
            current = (int) eventMDO.getHashMap().get("current_pos");

        if (adPlayed != 0 && current >= adPlayed) {
            if (nAdMarkAdPlayed == 0) {
                nAdMarkAdPlayed++;
                // Goes through updateEvents, so it gets the same enrichment and dispatch as
                // provider events, and reuses the progress event's map.
                updateEvents(new EventMDO(SlikeEventType.AD, SlikePlayerState.SL_Q0, eventMDO.getHashMap(), ""));
            }
        }
    }


    /**
     * Creates the instance lazily and registers it with EventManager on every call, so after
     * destroyAdManager the next call builds a new manager.
     */
    public static SlikeAdsManager getInstance() {
        if (__instance == null)
            __instance = new SlikeAdsManager();

        EventManager.registerEvent(__instance);
        return __instance;
    }

    private synchronized void prefetchAd(SlikeAdsQueue tempAdQueue, boolean isPreFetchAD, boolean isFallbackAdCall) {
        // With no container this is a prefetch, and it marks an ad as in progress. Later showAd
        // calls are then discarded until SL_ADRESPONSE, SL_ERROR, a reset or an early return
        // below clears the flag.
        if (adContainer == null)
            isAdInProgress = true;

        // Progress from a previous ad must not leak into the status of this one.
        position = 0;
        duration = 0;
        this.isPreFetchAD = isPreFetchAD;
        this.isFallbackAdCall = isFallbackAdCall;

        // This returns before fetching when the network is down, the queue is null or empty, or
        // adUnitPos is past the last unit. The other flags above are already updated by then; the
        // in-progress flag is cleared and, with a container, content resumes.
        if (!CoreUtilsBase.isNetworkAvailable(SlikeGlobalDataCache.getInstance().getContext()) || tempAdQueue == null
                || tempAdQueue.arrAdsUnit == null || tempAdQueue.arrAdsUnit.size() == 0 || adUnitPos >= tempAdQueue.arrAdsUnit.size()) {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, "Something went wrong : Not able to fetch Ad ");

            isAdInProgress = false;
            if (adContainer != null)
                EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
            return;
        }
        // adUnitUsed is stored so that updateEvents reports against the same unit that is being
        // fetched.
        AdUnit unit = tempAdQueue.arrAdsUnit.get(adUnitPos);
        adUnitUsed = tempAdQueue;
        // Each provider view is built only if that SDK's class is found at runtime; if it is not,
        // only a log line is written.
        if (unit.slikeAdProvider.equals(SlikeAdProvider.IMA)) {
            if (CoreUtilsBase.isClass("com.google.ads.interactivemedia.v3.api.AdsManager")) {
                iSlikeAds = new IMAAdView(SlikeGlobalDataCache.getInstance().getContext());
                adStatusInfo.adsProvider = 1;
            } else {
                Log.d("slike-player", "Please add dependency of IMA");
            }
        } else if (unit.slikeAdProvider.equals(SlikeAdProvider.FAN)) {
            if (CoreUtilsBase.isClass("com.facebook.ads.InstreamVideoAdView")) {
                iSlikeAds = new FANAdView(SlikeGlobalDataCache.getInstance().getContext());
                adStatusInfo.adsProvider = 3;
            } else {
                Log.d("slike-player", "Please add dependency of FAN");
            }
        }

        // This is set for normal fetches as well; in this class it goes back to 0 only when a
        // prefetch (no container) gets SL_ADRESPONSE.
        SlikeGlobalDataCache.getInstance().setIsPrefetchInProgress(1);

        // updateEvents handles the outcome, SL_ADRESPONSE or SL_ERROR, for the unit at adUnitPos.
        if (iSlikeAds != null)
            iSlikeAds.fetchAd(unit);
    }

    /**
     * Cancels a pending delayed prefetch. It also re-arms the SL_Q0 check, even when nothing is
     * pending.
     */
    private void removeCallBacks() {
        if (prefetchHandler != null && runnable != null) {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, " Prefetch requested (After some time) cancelled : " + adUnitPos);

            prefetchHandler.removeCallbacks(runnable);
            prefetchHandler = null;
            runnable = null;
        }
        nAdMarkAdPlayed = 0;
    }

    /**
     * The provider view is destroyed only when no loaded ad is waiting. slikeConfig, isAdLoaded
     * and adUnitUsed are left as they are, which is why updateEvents copes with a null config.
     */
    private void resetAdsValue(String reson) {
        if (!isAdLoaded) {
            if (iSlikeAds != null)
                iSlikeAds.destroyAd();

            iSlikeAds = null;
        }
        adUnitPos = 0;
        if (ConfigLoader.showLogs)
            Log.d(LOG_TAG, "resetAdsValue : " + reson);

        adContainer = null;
        isAdInProgress = false;
    }

    /**
     * After this call the old instance no longer gets events, and getInstance will create a fresh
     * one.
     */
    public void destroyAdManager() {
        if (ConfigLoader.showLogs)
            Log.d(LOG_TAG, " Prefetch requested cancelled due to app exit ");

        removeCallBacks();
        if (iSlikeAds != null)
            iSlikeAds.destroyAd();
        iSlikeAds = null;
        EventManager.unregisterEvent(__instance);
        __instance = null;
    }

    /**
     * Any pending task is cancelled first, so at most one delayed prefetch exists at a time.
     */
    private synchronized void startPrefetchWithDelay(SlikeAdsQueue tempAdQueue) {
        removeCallBacks();
        if (ConfigLoader.showLogs)
            Log.d(LOG_TAG, " Prefetch requested after some time, will start fetching after 10 sec : " + adUnitPos);

        // Clearing this tells showAd that no prefetched ad is available until the new fetch
        // succeeds.
        isAdLoaded = false;
        prefetchHandler = new Handler(Looper.getMainLooper());
        runnable = () -> prefetchAfterDelay(tempAdQueue);

        // The delay is in milliseconds. Example: adInterval 7000 waits 7000 ms; adInterval 3000 is
        // below the 5000 floor and becomes 10000; with no config it is 10000.
        int delay = 10000;
        if (slikeConfig != null)
            delay = slikeConfig.adInterval;

        prefetchHandler.postDelayed(runnable, (delay >= 5000) ? delay : 10000);
    }

    /**
     * Scans in list order. Position 0 returns the first preroll (position 0) queue, and a negative
     * position returns the first -1 (postroll) queue. A positive position returns the last queue
     * at or before it, ignoring -1, and null if there is none. Example: queues at 0, 30, 60 and -1
     * with position 45 pick 0, then 30, skip 60 and -1, and return the 30 queue. The scan assumes
     * the list is in ascending order.
     */
    public SlikeAdsQueue findClosest(ArrayList<SlikeAdsQueue> slikeAdsQueues, long position) {
        SlikeAdsQueue nearestQue = null;
        for (int i = 0; i < slikeAdsQueues.size(); i++) {
            if (position == 0 && slikeAdsQueues.get(i).position == 0) {
                return slikeAdsQueues.get(i);
            } else if (slikeAdsQueues.get(i).position <= position && slikeAdsQueues.get(i).position != -1) {
                nearestQue = slikeAdsQueues.get(i);

            } else if (position < 0 && slikeAdsQueues.get(i).position == -1) {
                return slikeAdsQueues.get(i);
            }
        }
        return nearestQue;
    }

    /*returns -2 when ads are skipped, else 1*/
    public String foundAdsBlockerIssue(SlikeAdsQueue queue) {
        // The VAST URL check does not change the outcome: "-2" is returned when the config, the
        // queue and its unit list are all non-null and isSkipAds is set; otherwise "1".
        // updateEvents sends the result under the key "ha".
        String errCode = "-2";
        if (slikeConfig != null) {
            if (queue != null && queue.arrAdsUnit != null) {
                String vastUrl = queue.arrAdsUnit.get(0).strVastURL;
                if (vastUrl != null && !vastUrl.isEmpty()) {
                    if (slikeConfig.isSkipAds)
                        return errCode;
                } else {
                    if (slikeConfig.isSkipAds)
                        return errCode;
                }
            }
        }
        return "1";
    }

    /**
     * Returns null for a null list, for no matching queue, or for a queue already marked isDone,
     * so each position's ad is handled at most once.
     */
    public SlikeAdsQueue getAdsAtPosition(ArrayList<SlikeAdsQueue> slikeAdsQueues, long position, boolean prefecthAd) {
        if (slikeAdsQueues == null)
            return null;

        SlikeAdsQueue slikeAdsQueue = findClosest(slikeAdsQueues, position);

        if (slikeAdsQueue == null || slikeAdsQueue.isDone) {
            return null;
        }
        Log.d("ALEX >> ", "slikeAdsQueue position 11111 " + slikeAdsQueue.position + "  seconds " + position);

        return slikeAdsQueue;
    }


    /**
     * A position of 0 means preroll, -1 means postroll and anything above 0 means midroll. A
     * disabled preroll, midroll or postroll resumes content and returns.
     */
    public synchronized void showAd(SlikeConfig config, ViewGroup viewGroup, int position) {
        // The OFF checks run only when at least one of the three flags is set.
        if (config != null && (config.isPrerollEnabled != null || config.isPostrollEnabled != null ||
                config.isMidrollEnabled != null)) {
            if (config.isPrerollEnabled == SlikeAdPriority.OFF && position == 0) {
                isAdInProgress = false;
                EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                return;
            } else if (config.isPostrollEnabled == SlikeAdPriority.OFF && position == -1) {
                isAdInProgress = false;
                EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                return;
            } else if (config.isMidrollEnabled == SlikeAdPriority.OFF && position > 0) {
                isAdInProgress = false;
                EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                return;
            }
        }

        if (ConfigLoader.showLogs)
            Log.d(LOG_TAG, "position >>>>>>> " + position);

        // These are stored before the in-progress check, so a discarded request still replaces the
        // container and config.
        this.currentAdPos = position;
        this.adContainer = viewGroup;
        this.slikeConfig = config;
        // Refuses while another ad is in progress, and also refuses a second prefetch (null
        // container) while a loaded ad is still waiting.
        if (!isAdInProgress && !(iSlikeAds != null && isAdLoaded && adContainer == null)) {
            isAdInProgress = true;
            // Prefetch mode fetches from the global queue, starting at the current adUnitPos.
            if (adContainer == null) {
                if (ConfigLoader.showLogs)
                    Log.d(LOG_TAG, "Started prefetching of ad");

                if (SlikeGlobalDataCache.getInstance().isPrefetchAllow()) {
                    prefetchAd(SlikeGlobalDataCache.getInstance().getSlikeAdsQueue(), true, false);
                } else {
                    // Nothing was fetched, so the in-progress flag set just above is cleared.
                    isAdInProgress = false;
                    if (ConfigLoader.showLogs)
                        Log.d(LOG_TAG, "Prefetching of ads not allowed");
                }
            } else {
                // Stops a pending delayed prefetch from starting while this ad is being shown.
                removeCallBacks();
                boolean isDataExpired = false; /*Play normal ad*/
                // A prefetched ad is stale when more than prefechExpire seconds have passed since
                // it loaded. Example: loaded at 1000 with prefechExpire 300, it is still usable at
                // 1300 and expired at 1301.
                if (prefechLoadTime > 0 && slikeConfig != null && (CoreUtilsBase.getCurrentTimestampInSec() - prefechLoadTime > slikeConfig.prefechExpire))
                    isDataExpired = true;

                if (iSlikeAds != null && isAdLoaded && adContainer != null && !isDataExpired) {
                    // Clearing this consumes the prefetched ad, so it cannot be shown twice;
                    // isAdInProgress stays true while it plays.
                    isAdLoaded = false;
                    if (!SlikeGlobalDataCache.getInstance().isActivityBackground()) {
                        if (ConfigLoader.showLogs)
                            Log.d(LOG_TAG, " showAd : Activity is in not in background :: " + adUnitPos);

                        SlikeAdsQueue slikeAdsQueue = getAdsAtPosition(config.streamingInfo.arrAds, position, false);
                        if (slikeAdsQueue != null) {
                            // Marking the queue done stops a later showAd at the same position
                            // from fetching again.
                            slikeAdsQueue.isDone = true;
                        }
                        iSlikeAds.playAd(adContainer);
                    } else {
                        if (ConfigLoader.showLogs)
                            Log.d(LOG_TAG, " showAd : Activity is in background :: " + adUnitPos);
                    }
                    // The stored load time belongs to the ad just used, so it is cleared.
                    prefechLoadTime = 0;
                } else {
                    if (isDataExpired) {
                        prefechLoadTime = 0;

                        if (ConfigLoader.showLogs)
                            Log.d(LOG_TAG, " Ad expired. trying to fetch normal ad");

                    } else if (ConfigLoader.showLogs)
                        Log.d(LOG_TAG, "Loaded ad not found. trying to fetch normal ad");

                    // The queue is marked done before the fetch, so a failed fetch is not retried
                    // for this position.
                    SlikeAdsQueue slikeAdsQueue = getAdsAtPosition(config.streamingInfo.arrAds, position, false);
                    if (slikeAdsQueue != null) {
                        slikeAdsQueue.isDone = true;
                    }
                    if (slikeAdsQueue != null) {
                        // With a container, prefetchAd runs as a normal fetch starting at the
                        // first unit; an SL_ERROR then resumes content instead of trying the next
                        // unit.
                        adUnitPos = 0;
                        prefetchAd(slikeAdsQueue, false, false);
                    } else {
                        isAdInProgress = false;
                        if (ConfigLoader.showLogs)
                            Log.d(LOG_TAG, "Loaded ad not found and adque is null : position " + position);

                        EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                    }
                }
            }
        } else {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, "isAdInProgress : " + isAdInProgress + "isAdLoaded : " + isAdLoaded + " adContainer : " + adContainer + " iSlikeAds : " + iSlikeAds);

            // Content is resumed so the player does not wait for an ad that will not come.
            EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, "Another ad is in progress, this request is discarded");
        }
    }

    @Override
    public void update(Observable observable, Object eventMDO) {
        EventMDO eventMDO1 = ((EventMDO) eventMDO);
        if (eventMDO1 == null) {
            return;
        }

        // On destroy the state is reset, and unless a loaded ad is still kept, a new prefetch is
        // scheduled after the ad interval.
        if (eventMDO1.getType() == SlikeEventType.ACTIVITY && eventMDO1.getState() == SlikePlayerState.SL_ONDESTROY) {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, eventMDO1.getState() + " :: " + adUnitPos);

            resetAdsValue("ONDESTROY");
            if (SlikeGlobalDataCache.getInstance().isPrefetchAllow() && !isAdLoaded) {
                startPrefetchWithDelay(SlikeGlobalDataCache.getInstance().getSlikeAdsQueue());
            }

        } else if (eventMDO1.getType() == SlikeEventType.ACTIVITY && eventMDO1.getState() == SlikePlayerState.SL_ONPAUSE) {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, "Activity Paused: " + iSlikeAds);

            if (iSlikeAds != null) {
                iSlikeAds.pauseAd();
            }
        } else if (eventMDO1.getType() == SlikeEventType.ACTIVITY && eventMDO1.getState() == SlikePlayerState.SL_ONRESUME) {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, "Activity Resumed : " + iSlikeAds);

            if (iSlikeAds != null) {
                iSlikeAds.resumeAd();
            }
        } else if (eventMDO1.getType() == SlikeEventType.AD && eventMDO1.getState() == SlikePlayerState.SL_AD_PLAY_STATUS) {
            // When the ad reports it is not playing, content resumes if there is no config or
            // resumeDuckAds is set; a bad value in the map also resumes content.
            if (eventMDO1.getHashMap() != null && eventMDO1.getHashMap().containsKey("isAdPlaying")) {
                try {
                    boolean status = (boolean) eventMDO1.getHashMap().get("isAdPlaying");
                    if (!status && slikeConfig == null) {
                        EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                    } else if (!status && slikeConfig.resumeDuckAds) {
                        EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                    }
                } catch (Exception ignored) {
                    EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                }
            }
        }
        if (eventMDO1.getType().equals(SlikeEventType.MEDIA) && eventMDO1.getHashMap() != null && eventMDO1.getHashMap().containsKey("current_pos")) {
            // This media position is reported in adStatusInfo through fillData.
            nMediaPosition = (long) eventMDO1.getHashMap().get("current_pos");
        }

        if (eventMDO1.getType().equals(SlikeEventType.AD) && eventMDO1.getState() == SlikePlayerState.SL_ADPROGRESS &&
                eventMDO1.getHashMap() != null) {

            // The SL_Q0 threshold is checked before the progress fields are updated from this
            // event.
            checkMinimumAdPlayed(eventMDO1);

            if (eventMDO1.getHashMap().containsKey("current_pos")) {
                position = (int) eventMDO1.getHashMap().get("current_pos");
            }

            if (eventMDO1.getHashMap().containsKey("total_duration")) {
                duration = (int) eventMDO1.getHashMap().get("total_duration");
            }
        }
    }

    public void updateEvents(Object object) {
        EventMDO eventMDO = ((EventMDO) object);
        if (eventMDO == null) {
            return;
        }

        // Every state except SL_READY needs a valid unit at adUnitPos; if the index is out of
        // range the method returns without dispatching anything.
        if (eventMDO.getState() != SlikePlayerState.SL_READY) {
            if (adUnitUsed.arrAdsUnit.size() <= adUnitPos) {
                if (ConfigLoader.showLogs)
                    Log.d(LOG_TAG, "Some went wrong with arrAdsUnit list.");

                return;
            }
            AdUnit temp = adUnitUsed.arrAdsUnit.get(adUnitPos);
            adStatusInfo.fillData(adUnitUsed.arrAdsUnit.get(adUnitPos).strID, nMediaPosition, adUnitUsed.arrAdsUnit.get(adUnitPos).strID, position, duration, adUnitPos, temp.slikeAdProvider.getIndexVal(), eventMDO.getState());
        }


        if (eventMDO.getType().equals(SlikeEventType.AD)) {
            adStatusInfo.isPrefetch = isPreFetchAD;
            try {
                // A missing key gives 0. If a cast fails, the remaining values keep what they held
                // from the previous event.
                adStatusInfo.lLoadTime = eventMDO.getHashMap().containsKey("loadtime") ? (long) eventMDO.getHashMap().get("loadtime") : 0;
                adStatusInfo.lStartupTime = eventMDO.getHashMap().containsKey("starttime") ? (long) eventMDO.getHashMap().get("starttime") : 0;
            } catch (ClassCastException ex) {
            }

            if (eventMDO.getHashMap().containsKey("current_pos")) {
                adStatusInfo.position = (int) eventMDO.getHashMap().get("current_pos");
            }

            if (eventMDO.getHashMap().containsKey("total_duration")) {
                adStatusInfo.duration = (int) eventMDO.getHashMap().get("total_duration");
            }

            adStatusInfo.currentSlikeAdsQueue = adUnitUsed;
            adStatusInfo.adTy = "1";

            // Live streams are always tagged preroll. With no config after a reset, the previous
            // tag is kept; otherwise currentAdPos 0 gives pre, -1 gives post and anything else
            // mid.
            if (slikeConfig != null && slikeConfig.streamingInfo != null && slikeConfig.streamingInfo.isLive) {
                adStatusInfo.adPostionAt = SlikeAdsPosition.SL_PRE.getIndexVal();
            } else {
                if (slikeConfig == null) {
                    if (ConfigLoader.showLogs)
                        Log.d(LOG_TAG, "Due to reset value config goes null to retain the existing value of adStatusInfo.adPostionAt");
                } else {
                    if (slikeConfig.streamingInfo != null && mediaDuration == 0) {
                        mediaDuration = slikeConfig.streamingInfo.lDuration;
                    }

                    if (currentAdPos == 0) {
                        adStatusInfo.adPostionAt = SlikeAdsPosition.SL_PRE.getIndexVal();
                    } else if (currentAdPos == -1) {
                        adStatusInfo.adPostionAt = SlikeAdsPosition.SL_POST.getIndexVal();
                    } else {
                        adStatusInfo.adPostionAt = SlikeAdsPosition.SL_MID.getIndexVal();
                    }
                }
            }

            SlikeAdsQueue slikeAdsQueue = SlikeGlobalDataCache.getInstance().getSlikeAdsQueue();

            if (slikeAdsQueue != null) {
                // The total is taken from the global queue, not from adUnitUsed.
                adStatusInfo.nTotalAds = SlikeGlobalDataCache.getInstance().getSlikeAdsQueue().getSize();
            }

            if (eventMDO.getType() == SlikeEventType.AD && eventMDO.getState() == SlikePlayerState.SL_ERROR) {
                if (isPreFetchAD)
                    Log.d(LOG_TAG, "Something went wrong : Not able to fetch Ad ");
                if (adContainer == null) {
                    // During a prefetch this is the 1-based index of the failed unit, since
                    // adUnitPos moves up later. Example: unit 0 fails, so currentAdsIndex is 1 and
                    // the next fetch uses unit 1.
                    adStatusInfo.currentAdsIndex = adUnitPos + 1;
                }
            }
            adStatusInfo.isFallback = isFallbackAdCall;
            if (eventMDO.getHashMap() != null)
                adStatusInfo.adErrCode = String.valueOf(eventMDO.getHashMap().get("playererrorcode"));
            eventMDO.getHashMap().put("evt", eventMDO.getState());
            eventMDO.getHashMap().put("adstatusinfo", adStatusInfo);
            eventMDO.getHashMap().put("satype", SlikeAnalyticsType.S_A_T_AD);
            eventMDO.getHashMap().put("config", slikeConfig);
            eventMDO.getHashMap().put("evt", eventMDO.getState());
            eventMDO.getHashMap().put("ha", foundAdsBlockerIssue(adUnitUsed));
        }

        // Progress events are not re-dispatched; every other state goes out with status_info and
        // dispatch_to_Parent attached.
        if (eventMDO.getState() != SlikePlayerState.SL_ADPROGRESS) {
            HashMap<String, Object> state = eventMDO.getHashMap();
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.adStatusInfo = adStatusInfo;
            state.put("dispatch_to_Parent", true);
            state.put("status_info", statusInfo);
            EventManager.dispatchEvent(eventMDO.getType(), eventMDO.getState(), state, "");
        }

        // The in-progress flag is cleared first so that later requests are not blocked.
        if (eventMDO.getType() == SlikeEventType.AD && eventMDO.getState() == SlikePlayerState.SL_ERROR) {
            isAdInProgress = false;
            if (adContainer == null) {
                if (SlikeGlobalDataCache.getInstance().isPrefetchAllow()) {
                    // Tries the next unit as a fallback. Example: with 3 units, a failure on unit
                    // 2 makes adUnitPos 3, which fails the size check, so fetching stops.
                    adUnitPos++;
                    if (ConfigLoader.showLogs)
                        Log.d(LOG_TAG, eventMDO.getState() + " found : Trying to fetch next ad for future :: " + adUnitPos);
                    SlikeAdsQueue slikeAdsQueue = SlikeGlobalDataCache.getInstance().getSlikeAdsQueue();
                    if ((slikeAdsQueue != null) && slikeAdsQueue.getSize() > 0 && adUnitPos < slikeAdsQueue.getSize()) {
                        prefetchAd(SlikeGlobalDataCache.getInstance().getSlikeAdsQueue(), true, true);
                    } else {
                        if (ConfigLoader.showLogs)
                            Log.d(LOG_TAG, eventMDO.getState() + "Prefetch Ad que null or size is 0");
                    }
                } else if (ConfigLoader.showLogs)
                    Log.d(LOG_TAG, eventMDO.getState() + " isPrefetchAllow not allowed here.");
            } else {
                if (ConfigLoader.showLogs)
                    Log.d(LOG_TAG, eventMDO.getState() + " found : Trying to play video :: " + adUnitPos);
                EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
            }

        } else if (eventMDO.getType() == SlikeEventType.AD && eventMDO.getState() == SlikePlayerState.SL_ADRESPONSE) {
            // A loaded ad ends the fetch, and any pending delayed prefetch is cancelled.
            isAdLoaded = true;
            isAdInProgress = false;
            removeCallBacks();
            if (adContainer != null) {
                if (ConfigLoader.showLogs)
                    Log.d(LOG_TAG, eventMDO.getState() + " : Trying to play ad :: " + adUnitPos);

                // With a container the ad is played at once, so it is not kept as a prefetched ad.
                isAdLoaded = false;
                if (!SlikeGlobalDataCache.getInstance().isActivityBackground()) {
                    iSlikeAds.playAd(adContainer);
                } else {
                    if (ConfigLoader.showLogs)
                        Log.d(LOG_TAG, eventMDO.getState() + "Ads discarded as activity is in background,content may resume:: " + adUnitPos);

                    // isAdLoaded is already false here, so the reset also destroys the provider
                    // view.
                    resetAdsValue("Activity_In_Background");
                    EventManager.dispatchEvent(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, null, "");
                }
            } else {
                if (ConfigLoader.showLogs)
                    Log.d(LOG_TAG, eventMDO.getState() + " : But container is null means prefetch is done, use for future :: " + adUnitPos);

                // The load time lets showAd reject this ad once prefechExpire seconds have passed.
                prefechLoadTime = CoreUtilsBase.getCurrentTimestampInSec();
                SlikeGlobalDataCache.getInstance().setIsPrefetchInProgress(0);
            }

        } else if (eventMDO.getType() == SlikeEventType.AD && eventMDO.getState() == SlikePlayerState.SL_CONTENT_RESUME) {
            if (ConfigLoader.showLogs)
                Log.d(LOG_TAG, eventMDO.getState() + " :: " + adUnitPos);

            // Only a stopped ad resets the state. The next prefetch is then scheduled after the ad
            // interval, unless a loaded ad is still kept.
            if (eventMDO.getHashMap() != null && eventMDO.getHashMap().containsKey("isAdStopped") && (boolean) eventMDO.getHashMap().get("isAdStopped")) {
                resetAdsValue("COMPLETED");

                if (SlikeGlobalDataCache.getInstance().isPrefetchAllow() && !isAdLoaded) {
                    startPrefetchWithDelay(SlikeGlobalDataCache.getInstance().getSlikeAdsQueue());
                }
            }
        }
    }
}
