/*
 * Runs IMA SDK ads around a content video shown by SlikeVideoPlayerWithAdPlayback and reports each
 * ad lifecycle step to SlikeAdsManager as an EventMDO. The constructor builds the SDK settings,
 * the ads loader and the display container. setAdTagUrl must come before requestAndPlayAds, which
 * sends the request; the loaded listener then receives the AdsManager, attaches error and event
 * listeners and initialises it. startAd starts playback once that manager exists. Every report
 * shares one payload map that keeps ad metadata between events, while error fields are blanked
 * after each dispatch.
 */
package in.slike.player.ads.ima;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import in.slike.player.ads.admanager.SlikeAdsManager;
import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.playermdo.EventMDO;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.HashMap;

public class SlikeAdPlayerController {
    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    private SlikeVideoPlayerWithAdPlayback mSlikeVideoPlayerWithAdPlayback;
    private String mCurrentAdTagUrl;
    private String mContentVideoUrl;
    private boolean mIsAdPlaying;
    private AdsManager mAdsManager;
    private AdDisplayContainer mAdDisplayContainer;
    /**
     * Shared event payload passed to every sendEvents call; keys such as ad_title or isAdStopped
     * stay in it for all later events until overwritten.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    private AdEvent.AdEventListener adEventListener = null;
    private AdErrorEvent.AdErrorListener adErrorEventListener=null;
    /**
     * adLoadTime is stamped in the constructor and read on LOADED; adPlayedTime is stamped by
     * startAd and read on STARTED; e.g. 1000 then 1250 gives a starttime of 250.
     */
    private long adLoadTime=0, adPlayedTime=0;
    /**
     * Armed by startAd and cleared by the first STARTED event it allows, so each startAd call
     * yields at most one SL_ADSTART report.
     */
    private boolean isAdStarted = false;

    /**
     * The whole setup runs inside one try block; an exception is only printed when
     * ConfigLoader.showLogs is set, and fields not yet assigned stay null.
     */
    public SlikeAdPlayerController(final Context context,
                                   final SlikeVideoPlayerWithAdPlayback videoPlayerWithAdPlayback, String lang) {
        try {

            mSlikeVideoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
            mIsAdPlaying = false;
            // SL_ADREQUEST is reported before the loader exists, and the load timer starts right
            // after it.
            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ADREQUEST, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
            adLoadTime = CoreUtilsBase.getSystemTimeStamp();
            ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
            settings.setLanguage(lang);
            settings.setAutoPlayAdBreaks(true);
            settings.setPlayerType("slike");
            settings.setPlayerVersion(CoreUtilsBase.getAppVersion());

            // Must be assigned before getAdDisplayContainer runs on the next line, because that
            // method builds the container through mSdkFactory.
            mSdkFactory = ImaSdkFactory.getInstance();
            mAdsLoader = mSdkFactory.createAdsLoader(context, settings, getAdDisplayContainer());
            // Loader-level errors, such as a failed ad request, hand control back to the content
            // and report the SDK error code and message; sendEvents then blanks both keys again.
            mAdsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent adErrorEvent) {
                    resumeContent();

                    putHashMap("playererrorcode", adErrorEvent.getError().getErrorCodeNumber());
                    putHashMap("playererror", adErrorEvent.getError().getMessage());
                    sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ERROR, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                }
            });


            AdsLoadedListener adsLoadedListener = new AdsLoadedListener();
            adsLoadedListener.isOnWifi = CoreUtilsBase.isOnWifi(context);
            mAdsLoader.addAdsLoadedListener(adsLoadedListener);
            // When the content video finishes, the loader is told so through contentComplete.
            mSlikeVideoPlayerWithAdPlayback.setOnContentCompleteListener(new SlikeVideoPlayerWithAdPlayback.OnAdCompleteListener() {
                @Override
                public void onContentComplete() {
                    mAdsLoader.contentComplete();
                }
            });
        }catch (Exception eee){
            if(ConfigLoader.showLogs)
                eee.printStackTrace();
        }
    }

    /**
     * Builds the container once and reuses it afterwards; it wires the player's ad player and UI
     * container and one 728x90 companion slot. destroy nulls it, so a later call would rebuild it.
     */
    private AdDisplayContainer getAdDisplayContainer() {
        if (mAdDisplayContainer == null) {
            mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
            mAdDisplayContainer.setPlayer(mSlikeVideoPlayerWithAdPlayback.getVideoAdPlayer());
            mAdDisplayContainer.setAdContainer(mSlikeVideoPlayerWithAdPlayback.getAdUiContainer());
            CompanionAdSlot companionAdSlot = mSdkFactory.createCompanionAdSlot();
            companionAdSlot.setSize(728, 90);
            ArrayList<CompanionAdSlot> companionAdSlots = new ArrayList<>();
            companionAdSlots.add(companionAdSlot);
            mAdDisplayContainer.setCompanionSlots(companionAdSlots);
        }
        return mAdDisplayContainer;
    }

    /**
     * Full teardown: destroys the ad manager, detaches both stored listeners, destroys the player
     * view and drops every reference. Afterwards pause and resume return early, but
     * getCurrentContentTime, seek and setContentVideo dereference the cleared player.
     */
    public void destroy() {
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager.removeAdErrorListener(adErrorEventListener);
            mAdsManager.removeAdEventListener(adEventListener);
            mAdsManager = null;
        }
        isAdStarted = false;
        mAdsManager = null;
        if (mSlikeVideoPlayerWithAdPlayback != null)
            mSlikeVideoPlayerWithAdPlayback.destroy();
        mSlikeVideoPlayerWithAdPlayback = null;
        mAdsLoader = null;
        mAdDisplayContainer = null;
        mSdkFactory = null;
        mCurrentAdTagUrl = null;
        mContentVideoUrl = null;
    }

    public String getAdTagUrl() {
        return mCurrentAdTagUrl;
    }

    public String getContentVideoUrl() {
        return mContentVideoUrl;
    }

    /**
     * The player reports milliseconds; dividing by 1000.0 gives seconds, e.g. 12500 becomes 12.5.
     */
    public double getCurrentContentTime() {
        return mSlikeVideoPlayerWithAdPlayback.getCurrentContentTime() / 1000.0;
    }

    /**
     * Called on CONTENT_PAUSE_REQUESTED: pauses the content, marks an ad as playing and reports an
     * internal SL_CONTENT_PAUSE.
     */
    private void pauseContent() {
        mSlikeVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
        mIsAdPlaying = true;
        sendEvents(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_PAUSE, SlikeAnalyticsType.S_A_T_INTERNAL, hashMap, "");
    }

    /**
     * Recreates the payload map if it is null before writing.
     */
    private void putHashMap(String key, Object value) {
        if(hashMap==null)
            hashMap = new HashMap<>();

        hashMap.put(key, value);
    }

    /**
     * Saves the content position first, then pauses the ad manager while an ad session exists,
     * otherwise the content player itself.
     */
    public void pause() {
        if (ConfigLoader.showLogs)
            Log.d("slike-player", "Ads : in ad pause()");

        if (mSlikeVideoPlayerWithAdPlayback == null)
            return;

        mSlikeVideoPlayerWithAdPlayback.savePosition();
        if (mAdsManager != null) {
            if (ConfigLoader.showLogs)
                Log.d("slike-player", "Ads : in if mAdsManager.pause()");
            mAdsManager.pause();
        } else {
            if (ConfigLoader.showLogs)
                Log.d("slike-player", "Ads : in else mAdsManager.pause()  : " + mAdsManager);

            mSlikeVideoPlayerWithAdPlayback.pause();
        }
    }

    /**
     * Safe to call after destroy because of the null check; it always clears the ad-playing flag.
     */
    private void resumeContent() {
        if (mSlikeVideoPlayerWithAdPlayback != null)
            mSlikeVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        mIsAdPlaying = false;
    }

    /**
     * Lighter than destroy: ends the current ad session but keeps the loader, player and
     * container, so requestAndPlayAds can be called again. Only the event listener is detached
     * here.
     */
    public void release() {
        if (mAdsLoader != null)
            mAdsLoader.contentComplete();

        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager.removeAdEventListener(adEventListener);
        }
        mAdsManager = null;
    }

    /**
     * Tags the payload with the analytics type under "satype", wraps it with the event and player
     * state into an EventMDO, then writes empty error fields into the shared map so the next
     * report does not carry an old error.
     */
    private void sendEvents(SlikeEventType state, SlikePlayerState playerState, SlikeAnalyticsType type,
                            HashMap<String, Object> iHashMap, String adId) {
        iHashMap.put("satype", type);
        SlikeAdsManager.getInstance().updateEvents(new EventMDO(state, playerState, iHashMap, adId));

        putHashMap("playererror", "");
        putHashMap("playererrorcode", "");
    }

    /**
     * Asynchronous: this only sends the request, and the outcome arrives later through
     * AdsLoadedListener or the loader error listener.
     */
    public void requestAndPlayAds() {
        try {
            // Without a tag URL no request is made; content resumes and an SL_ERROR with a fixed
            // message is reported instead.
            if (TextUtils.isEmpty(mCurrentAdTagUrl)) {
                resumeContent();
                putHashMap("playererror", "Vast tag url not found.");
                sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ERROR, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                return;
            }

            // Any previous ad session is dropped and the loader is told the content is complete
            // before a new request is built.
            if (mAdsManager != null) {
                mAdsManager.destroy();
                mAdsManager = null;
            }
            if (mAdsLoader != null) mAdsLoader.contentComplete();
            AdsRequest request = mSdkFactory.createAdsRequest();
            request.setAdTagUrl(mCurrentAdTagUrl);
            // The VAST load timeout comes from SlikeGlobalDataCache's cleanup time, the same value
            // later used for the video load timeout.
            request.setVastLoadTimeout(SlikeGlobalDataCache.getInstance().getAdCleanupTime());
            request.setContentProgressProvider(mSlikeVideoPlayerWithAdPlayback.getContentProgressProvider());
            mAdsLoader.requestAds(request);
        }catch (Exception dfaf){
            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ERROR, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
        }
    }

    /**
     * Mirror of pause: restores the saved position, then resumes the ad manager if one exists,
     * otherwise plays the content.
     */
    public void resume() {
        if (ConfigLoader.showLogs)
            Log.d("slike-player", "Ads : in ad resume()");
        if (mSlikeVideoPlayerWithAdPlayback == null)
            return;

        mSlikeVideoPlayerWithAdPlayback.restorePosition();
        if (mAdsManager != null) {
            if (ConfigLoader.showLogs)
                Log.d("slike-player", "Ads : in if mAdsManager.resume()");
            mAdsManager.resume();
        } else {
            if (ConfigLoader.showLogs)
                Log.d("slike-player", "Ads : in else mAdsManager.resume()");
            mSlikeVideoPlayerWithAdPlayback.play();
        }
    }

    public void seek(double timeInSeconds) {
        // Converts seconds to whole milliseconds by truncation, e.g. 2.7505 becomes 2750.
        mSlikeVideoPlayerWithAdPlayback.seek((int) (timeInSeconds * 1000));
    }

    public void setAdTagUrl(String adTagUrl) {
        mCurrentAdTagUrl = adTagUrl;
    }

    /**
     * Passes the path to the player and keeps it for getContentVideoUrl.
     */
    public void setContentVideo(String videoPath) {
        mSlikeVideoPlayerWithAdPlayback.setContentVideoPath(videoPath);
        mContentVideoUrl = videoPath;
    }

    /**
     * Receives the AdsManager produced by a successful request and prepares it for playback.
     */
    private class AdsLoadedListener implements AdsLoader.AdsLoadedListener {
        public boolean isOnWifi = true;

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {

            // Both listeners are kept in fields so that destroy and release can detach them from
            // this manager later.
            mAdsManager = adsManagerLoadedEvent.getAdsManager();
            adErrorEventListener = new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent adErrorEvent) {
                    resumeContent();
                    putHashMap("playererrorcode", adErrorEvent.getError().getErrorCodeNumber());
                    putHashMap("playererror", adErrorEvent.getError().getMessage());
                    sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ERROR, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                }
            };

            adEventListener = new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent adEvent) {
                    switch (adEvent.getType()) {
                        // Collects the ad's metadata into the shared payload and measures load
                        // time from the constructor timestamp before reporting SL_ADRESPONSE.
                        case LOADED:
                            putHashMap("ad_advertizer", adEvent.getAd().getAdvertiserName());
                            putHashMap("ad_duration", adEvent.getAd().getDuration());
                            putHashMap("ad_type", adEvent.getAd().getContentType());
                            putHashMap("ad_title", adEvent.getAd().getTitle());
                            putHashMap("ad_skipble", adEvent.getAd().isSkippable() ? "skippable" : "non-skippable");
                            putHashMap("loadtime", CoreUtilsBase.getSystemTimeStamp() - adLoadTime);
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ADRESPONSE, SlikeAnalyticsType.S_A_T_AD, hashMap, "");

                            break;
                        // Sends two reports: SL_CONTENT_PAUSE from pauseContent, then SL_PAUSE.
                        case CONTENT_PAUSE_REQUESTED:
                            pauseContent();
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_PAUSE, SlikeAnalyticsType.S_A_T_INTERNAL, hashMap, "");

                            break;
                        case CONTENT_RESUME_REQUESTED:
                            if (ConfigLoader.showLogs) {
                                Log.d("slike-ads", "" + String.valueOf(mAdsManager));
                            }
                            resumeContent();
                            // isAdStopped is never reset here, so it stays true in the payload for
                            // every later report.
                            putHashMap("isAdStopped", true);

                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_CONTENT_RESUME, SlikeAnalyticsType.S_A_T_INTERNAL, hashMap, "");
                            break;
                        // Only the flag changes; no event is reported for an ad pause.
                        case PAUSED:
                            mIsAdPlaying = false;
                            break;
                        case RESUMED:
                            mIsAdPlaying = true;
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_RESUME, SlikeAnalyticsType.S_A_T_INTERNAL, hashMap, "");
                            break;
                        case SKIPPED:
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_SKIPPED, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                            // falls through to COMPLETED
                        case COMPLETED:
                            // The manager is destroyed after each completed or skipped ad, so
                            // later pause and resume calls fall through to the content player.
                            if (mAdsManager != null) {
                                mAdsManager.destroy();
                                mAdsManager = null;
                            }
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_COMPLETED, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                            break;
                        case ALL_ADS_COMPLETED:
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ALLCOMPLETED, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                            break;
                        case CLICKED:
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_CLICKED, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                            break;
                        case FIRST_QUARTILE:
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_Q1, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                            break;
                        case MIDPOINT:
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_Q2, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                            break;
                        case THIRD_QUARTILE:
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_Q3, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                            break;
                        case STARTED:

                            // Ignored unless startAd armed it, which keeps SL_ADSTART to one
                            // report per start.
                            if(!isAdStarted)
                                break;

                            putHashMap("starttime",  CoreUtilsBase.getSystemTimeStamp()-adPlayedTime );
                            sendEvents(SlikeEventType.AD, SlikePlayerState.SL_ADSTART, SlikeAnalyticsType.S_A_T_AD, hashMap, "");
                            isAdStarted = false;
                            break;
                        default:
                            break;
                    }
                }
            };

            // Listeners are registered before init so no event raised during initialisation is
            // missed.
            mAdsManager.addAdErrorListener(adErrorEventListener);
            mAdsManager.addAdEventListener(adEventListener);
            AdsRenderingSettings adsRenderingSettings =
                    ImaSdkFactory.getInstance().createAdsRenderingSettings();
            adsRenderingSettings.setLoadVideoTimeout(SlikeGlobalDataCache.getInstance().getAdCleanupTime());
            // The skip button gets focus as soon as it appears.
            adsRenderingSettings.setFocusSkipButtonWhenAvailable(true);
            mAdsManager.init(adsRenderingSettings);

        }
    }

    public interface Logger {
        void log(String message);
    }

    /**
     * Does nothing until onAdsManagerLoaded has set mAdsManager; otherwise it arms the STARTED
     * report, stamps the start time and starts the ads.
     */
    public void startAd(){
        if(mAdsManager!=null){
            isAdStarted = true;
            adPlayedTime = CoreUtilsBase.getSystemTimeStamp();
            mAdsManager.start();
        }
    }
}
