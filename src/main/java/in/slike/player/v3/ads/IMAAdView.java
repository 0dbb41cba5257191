/*
 * Loads and plays a VAST ad through the Google IMA SDK inside a view supplied by the host, and
 * reports progress to a single IAdStatus listener through one shared AdsStatus object. The
 * constructor inflates the ad layout into the given frame; initAd then builds the AdsLoader on the
 * display container and, if an ad object is set, calls fetchAd, which sends the AdsRequest. When
 * the SDK answers, onAdsManagerLoaded takes the AdsManager, subscribes to its events and
 * initialises it; playAd, pauseAd and resumeAd then drive it, and onAdEvent turns each SDK event
 * into a numeric status, volume changes and resizing of the parent view. Errors, the end of all
 * ads or destroyAd lead to clearResources, which restores the parent height and volume and
 * releases the SDK objects, possibly deferring the manager's destroy until a timer sees playback
 * begin.
 */
package in.slike.player.v3.ads;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import in.slike.player.v3.ResourceIds;
import in.slike.player.v3.SLAds;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IAdStatus;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.configs.PlayerConfig;
import in.slike.player.v3core.mdos.AdObject;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class IMAAdView implements SLAds, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {

    private static String TAG = "ImaAd";
    private final Context mContext;
    private ViewGroup mAdUiContainer;
    private AdsLoader mAdsLoader;
    private AdsManager mAdsManager;
    private FrameLayout adContainer;
    private AdDisplayContainer adDisplayContainer = null;
    private AdObject adObject = null;
    private IAdStatus adStatus = null;
    /**
     * One AdsStatus instance is reused for every report; each sendEvent overload overwrites some
     * of its fields and hands the same object to the listener, so ids, position or adError from an
     * earlier event stay set until overwritten.
     */
    private AdsStatus state = new AdsStatus();
    private MediaConfig mediaConfig = null;
    private boolean mIsAdDisplayed;
    /**
     * Set when an ad starts; the first event after the configured played threshold has elapsed
     * sends status 31 and resets this to -1, so 31 goes out at most once per start.
     */
    private long loadedTime = -1;
    private boolean isTimerEnabled = false;
    private Timer timer;
    private boolean isAdClosedByCode = false;
    private boolean isAddLoaded = false;
    private boolean isAdPaused = false;
    /**
     * Volume saved on LOADED in mute mode, restored on PAUSED and in clearResources; -1 means
     * nothing was saved.
     */
    private int preVolume = -1;
    private long reqtime;
    /**
     * Height of parent before the first enlargement; -1 until setAdViewSize records it.
     */
    private int videoViewHieght = -1;
    private ViewGroup parent;
    private boolean isAdAllCompleted = false;
    /**
     * Set by clearResources when the manager could not be destroyed yet; read by the timer task
     * and the AD_PROGRESS case.
     */
    private boolean clearResourcesPending = false;
    /**
     * Played-time bookkeeping in milliseconds: played = now - aDStartTime + aDPlayedBeforePause;
     * aDDuration comes from the ad and aDQuartile from the quartile events.
     */
    private long aDPlayedDuration = 0;
    private int aDQuartile = 0;
    private long aDDuration = 0;
    private long aDStartTime = 0;
    private long aDPlayedBeforePause = 0;
    private long lastPlayedDurationSent = 0;

    private AudioManager audioManager;

    /**
     * The inflated layout replaces whatever the frame held, and mContext is taken from that view;
     * adObject must not be null because its deferred mode is copied into the shared state here.
     */
    public IMAAdView(Context context, ViewGroup parent, FrameLayout frl, AdObject adObject) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(ResourceIds.layout.slk_ima_fragment, null);
        this.adContainer = frl;
        this.adContainer.removeAllViews();
        this.parent = parent;
        this.adContainer.addView(v);
        mContext = v.getContext();
        this.adObject = adObject;
        state.deferredMode = adObject.getDeferredMode();
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        initUI(v);
    }

    /**
     * Tears everything down and may run more than once for the same ad: views and parent go first,
     * then the manager block, then the volume.
     */
    private void clearResources() {

        // Animates the parent back to the height recorded before the ad enlarged it.
        if (videoViewHieght > 0) {
            setVideoViewSize(videoViewHieght, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        adContainer = null;
        parent = null;
        // Clearing isAddLoaded keeps playAd from starting the manager again.
        isAdClosedByCode = true;
        isAddLoaded = false;
        // Reaching this block reports onResult(true, -10) to the listener, which is then dropped,
        // so events after teardown reach nobody.
        if (mAdsManager != null) {
            mAdsManager.pause();
            if (adStatus != null) {
                adStatus.onResult(true, -10, null, null);
            }
            adStatus = null;
            mAdsManager.discardAdBreak();
            mAdsLoader.removeAdsLoadedListener(this);
            mAdsManager.removeAdEventListener(this);
            mAdsLoader.removeAdErrorListener(this);
            try {
                // Destroying before the ad has started is deferred only while the timer runs; the timer finishes it later.
                if (mAdsManager.getAdProgress().getCurrentTimeMs() > 0 || isAdAllCompleted) {
                    mAdsManager.destroy();
                    if (timer != null) {
                        timer.cancel();
                    }
                    mAdsManager = null;
                } else if (timer == null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                } else {
                    clearResourcesPending = true;
                }

                // The loader is released even when destroying the manager is deferred.
                if (mAdsLoader != null) {
                    mAdsLoader.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Volume is restored only when a level was saved and the player is still muted.
        if (preVolume >= 0) {
            if (ConfigLoader.get().getPlayerConfig().isMute()) {
                CoreUtilsBase.updateVolume(audioManager, preVolume);
            }
        }
        audioManager = null;
    }

    /**
     * Animates the view's layout height from startHieght to endHieght over duration ms, writing
     * each animated value into the layout params and requesting a new layout.
     */
    private void collapse(final View view, int duration, int startHieght, int endHieght) {
        ValueAnimator va = ValueAnimator.ofInt(startHieght, endHieght);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.requestLayout();
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(duration);
        va.start();
    }

    /**
     * Same height animation as collapse; used to enlarge the parent when an ad starts.
     */
    private void expand(final View view, int duration, int startHieght, int endHieght) {
        ValueAnimator va = ValueAnimator.ofInt(startHieght, endHieght); // These values in this method can be changed to expand however much you like
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.requestLayout();
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(duration);
        va.start();
    }

    /**
     * Requests lasting media focus: on API 26 and later through an AudioFocusRequest, on older
     * versions through the stream-based call with a listener that ignores focus changes.
     */
    private void gainAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest mFocusRequest = null;
            mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                    .build())
                    .build();
            audioManager.requestAudioFocus(mFocusRequest);
        } else {
            audioManager.requestAudioFocus(focusChange -> {
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Creates the display container lazily, once, bound to the inflated ad UI, with one companion
     * slot as wide as that container and as tall as pxToDP returns for 90.
     */
    private AdDisplayContainer getAdDisplayContainer() {
        if (adDisplayContainer == null) {
            adDisplayContainer = ImaSdkFactory.getInstance().createAdDisplayContainer();
            adDisplayContainer.setAdContainer(mAdUiContainer);
            CompanionAdSlot companionAdslot = ImaSdkFactory.getInstance().createCompanionAdSlot();
            int h = CoreUtilsBase.pxToDP(CoreUtilsBase.getLastContextUsingReflection().getResources(), 90.0F);
            companionAdslot.setContainer(mAdUiContainer);
            companionAdslot.setSize(mAdUiContainer.getWidth(), h);
            ArrayList<CompanionAdSlot> arrayList = new ArrayList<>();
            arrayList.add(companionAdslot);
            adDisplayContainer.setCompanionSlots(arrayList);
        }
        return adDisplayContainer;
    }

    /**
     * Resets the played-time bookkeeping and starts the clock at now; called on STARTED and after
     * ALL_ADS_COMPLETED.
     */
    private void initPlayDurationParam() {
        aDDuration = 0;
        aDPlayedDuration = 0;
        aDPlayedBeforePause = 0;
        aDStartTime = System.currentTimeMillis();
        aDQuartile = 0;
    }

    private void initUI(View v) {
        mAdUiContainer = v.findViewById(ResourceIds.id.adcontainer);
    }

    /**
     * Builds the request from ImaRequestHelper values for the current mediaConfig and adObject,
     * with the configured timeout and mute flag, reports status 22 and marks the state IDLE before
     * handing it to the loader; the answer arrives in onAdsManagerLoaded or onAdError.
     */
    private void requestAds(String url) {

        AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
        ImaRequestHelper ima = new ImaRequestHelper(this.mediaConfig);
        String adTag = ima.getVastURL(this.adObject);
        request.setAdTagUrl(adTag);
        request.setContentTitle(ima.getTitle());
        request.setContentDuration(ima.getDur());
        request.setContentUrl(ima.getDescURL());
        request.setVastLoadTimeout(ConfigLoader.get().getConfig().getAdTimeout());
        request.setAdWillPlayMuted(ConfigLoader.get().getPlayerConfig().isMute());
        sendEvent(22);
        ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.IDLE());
        mAdsLoader.requestAds(request);
    }

    /**
     * Copies the ad's metadata and pod position into the shared state before reporting; with a
     * null event or ad only the status changes.
     */
    private void sendEvent(int status, AdEvent adEvent) {

        if (adEvent != null && adEvent.getAd() != null) {
            state.adId = adEvent.getAd().getAdId();
            state.creativeId = adEvent.getAd().getCreativeId();
            state.advertiser = adEvent.getAd().getAdvertiserName();
            state.contentType = adEvent.getAd().getContentType();
            state.title = adEvent.getAd().getTitle();
            state.skippable = adEvent.getAd().isSkippable();
            state.campaignId = adObject.getId();
            state.currentAdsIndex = adEvent.getAd().getAdPodInfo().getAdPosition();
            state.totalAds = adEvent.getAd().getAdPodInfo().getTotalAds();
            state.adsProvider = 1;
            try {
                // Recording the unclipped value lets AD_PROGRESS throttle reports. Example for the
                // cap: duration 20000, quartile 1, played 12000 gives a limit of 2 * 5000 = 10000,
                // so position is 10000; played 8000 stays 8000.
                lastPlayedDurationSent = aDPlayedDuration;
                // Position is capped at the end of the current quartile.
                state.position = (int) aDPlayedDuration <= (aDQuartile + 1) * (aDDuration / 4) ? (int) aDPlayedDuration : (int) ((aDQuartile + 1) * (aDDuration / 4));

            } catch (Exception e) {
                e.printStackTrace();
                // If the cap can't be computed, the raw played time is reported.
                state.position = (int) aDPlayedDuration;
            }
            // IMA gives the duration in seconds; it is stored in milliseconds.
            state.duration = (int) (adEvent.getAd().getDuration() * 1000);

        }
        state.currentState = status;
        if (adStatus != null) {
            adStatus.onEvent(state);
        }
    }

    /**
     * Enlarges the parent only when the ad size mode isn't DEFAULT, never to less than 950 pixels.
     */
    private void setAdViewSize(int height, int width) {
        int vh = 0;
        if (parent != null && ConfigLoader.get().getPlayerConfig().getAdSizeMode() != PlayerConfig.AdSizeMode.DEFAULT) {
            // The pre-ad height is saved once so that clearResources can animate the parent back to it.
            if (videoViewHieght < 0) {
                videoViewHieght = parent.getHeight();
            }
            if (ConfigLoader.get().getPlayerConfig().getAdSizeMode() == PlayerConfig.AdSizeMode.ADAPTIVE) {
                // Keeps the ad's aspect ratio at the parent's width: parent 1080 wide and a
                // 640x360 ad give 1080 * 360 / 640 = 607, raised to 950; a 360x640 ad gives 1920;
                // a width of 0 gives 0, also raised to 950.
                vh = width > 0 ? parent.getWidth() * height / width : 0;
            } else if (ConfigLoader.get().getPlayerConfig().getAdSizeMode() == PlayerConfig.AdSizeMode.FULLSCREEN) {
                Resources r = Resources.getSystem();
                vh = r.getDisplayMetrics().heightPixels;
            }
            if (vh < 950) {
                vh = 950;
            }
            expand(parent, 250, parent.getHeight(), vh);
        }
    }

    private void setVideoViewSize(int vh, int pow) {

        if (parent != null && vh > 0) {
            collapse(parent, 250, parent.getHeight(), vh);
        }
    }

    @Override
    public void addListener(IAdStatus adStatus) {
        this.adStatus = adStatus;
    }

    @Override
    public void destroyAd() {
        // clearResources may run again later for the same ad, from the timer or AD_PROGRESS, when
        // this first call deferred destroying the manager.
        clearResources();
    }

    @Override
    public void fetchAd(MediaConfig mediaConfig, AdObject adObject, String prefetchID) {
        try {
            this.mediaConfig = mediaConfig;
            state.adType = adObject.getAdType();
            String adTag = adObject.getUrl();
            state.prefetchID = prefetchID == null ? "" : prefetchID;
            state.isPrefetch = !TextUtils.isEmpty(prefetchID);
            state.adsProvider = 1;
            state.campaignId = adObject.getId();

            // Both branches request the same way; the only difference is that a different ad
            // object replaces the stored one.
            if (adObject.equals(this.adObject)) {
                this.reqtime = System.currentTimeMillis();
                if (mAdsLoader != null) {
                    requestAds(adTag);
                }
            } else {
                this.reqtime = System.currentTimeMillis();
                this.adObject = adObject;
                if (mAdsLoader != null) {
                    requestAds(adTag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public AdObject getAdObject() {
        return adObject;
    }

    @Override
    public int getAdProvider() {
        // The same value is written to state.adsProvider.
        return 1;
    }

    @Override
    public long getRequestTime() {
        return reqtime;
    }

    @Override
    public int getState() {
        return state.currentState;
    }

    @Override
    public boolean getTimerEnabled() {
        return this.isTimerEnabled;
    }

    /**
     * Must run before ads can be requested: it sets the SDK to English with ad breaks playing
     * automatically, creates the loader on the display container, registers this object for load
     * and error callbacks and then fetches the ad if one is set.
     */
    public void initAd() {
        try {
            ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
            settings.setLanguage("en");
            settings.setAutoPlayAdBreaks(true);
            settings.setPlayerType("sampleplayer");
            settings.setPlayerVersion(CoreUtilsBase.getAppVersion());

            mAdsLoader = ImaSdkFactory.getInstance().createAdsLoader(CoreUtilsBase.getLastContextUsingReflection(), settings, getAdDisplayContainer());
            mAdsLoader.addAdErrorListener(this);
            mAdsLoader.addAdsLoadedListener(this);
            if (adObject != null) {
                fetchAd(mediaConfig, adObject, state.prefetchID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        sendEvent(adErrorEvent, 57);
        ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.ERROR());
        isAddLoaded = false;
        if (adStatus != null)
            adStatus.onResult(false, 57, null, new SAException(adErrorEvent.getError().getMessage(), adErrorEvent.getError().getErrorCodeNumber()));
        destroyAd();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        if (loadedTime != -1 && (System.currentTimeMillis() - loadedTime) >= ConfigLoader.get().getConfig().getAdPlayed()) {
            loadedTime = -1;
            sendEvent(31);
        }
        try {
            // Events without an ad throw here; the catch leaves aDDuration at 0 so a later event
            // can fill it.
            if (aDDuration == 0) {
                aDDuration = (long) (adEvent.getAd().getDuration() * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (adEvent.getType().name()) {
            // A locally built load error with code 502 lets the break-fetch failure follow the
            // same reporting path as onAdError, with status 39.
            case "AD_BREAK_FETCH_ERROR":
                AdErrorEvent adErrorEvent = new AdErrorEvent() {
                    @Override
                    public AdError getError() {
                        return new AdError(AdError.AdErrorType.LOAD, 502, " Unable to fetch NonLinear resource");
                    }

                    @Override
                    public Object getUserRequestContext() {
                        return null;
                    }
                };
                ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.ERROR());
                sendEvent(adErrorEvent, 39);
                isAddLoaded = false;
                if (adStatus != null) {
                    adStatus.onResult(false, 39, null, new SAException(
                            adErrorEvent.getError().getMessage(),
                            adErrorEvent.getError().getErrorCodeNumber()));
                }
                destroyAd();
                break;

            case "LOADED":
                // Writes ad type 1 to the player config for an ad with no wrapper ids, otherwise
                // 3; in mute mode the current volume is saved and the device silenced.
                if (adEvent.getAd() != null) {
                    if (adEvent.getAd().getAdWrapperIds().length <= 0) {
                        ConfigLoader.get().getPlayerConfig().setAdType(1);
                    } else {
                        ConfigLoader.get().getPlayerConfig().setAdType(3);
                    }
                }
                ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.LOADED());
                sendEvent(23, adEvent);
                if (ConfigLoader.get().getPlayerConfig().isMute()) {
                    preVolume = CoreUtilsBase.getVolume(audioManager);
                    CoreUtilsBase.updateVolume(audioManager, 0);
                }
                break;
            // Starting playback enlarges the parent to the media's size, restarts the played
            // clock, arms the status-31 threshold and requests audio focus.
            case "STARTED":
                sendEvent(35);
                ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.PLAYING());
                setAdViewSize(adEvent.getAd().getVastMediaHeight(), adEvent.getAd().getVastMediaWidth());
                initPlayDurationParam();
                loadedTime = System.currentTimeMillis();
                gainAudioFocus();
                break;
            case "CONTENT_PAUSE_REQUESTED":
                // mIsAdDisplayed decides whether pauseAd and resumeAd forward to the manager.
                mIsAdDisplayed = true;
                // A timer is created only when none exists. Cancelling it in pauseAd or AD_PROGRESS
                // clears the field, so a later break creates a new one. The check itself is posted
                // to the main looper.
                if (timer == null && mAdsManager != null) {
                    timer = new Timer();
                    // Polls for a pending cleanup and finishes it once the ad has started playing.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (clearResourcesPending) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (mAdsManager != null) {
                                        // destroyAd runs only once the manager reports progress
                                        // above 0 ms; clearResourcesPending is still true then, so
                                        // clearResources takes its immediate-destroy branch.
                                        if (mAdsManager.getAdProgress().getCurrentTimeMs() > 0) {
                                            destroyAd();
                                            if (timer != null) {
                                                timer.cancel();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, 100, 100);
                }
                break;
            case "CONTENT_RESUME_REQUESTED":
                mIsAdDisplayed = false;
                break;
            case "PAUSED":
                // Restores the saved volume while paused in mute mode and banks the played time so
                // RESUMED can restart the clock.
                sendEvent(36);
                ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.PAUSED());
                if (ConfigLoader.get().getPlayerConfig().isMute()) {
                    CoreUtilsBase.updateVolume(audioManager, preVolume);
                }
                aDPlayedBeforePause = aDPlayedDuration;
                break;
            case "RESUMED":
                sendEvent(37);
                ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.PLAYING());
                // Restarting the clock here keeps the paused interval from counting as played.
                aDStartTime = System.currentTimeMillis();
                break;
            case "AD_PROGRESS":
                // Tears this ad down once it is playing, if AdWrapper's current ad is another
                // object (compared by toString) or a cleanup is pending.
                if (AdWrapper.get().getCurrentAd() != null) {
                    if ((!this.toString().equals(AdWrapper.get().getCurrentAd().toString()) || clearResourcesPending) && mAdsManager.getAdProgress().getCurrentTimeMs() > 0) {
                        clearResourcesPending = false;
                        destroyAd();
                    }
                }

                // Progress means the ad has begun, so the polling timer is no longer needed.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Example: 4000 ms played, then paused (4000 banked) and resumed at T; a progress
                // event at T + 1500 gives 1500 + 4000 = 5500.
                aDPlayedDuration = System.currentTimeMillis() - aDStartTime + aDPlayedBeforePause;

                try {
                    // Progress is reported only when more than 1000 ms have passed since the last
                    // position sent.
                    if (aDPlayedDuration - lastPlayedDurationSent > 1000) {
                        sendEvent(30, adEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "FIRST_QUARTILE":
                // Each quartile event raises the cap that sendEvent applies to the reported
                // position.
                aDQuartile = 1;
                sendEvent(32, adEvent);
                break;
            case "MIDPOINT":
                aDQuartile = 2;
                sendEvent(33, adEvent);
                break;
            case "THIRD_QUARTILE":
                aDQuartile = 3;
                sendEvent(34, adEvent);
                break;
            case "CLICKED":
                sendEvent(28, adEvent);
                break;
            case "SKIPPED":
                sendEvent(29, adEvent);
                // Clearing isAddLoaded keeps playAd from restarting the manager for a finished ad.
                isAddLoaded = false;
                break;
            case "COMPLETED":
                sendEvent(26, adEvent);
                isAddLoaded = false;
                break;
            case "ALL_ADS_COMPLETED":
                // Marking all ads done lets clearResources destroy the manager at once even when
                // no progress was recorded.
                isAdAllCompleted = true;
                mIsAdDisplayed = false;
                ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.COMPLETED());
                sendEvent(27, adEvent);
                initPlayDurationParam();
                destroyAd();
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {

        try {
            Log.e(TAG, "onAdsManagerLoaded: ");
            sendEvent(44);
            mAdsManager = adsManagerLoadedEvent.getAdsManager();
            mAdsManager.addAdEventListener(this);
            mAdsManager.addAdErrorListener((AdErrorEvent.AdErrorListener) adsEvent -> {
                // Manager-level errors report status 58 and follow the same teardown as onAdError.
                sendEvent(adsEvent, 58);
                ImaAdState.INSTANCE.setCurrentState(new ImaAdState.State.ERROR());
                isAddLoaded = false;
                if (adStatus != null)
                    adStatus.onResult(false, 58, null, new SAException(adsEvent.getError().getMessage(), adsEvent.getError().getErrorCodeNumber()));

                destroyAd();
            });
            sendEvent(43);
            mAdsManager.init();
            isAddLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onAdsManagerLoaded: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void pauseAd() {

        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            isAdPaused = true;
            if (mAdsManager == null) {
                sendEvent(36);
            }
            if (mAdsManager != null) {
                if (mIsAdDisplayed) {
                    mAdsManager.pause();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playAd() {
        try {
            if (mAdsManager != null) {
                if (isAddLoaded && !isAdPaused) {
                    Log.e(TAG, "playAd: start");
                    mAdsManager.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeAd() {
        try {
            if (isAdPaused && mAdsManager != null) {
                mAdsManager.start();
            }
            isAdPaused = false;
            if (mAdsManager != null) {
                if (mIsAdDisplayed) {
                    if (ConfigLoader.get().getPlayerConfig().isMute()) {
                        CoreUtilsBase.updateVolume(audioManager, 0);
                    }
                    mAdsManager.resume();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdNotLoaded() {
        isAddLoaded = false;
    }

    @Override
    public void setAdObject(MediaConfig mediaConfig, AdObject adObject) {
        this.adObject = adObject;
        this.mediaConfig = mediaConfig;
    }

    @Override
    public void setTimerEnabled(boolean b) {
        isTimerEnabled = b;
    }

    /**
     * Error report: stores the SDK message and code as an SAException in the shared state, where
     * it stays for later reports.
     */
    private void sendEvent(AdErrorEvent event, int status) {
        state.currentState = status;
        state.adError = new SAException(
                event.getError().getMessage(),
                event.getError().getErrorCodeNumber());
        if (adStatus != null) {
            adStatus.onEvent(state);
        }
    }

    /**
     * Status-only report; ad metadata from earlier events stays in the shared state.
     */
    private void sendEvent(int status) {
        state.currentState = status;
        if (adStatus != null) {
            adStatus.onEvent(state);
        }
    }
}
