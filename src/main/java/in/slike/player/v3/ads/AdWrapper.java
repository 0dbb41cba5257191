/*
 * Coordinates ad playback through a single shared instance. tryToPlayAd passes a request through
 * network, gap and rule gates, then loads either a custom AdObject from the media status or the
 * configured ads for the page section. loadAds tries those ads in order, and loadAd builds an IMA
 * view and posts attachAdFragment to the main looper, which makes that view currentAd. A deferred
 * ad waits until playerProgress, polled during playback, reaches the trigger position. While
 * currentAd is set, new requests are ignored until the ad reports a result or destroyAdIfRunning
 * runs.
 */
package in.slike.player.v3.ads;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import in.slike.player.v3.ResourceIds;
import in.slike.player.v3.SLAds;
import in.slike.player.v3.SlikePlayer2;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.Config;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IAdStatus;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.KMMCommunication;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.mdos.AdObject;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.HashMap;
import java.util.List;

final public class AdWrapper implements ImaAdEngine {
    private static AdWrapper inst;
    private AdsStatus adsStatus;
    private SLAds prefetchedAd = null, currentAd = null, currentBannerAd = null, prefetchedBannerAds = null;
    private final String TAG = "adlogs";
    private Handler mainHandler;
    private RenderingObjects renderingObjects;
    private RenderingObjects renderingBannerObjects;
    private HashMap<String, String> adsEntryMap;
    /**
     * Long.MAX_VALUE is the sentinel for "no deferred ad pending"; checkForDelay, playerProgress
     * and destroyAdIfRunning all test for or restore it.
     */
    private long adTriggerPosition = Long.MAX_VALUE;
    /**
     * Holds the remaining delay from the last playerProgress poll; setAdDelay reads it, so it is
     * current only after playerProgress assigns it.
     */
    long delay;

    private AdWrapper() {
        if (inst != null) {
            throw new RuntimeException("Use get() method to get the single instance of this class.");
        }
    }

    public static synchronized AdWrapper get() {
        if (inst == null) {
            synchronized (AdWrapper.class) {
                if (inst == null) {
                    inst = new AdWrapper();
                }
            }
        }
        return inst;
    }

    /**
     * Clears adContainer on the caller's RenderingObjects before dropping the reference, and nulls
     * mainHandler so that a later loadAd creates a fresh one. A posted attach task that runs after
     * this reads renderingObjects as null and attaches nothing.
     */
    private void clearResources() {
        if (this.renderingObjects != null) {
            this.renderingObjects.adContainer = null;
        }

        this.mainHandler = null;
        this.renderingObjects = null;
        this.adsEntryMap = null;
    }

    /**
     * Checks the ad rules for the given ad type and, if allowed, loads a custom or configured ad.
     */

    @Override
    public void tryToPlayAd(@NonNull MediaConfig stream, RenderingObjects renderingObjects, int adType, long position, IMediaStatus mediaStatus, @NonNull IAdStatus callback) {
        KMMCommunication.setAdt(String.valueOf(1));
        stream.getAdEligible("");
        // A third-party stream is refused when no external ads are configured, unless its stream
        // type is 17.
        if (stream.isThirdPartyID()) {
            if (ConfigLoader.get().getConfig().externalAdsMap.size() == 0 && stream.getStreamType() != 17) {
                callback.onResult(false, 39, null, new SAException(CoreUtilsBase.getMsg(mediaStatus, ResourceIds.string.slk_no_ad), 404));
                return;
            }
        }

        // An ad is already attached or waiting, so the request returns without calling the
        // callback at all.
        if ((currentAd != null)) return;

        if (!CoreUtilsBase.isNetworkAvailable(null)) {
            callback.onResult(false, 39, null, new SAException(CoreUtilsBase.getMsg(mediaStatus, ResourceIds.string.slk_no_internet), 409));
            return;
        }

        // Back-to-back guard for type 2 only. For example, with lastAdTime 100000, an ad gap of
        // 30000 and a deferred delay of 5000, a request at 120000 gives 125000 < 130000 and is
        // refused.
        if (adType == 2 && ((System.currentTimeMillis() + checkForDefferedTime(adType)) < (lastAdTime + ConfigResolver.get().getAdGap()))) {
            callback.onResult(false, 39, null, new SAException(CoreUtilsBase.getMsg(mediaStatus, ResourceIds.string.slk_no_backtoback_ad), 404));
            return;
        }

        String sec = ConfigLoader.get().getUserConfig().getSectionStr();
        int adCanPlay = ConfigResolver.get().canPlayAd(stream, sec, adType, mediaStatus);

        // Any nonzero rule code rejects the ad; that code is passed as the result object, with the
        // rule's name as the message.
        if (adCanPlay != 0) {
            callback.onResult(false, 39, adCanPlay, new SAException(PlayerConstants.getRulesName(adCanPlay), 404));
            return;
        }

        this.renderingObjects = renderingObjects;

        // 1. Check if media default module has custom AdObject
        if (mediaStatus != null) {
            AdObject adObject = mediaStatus.onAdFor(stream, adType, position);
            // 2. Check if custom Ad object is provided
            if (adObject != null) {
                loadAd(stream, mediaStatus, adObject, callback, null, adType);
                return;
            }
        }

        // 3. Check from server ads

        Config cfg = ConfigLoader.get().getConfig();

        String sectionStr = ConfigLoader.get().getPageConfig().getSection();

        // A dotted section that is missing from the ads map falls back: for "news.sports",
        // "news.default" is used if present, otherwise "default". Undotted sections are used as
        // given.
        if(sectionStr.contains(".")) {
            // This section check is enabled only if "." is part of config.
            String[] pageList = ConfigLoader.get().getPageConfig().getSection().split("\\.");
            if (!cfg.getAdsMap().containsKey(sectionStr)) {
                if (pageList.length > 0 && cfg.getAdsMap().containsKey((pageList[0] + ".default"))) {
                    sectionStr = pageList[0] + ".default";
                } else {
                    sectionStr = "default";
                }
            }
        }

        List<AdObject> adObjects = cfg.getAds(adType, sectionStr);
        if(adObjects.isEmpty()) adObjects = cfg.getAds(adType, "default");
        if (adObjects.isEmpty()) {
            callback.onResult(false, 39, 7, new SAException(CoreUtilsBase.getMsg(mediaStatus, ResourceIds.string.slk_no_ad), 404));
        } else {
            loadAds(stream, mediaStatus, adObjects, 0, callback, adType);
        }
    }

    /**
     * Tries adObjects one at a time, starting at index. The retry lambda moves to index + 1 on
     * failure while more ads remain, and otherwise reports the outcome, so with three ads where
     * the first two fail in loadAd, the third ad's result reaches callback. Only failures raised
     * inside loadAd take this path; an attached ad reports to callback directly, so a playback
     * failure does not advance to the next ad.
     */
    private void loadAds(MediaConfig mediaConfig, IMediaStatus config, List<AdObject> adObjects, int index, IAdStatus callback, int adType) {
        if (callback == null && prefetchedAd != null) return;

        if (index >= adObjects.size()) {
            if (callback != null) {
                callback.onResult(false, 39, null, new SAException(CoreUtilsBase.getMsg(config, ResourceIds.string.slk_no_ad), 404));
            }
            return;
        }

        AdObject adObject = adObjects.get(index);
        IAdStatus retry = (status, actionNo, obj, throwable) -> {
            if (!status && index + 1 < adObjects.size()) {
                loadAds(mediaConfig, config, adObjects, index + 1, callback, adType);
            } else {
                notifyAdResult(index, callback, status, actionNo, obj, throwable);
            }
        };
        loadAd(mediaConfig, config, adObject, callback, retry, adType);
    }

    /**
     * prefetched receives load-stage failures and defaults to callback. Only IMA ads (provider 1)
     * with a live ad container are built; anything else fails at once. A null callback means
     * prefetch: the ad is fetched without being attached and is kept in prefetchedAd.
     */
    private void loadAd(MediaConfig stream, IMediaStatus mediaStatus, AdObject adObject, IAdStatus callback, IAdStatus prefetched, int adType) {
        if (prefetched == null) prefetched = callback;
        SLAds mSlAds = null;

        // IMA provider
        if (adObject.getProvider() == 1 && renderingObjects != null && renderingObjects.adContainer != null) {
            mSlAds = new IMAAdView(CoreUtilsBase.getLastContextUsingReflection(), renderingObjects.parent, renderingObjects.adContainer, adObject);
        } else {
            if (prefetched != null)
                prefetched.onResult(false, 39, null, new SAException(CoreUtilsBase.getMsg(mediaStatus, ResourceIds.string.slk_no_ad), 404));
        }

        if (mSlAds != null) {
            if (callback != null) {
                mSlAds.setAdObject(stream, adObject);

                if (this.renderingObjects != null) {
                    if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());

                    final SLAds ads = mSlAds;
                    mainHandler.post(() -> {
                        RenderingObjects objects = this.renderingObjects;
                        if (objects != null) {
                            attachAdFragment(stream, mediaStatus, objects.containerID, null, Pair.create(adObject, ads), callback, adType);
                        }
                    });
                } else {
                    if (prefetched != null)
                        prefetched.onResult(false, 39, null, new SAException(CoreUtilsBase.getMsg(mediaStatus, ResourceIds.string.slk_no_rendering), 404));
                }
            } else {
                mSlAds.fetchAd(stream, adObject, CoreUtilsBase.getSSID(".pfid", true));
                prefetchedAd = mSlAds;
            }
        }
    }

    private void attachAdFragment(MediaConfig stream, IMediaStatus mediaStatus, int container, FragmentManager fragmentManager, Pair<AdObject, SLAds> obj, IAdStatus callback, int adType) {
        if (container <= 0) {
            try {
                callback.onResult(false, 39, null, new SAException(CoreUtilsBase.getMsg(mediaStatus, ResourceIds.string.slk_no_container), 404));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {

                if (obj == null) return;

                // Set before the listener is added, so the currentAd check in tryToPlayAd already
                // blocks a second request.
                currentAd = obj.second;
                currentAd.setAdNotLoaded();


                obj.second.addListener(new IAdStatus() {
                    @Override
                    public void onEvent(AdsStatus status) {
                        if (status == null) return;

                        // State 23 is forwarded as received, then rewritten and forwarded again by
                        // the call below. The callback therefore sees two events: 23, then either
                        // 45 (deferred, with the timer on and the trigger set) or 46 (played now).
                        if (status.currentState == 23)
                        {
                            sendAdEvent(callback, status, adType);
                            if(checkForDefferedTime(adType) > 0) {
                                setTriggeredPosition(checkForDefferedTime(adType));
                                status.currentState = 45;
                                status.adResumeTime = checkForDefferedTime(adType);
                                if(currentAd != null) currentAd.setTimerEnabled(true);
                            } else {
                                status.currentState = 46;
                                playAd();
                            }
                        }
                        sendAdEvent(callback, status, adType);
                    }

                    @Override
                    public void onResult(boolean playerStatus, int actionNo, Object obj, SAException throwable) {
                        // Clearing currentAd on any result lets the next tryToPlayAd proceed.
                        // lastAdTime is stamped for every type except 1, so the back-to-back gap
                        // is measured from the end of the last ad that was not type 1.
                        currentAd = null;
                        if (callback != null)
                            callback.onResult(playerStatus, actionNo, obj, throwable);
                        if(adType != 1) lastAdTime = System.currentTimeMillis();
                    }
                });

                if (currentAd != null && currentAd instanceof IMAAdView) {
                    ((IMAAdView) currentAd).initAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The preroll setting gives the delay for type 1 and the midroll setting for type 2; other
     * types and non-positive settings give 0, which means play at once.
     */
    private long checkForDefferedTime(int type) {
        long timeToDelay = 0;
        long totalTime = 0;
        if(type == 1) {
            totalTime = ConfigLoader.get().getConfig().getDeferredPreroll();
        } else if(type == 2) {
            totalTime = ConfigLoader.get().getConfig().getDeferredMidroll();
        }

        if(totalTime > 0) timeToDelay = totalTime;
        return timeToDelay;

    }

    private void notifyAdResult(int providerType, IAdStatus callback, boolean status, int actionNo, Object obj, SAException throwable) {
        if (callback != null) callback.onResult(status, actionNo, obj, throwable);
    }

    /**
     * Stamps the ad type on the status, forwards it, and caches it in adsStatus for setAdDelay and
     * playerProgress; with a null callback nothing is cached.
     */
    private void sendAdEvent(IAdStatus callback, AdsStatus status, int adType) {
        if (callback != null) {
            status.adType = adType;
            callback.onEvent(status);
            adsStatus = status;

        }
    }

    /**
     * The trigger is the current position plus the delay: a position of 12000 and a delay of 5000
     * give 17000.
     */
    private void setTriggeredPosition(long delay) {
        adTriggerPosition = SlikePlayer2.get().getPosition() + delay;
    }

    /**
     * Returns Long.MAX_VALUE when nothing is pending; otherwise returns the trigger minus the
     * position, e.g. 17000 − 16500 = 500, which turns negative once playback passes the trigger.
     */
    public long checkForDelay() {
        if (adTriggerPosition == Long.MAX_VALUE) return Long.MAX_VALUE;
        final long position = SlikePlayer2.get().getPosition();
        return adTriggerPosition - position;
    }

    /**
     * While a deferred ad is pending, re-sends the cached status as state 45 with the remaining
     * delay as adResumeTime; otherwise resets adResumeTime to 0. callback must be non-null
     * whenever an ad is pending.
     */
    private void setAdDelay(IAdStatus callback) {
        if (adsStatus != null) {
            if (delay > 0 && delay != Long.MAX_VALUE && currentAd != null) {
                adsStatus.adResumeTime = delay;
                adsStatus.currentState = 45;
                callback.onEvent(adsStatus);
            } else adsStatus.adResumeTime = 0;
        }
    }

    @Override
    public void playAd() {
        try {
            if (currentAd != null)
                currentAd.playAd();
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void playerProgress(MediaConfig stream, RenderingObjects renderingObjects, int presentFetchedAd, IMediaStatus mediaStatus, String adType, int adType2, IAdStatus adStatus) {
        // The order matters, because setAdDelay reads the delay field that this line refreshes.
        delay = checkForDelay();
        setAdDelay(adStatus);

        // Fires once the remaining delay falls below 1000, including negative values; e.g. 500
        // qualifies. adsStatus is non-null here because the state-23 event that set the trigger
        // also cached it. Restoring the sentinel afterwards makes this fire only once.
        if (delay < 1000 && currentAd != null && delay != Long.MAX_VALUE) {
            playAd();
            adsStatus.currentState = 46;
            if(currentAd != null) currentAd.setTimerEnabled(false);
            adStatus.onEvent(adsStatus);
            adTriggerPosition = Long.MAX_VALUE;
        }
    }

    @Override
    public boolean isAdInProgress() {
        return currentAd != null && !currentAd.getTimerEnabled();
    }

    @Override
    public void destroyAdIfRunning() {
        clearResources();

        if (currentAd != null) currentAd.destroyAd();

        currentAd = null;
        adTriggerPosition = Long.MAX_VALUE;
    }

    public SLAds getCurrentAd() {
        return currentAd;
    }

    @Override
    public void mute(boolean state) {
    }

    @Override
    public int getNearestPoint(long position, long[] timePoints, boolean[] isOpportunityTaken) {
        int index = timePoints.length - 1;

        long adDefferedTimeCheck = ConfigLoader.get().getConfig().getDeferredMidroll();
        if (position > timePoints[index] - adDefferedTimeCheck) {
            return isOpportunityTaken[index] ? -1 : index; //take last cue point
        } else if (position < timePoints[0] - adDefferedTimeCheck)
            return -1;  //ignore preroll

        for (int i = 0; i < timePoints.length - 1; i++)
        {
            if (position >= timePoints[i] - adDefferedTimeCheck && position < timePoints[i + 1] - adDefferedTimeCheck)
            {
                return isOpportunityTaken[i] ? -1 : i;
            }
        }

        return -1;
    }

    @Override
    public boolean isOpportunityMissed(long position, long midroll, int adType) {
        // Applies only once a positive midroll time is reached: type 1 then always counts as
        // missed, and type 2 only when the IMA state is ERROR.
        if (midroll > 0 && position >= midroll) {
            int adState = ImaAdState.INSTANCE.getCurrentState() instanceof ImaAdState.State.ERROR ? -11 : -1;
            if ((adState == -11 && adType == 2) || (adType == 1)) return true;
        }
        return false;
    }

    @Override
    public void pauseAd() {
        if (currentAd != null) currentAd.pauseAd();
    }

    @Override
    public void resumeAd() {
        if (currentAd != null) currentAd.resumeAd();
    }

    /**
     * Stays zero until the first ad that is not type 1 finishes, so the first gap check compares
     * the current time plus the deferral against the gap alone.
     */
    private long lastAdTime = 0;
}
