/*
 * Drives one ExoPlayer-based core player for a single video and connects it to host views, the
 * Activity lifecycle and the shared EventManager bus. A config enters through playVideo, which may
 * first load stream data. initializePlayer then picks a stream, restores any saved resume
 * position, starts a one-second tick timer and loads the video. Core-player callbacks update a
 * shared state map (notably "current_state") and emit media events; events from controls and ads
 * come back through update. For live streams with status handling enabled, the tick timer polls a
 * JSON status endpoint and drives a countdown, an ended slate, or a reload when the event starts.
 * Fullscreen, orientation sensing, gestures, the coach mark and resume storage all key off the
 * same config and state map.
 */
package in.slike.player.slikeplayer.exoplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import in.slike.player.ads.admanager.SlikeAdsManager;
import in.slike.player.core.enums.SlikeAdPriority;
import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikeFullscreenAutoRotationMode;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.IPlayerEventInternal;
import in.slike.player.core.interfaces.IPlayerFullscreenEvent;
import in.slike.player.core.interfaces.ISlikeCast;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.interfaces.ISlikePlayerControl;
import in.slike.player.core.playermdo.EventMDO;
import in.slike.player.core.playermdo.LiveStatusMDO;
import in.slike.player.core.playermdo.SlikeAdsQueue;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.playermdo.Streams;
import in.slike.player.core.utils.SharedPrefsUtils;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.SlikePlayer;
import in.slike.player.slikeplayer.cues.CueRepository;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikeComponentListener;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.slikeplayer.gesture.SlikeGestureUI;
import in.slike.player.slikeplayer.parser.SlikeDataProvider;
import in.slike.player.slikeplayer.parserlisteners.IApiResultListener;
import in.slike.player.slikeplayer.utils.OrientationListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.SA;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the public player API, receives core-player callbacks, handles clicks on the parent
 * view, and observes EventManager, so events it dispatches itself also come back through update.
 */
@SuppressLint("RestrictedApi")
public class SlikeExoPlayer implements ISlikePlayer, ISlikeComponentListener, View.OnClickListener, Observer {
    /**
     * Stream picked by processStream from the config's preferred video type. Its strURL is used
     * both for loading and, with ".m3u8" replaced by ".json", as the live status URL.
     */
    private Streams currentPlayingStream = new Streams();
    private Context mContext;
    /**
     * Set through setPrerollResume. onPlayerCreated reads it as one of the reasons to keep the new
     * player paused.
     */
    private boolean preroll_resume;
    private Activity mActivity;
    /**
     * One-second tick timer. null means not running: startTimer returns early when this is set, so
     * cancelTimer must null it before a restart.
     */
    private Timer timer = null;
    private OrientationListener mOrientationListener = null;
    private ISlikePlayer slikePlayer = null;
    private ISlikePlayerInternal iSlikePlayerInternal = null;
    private SlikeGestureUI slikeGestureUI = null;
    /**
     * Shared mutable map that is passed as the payload of nearly every dispatched event. It also
     * holds "current_state", which pause, resume, replay and ad-resume logic read. Keys persist
     * between events unless removed; sendEvents removes only "forSlikeAnalytics" and "evt" after
     * each dispatch.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    private SurfaceView surfaceView = null;
    private View gestureViewLayout = null;
    private View parent = null;
    /**
     * -1 marks that no video size has been applied yet. onVideoSizeChanged handles only the first
     * report and ignores later ones.
     */
    private float pixelWidthHeightRatio = -1;
    private ViewGroup control_container, adsContainer;
    private FrameLayout imgHowToUseGesture;
    private final int RESIZE_MODE_FIXED_WIDTH = 1;
    private final int RESIZE_MODE_FIXED_HEIGHT = 2;
    private final int RESIZE_MODE_FIT = 0;
    private int resizeMode = RESIZE_MODE_FIT;
    /**
     * Inline (non-fullscreen) height of the parent, restored when leaving fullscreen. It starts
     * from the layout-param height in initUI and is replaced by the measured height after the
     * first global layout, or set by setNextPrev.
     */
    private int nVideoHeight = -1;
    private SlikeCoreExoPlayer slikeCoreExoPlayer;
    private AspectRatioFrameLayout aspectRatioFrameLayout;
    private boolean isAdInProgress = false;
    private FrameLayout bitratecontainer;
    private int videoPlayedCounter = 0;
    private boolean isVideoStarted = false;
    private ISlikePlayerControl iSlikePlayerControl;
    /**
     * Wall-clock millis when loading started. It is the base for both timeToLaodVideo and
     * manifestLoadedTime.
     */
    private long videoLoadTime = 0L;
    /**
     * Milliseconds from load start to the first STATE_READY; 0 means not measured yet. The replay
     * path resets it so a replay is measured again.
     */
    private long timeToLaodVideo = 0L;

    /**
     * Position in ms used as the start point for loadVideo and retry, and persisted by
     * saveCurrentPosition. It is updated on pause, on errors, and on buffering when resume is
     * unsupported.
     */
    private long currentSavedPosition = 0L;
    /**
     * True once a resume entry was read for this media. With autoplay off, onPlayerCreated then
     * keeps playback paused.
     */
    private boolean existedVideo;
    /**
     * Handler bound to the constructing thread's looper. handleOnDestroy nulls it, and
     * getLiveEventHandler recreates it on demand, so code should go through that getter.
     */
    private Handler liveEventHandler = new Handler();
    private CueRepository cueRepository = null;
    private SlikeConfig slikeConfig;
    /**
     * Time of the last return to content after an ad. The tick loop triggers a midroll only after
     * adInterval ms have passed since this.
     */
    private long tAdPlayed = System.currentTimeMillis();
    private boolean canAdPlay = true;
    /**
     * Copied from the global cache in playVideo. It gates live status polling in the tick loop and
     * on 404 errors.
     */
    private boolean enableEvtStatHandling = false;
    /**
     * Guards getStreamStatus against overlapping requests. It is set before a request is issued
     * and cleared in both the success and error callbacks.
     */
    private AtomicBoolean lock = new AtomicBoolean();
    private CountDownTimer countDownTimer;
    /**
     * Set when the countdown is shown. Hiding does not clear it, so afterwards getStreamStatus
     * restarts the countdown only when the event time changes.
     */
    private boolean showingCountDown = false;
    /**
     * updatedEvtTime is the evttime from the latest status response; lastEvtTime is the evttime
     * the current countdown was started for.
     */
    private long updatedEvtTime = 0, lastEvtTime = 0;
    /**
     * Last requested seek target in ms, with -1 meaning none. restoreTrackSelection re-applies it
     * after a player is recreated, and STATE_ENDED clears it.
     */
    private long seekToMillis = -1;
    private View layoutParentCountDown;
    private View layoutCountTimer;
    private TextView tvTimerHour;
    private TextView tvTimerMinutes;
    private TextView tvTimerSecond;
    private TextView tvLiveHaltStatus;
    /**
     * Incremented once per tick on the handler thread. Polling fires when it is a multiple of
     * second; status responses -1 and 2 reset it to 0.
     */
    private int timerCounter = 0;
    /**
     * Accumulates the polling interval each time a poll fires. Parent callbacks for a not-started
     * or paused event are sent only when it is a non-zero multiple of the fourth interval entry.
     */
    private int primCounter = 0;

    /**
     * Receives one message per tick while the player is playing and emits SL_PLAYING if it is
     * still playing when handled, so playing events arrive roughly once a second.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isPlaying()) {
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYING, null, SlikeExoPlayer.this, SlikeAnalyticsType.S_A_T_MEDIA, false);
            }
        }
    };

    /**
     * Milliseconds from videoLoadTime to the first timeline change, included in every StatusInfo
     * sent.
     */
    private long manifestLoadedTime;
    /**
     * Unboxes a Long from an event payload. A null or a non-Long value such as an Integer throws
     * inside the try and yields -1, and seekTo then ignores -1.
     */
    private long getLongValue(Object object) {
        try {
            Long lValue = (Long) object;
            return lValue;
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                Log.d("slike-player", "getLongValue : " + e.getMessage());
            }
        }
        return -1L;
    }

    /**
     * Ensures the manifest time is measured only on the first timeline change. handleOnDestroy
     * resets it.
     */
    private boolean manifestLoaded = false;

    /**
     * Keeps the application context for long-lived calls and the Activity for window flags and
     * orientation. It registers as an EventManager observer so update receives bus events;
     * handleOnDestroy unregisters it.
     */
    public SlikeExoPlayer(Activity mActivity) {
        this.mContext = mActivity.getApplicationContext();
        this.mActivity = mActivity;
        this.slikeCoreExoPlayer = new SlikeCoreExoPlayer();
        EventManager.registerEvent(this);
    }

    /**
     * In DEFAULT rotation mode portrait is forced only when system auto-rotate is off; any other
     * mode always forces sensor portrait. The parent then goes back to full width and the saved
     * inline height.
     */
    private void restoreVideoLayout() {
        if (slikeConfig.autorotationMode.equals(SlikeFullscreenAutoRotationMode.DEFAULT)) {
            if (!CoreUtilsBase.isDeviceRotationOn(mContext)) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // nVideoHeight may still be a layout-param constant such as WRAP_CONTENT if no layout pass
        // has happened yet.
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        params.height = nVideoHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.setLayoutParams(params);
        parent.invalidate();
        parent.requestLayout();
    }

    /**
     * One-shot listener that removes itself on the first layout pass and records the parent's
     * measured pixel height as the inline height to restore later.
     */
    private void addTreeObs() {
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                nVideoHeight = parent.getHeight();
            }
        });
    }

    /**
     * Restores the last volume set through setVolume only when the player is muted. For example,
     * SL_SHARE sets the player volume to 0 without touching fVol, so the next resume brings back
     * the earlier level.
     */
    private void restoreVolume() {
        if (getVolume() == 0) setVolume(fVol);
    }

    /**
     * The parameter is a live status object despite its name. It receives the message, is wrapped
     * in a StatusInfo under "status_info", and is dispatched to the parent as SL_LIVE_STATES.
     */
    private void callBackToParent(LiveStatusMDO slikeConfig, String msg) {
        slikeConfig.setMsg(msg);
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.liveStatusMDO = slikeConfig;
        putHashMap("status_info", statusInfo);
        triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_LIVE_STATES, hashMap, "", true);
        if (ConfigLoader.showLogs) {
            Log.d("slike-live", "Callback to parent : " + slikeConfig.getEvtstatus());
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public SlikePlayerType getPlayerType() {
        return null;
    }

    /**
     * Cancels and purges the timer and nulls it on every path, including when cancel throws, so
     * startTimer can create a fresh one.
     */
    private void cancelTimer() {
        try {
            if (timer == null) return;
            timer.cancel();
            timer.purge();
            timer = null;
        } catch (Exception e) {
            timer = null;
        }
    }

    /**
     * Fetches the JSON sibling of the stream URL. A network error or bad JSON reports SL_ERROR
     * with the given code after tearing down the player. A change to status 1 reloads the stream;
     * any other status tears down the player, reports -99999 and may poll again every 5 seconds.
     */
    private void checkForEvent(final int errorCode) {
        String url = currentPlayingStream.strURL.replace(".m3u8", ".json");
        SlikeDataProvider slikeDataProvider = new SlikeDataProvider();
        slikeDataProvider.getResponse(SlikeGlobalDataCache.getInstance().getContext(), url, new IApiResultListener() {
            @Override
            public void onErrorResponse(String error) {
                reinitializePlayer(errorCode);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Missing keys default to evttime 1 and evtstatus -1, so a response without a
                    // status is handled as not running.
                    lEvtStart = jsonObject.optLong("evttime", 1);
                    int prevEvent = nEvtStatus;
                    nEvtStatus = jsonObject.optInt("evtstatus", -1);
                    if (nEvtStatus == 1) {
                        // Reacts only to a transition into status 1. If the previous status was
                        // already 1, the player is not reloaded again.
                        if (prevEvent != nEvtStatus) {
                            getLiveEventHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                    // Both calls are posted to the handler, so the listener and
                                    // loadVideo run on the handler's thread rather than the
                                    // response callback's.
                                    iSlikePlayerInternal.onError(-99998);
                                    retry();
                                }
                            });

                        }
                    } else {
                        // Without an internal listener this branch does nothing at all, including
                        // no re-poll.
                        if (iSlikePlayerInternal != null) {
                            if (getCurrentPlayer().hasPlayer()) {
                                getLiveEventHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCurrentPlayer().destroyCorePlayer();
                                    }
                                });

                            }
                            iSlikePlayerInternal.onError(-99999);
                            // Poll again unless the event is active and its start time has not passed yet
                            if (nEvtStatus <= 0 || (lEvtStart > 0 && (lEvtStart - System.currentTimeMillis()) < 0)) {
                                if (liveEventHandler != null) {
                                    getLiveEventHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkForEvent(errorCode);
                                        }
                                    }, 5000);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (ConfigLoader.showLogs) {
                        e.printStackTrace();
                    }
                    reinitializePlayer(errorCode);
                }
            }
        });
    }

    /**
     * Returns true when midrolls are on and ads are not skipped, and an ad queue exists at the
     * current position that is not yet marked done. No queue at this position, or a finished one,
     * returns false.
     */
    private boolean checkMidRollAd() {
        if (slikeConfig != null) {
            if (slikeConfig.isMidrollEnabled == SlikeAdPriority.ON && !slikeConfig.isSkipAds) {
                if (getCurrentPlayer() != null) {
                    SlikeAdsQueue slikeAdsQueue = SlikeAdsManager.getInstance().getAdsAtPosition(slikeConfig.streamingInfo.arrAds, getCurrentPlayer().getPosition(), true);
                    if (slikeAdsQueue == null) {
                        return false;
                    } else {
                        if (slikeAdsQueue != null && slikeAdsQueue.isDone) {
                            return false;
                        }
                    }
                }
                return true;

            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Disables and drops the sensor listener, so enableDisableSensor creates a new one next time.
     */
    private void destroyOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();

        }
        mOrientationListener = null;
    }

    /**
     * Callback from loadData. On success playVideo is entered again, this time past its
     * streamingInfo check; otherwise SL_ERROR is emitted with no exception text.
     */
    private void onConfigLoaded(boolean isSuccess, SlikeConfig slikeConfig, String msg) {
        if (isSuccess && slikeConfig != null && slikeConfig.streamingInfo != null) playVideo(slikeConfig);
        else
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
    }

    /**
     * Acts only when the config has streamingInfo and gestures enabled. Enabling is refused while
     * the player is paused by the user or not playing. The gesture UI is created once with the
     * first surface and live flag, later calls reuse it, and exceptions are swallowed.
     */
    private void enableDisableGesture(boolean gesture) {
        try {
            if (slikeConfig != null && slikeConfig.streamingInfo != null && slikeConfig.isGestureEnable) {
                if (gesture) {
                    if (getCurrentPlayer() != null) {
                        if (getCurrentPlayer().isPausedByuser() || !getCurrentPlayer().isPlaying()) {
                            return;
                        }
                    }
                    if (slikeGestureUI == null)  slikeGestureUI = new SlikeGestureUI(mActivity, mContext, gestureViewLayout, surfaceView,slikeConfig.streamingInfo.isLive,this);
                    slikeGestureUI.setGesture();
                } else {
                    if (slikeGestureUI != null) slikeGestureUI.unRegisterSlikeGesture();

                }
            }
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last volume passed to setVolume, 1 by default. restoreVolume falls back to it.
     */
    private float fVol = 1;


    /**
     * Does nothing while the coach mark is visible, so rotating cannot toggle fullscreen
     * underneath it. The listener is created on first use and enabled only when the device can
     * report orientation and enabling was requested.
     */
    private void enableDisableSensor(boolean orientation) {

        // onHowToUseDismissed calls this again with true once the coach mark is gone.
        if (imgHowToUseGesture != null && imgHowToUseGesture.getVisibility() == View.VISIBLE)
            return;

        if (mOrientationListener == null)
            initializeSensor(orientation);

        if (mOrientationListener != null) {

            if (mOrientationListener.canDetectOrientation() && orientation) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();

            }
        }
    }

    /**
     * Needs the activity, context, parent and config. The layout restore is posted and skipped
     * when fullscreenOverride is set, but the player's fullscreen flag and SL_FSEXIT are applied
     * either way.
     */
    private void exitFullScreen(final int orientation, final boolean isInitiatedByUser) {
        if (mActivity != null && mContext != null && parent != null && slikeConfig != null) {

            if (!slikeConfig.fullscreenOverride) {
                getLiveEventHandler().post(new Runnable() {
                    public void run() {
                        restoreVideoLayout();
                    }
                });

            }
            if (getCurrentPlayer() != null) {
                getCurrentPlayer().setFullScreen(false);
            }

            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSEXIT, null, this, SlikeAnalyticsType.S_A_T_MEDIA, isInitiatedByUser);
        }
    }

    /**
     * Result is sent under "ha". It is "-2" when an ad queue with units exists at the position and
     * the config skips ads, and "1" in every other case, including when there is no config or no
     * queue.
     */
    private String foundAdsBlockerIssue(int videoPos, boolean prefetch) {
        if (slikeConfig != null && slikeConfig.streamingInfo != null) {
            SlikeAdsQueue slikeAdsQueue = slikeConfig.streamingInfo.getAdsAtPosition(videoPos, prefetch);
            if (slikeAdsQueue != null && slikeAdsQueue.arrAdsUnit != null) {
                boolean isAdDeploy = slikeAdsQueue.arrAdsUnit.get(0).strVastURL != null && !slikeAdsQueue.arrAdsUnit.get(0).strVastURL.isEmpty() ? slikeConfig.isSkipAds : slikeConfig.isSkipAds;
                if (isAdDeploy) return "-2";
            }
        }
        return "1";
    }

    /**
     * Hides the coach mark and records the preference. It then toggles playback, which resumes the
     * user pause that manageHowToScreen set, and re-enables the orientation sensor.
     */
    private void onHowToUseDismissed(View view) {
        imgHowToUseGesture.setVisibility(View.GONE);
        SharedPrefsUtils.setBooleanPreference(mContext, "key_pref_how_to_screen", true);
        playPausePlayer();
        enableDisableSensor(true);
    }

    /**
     * slikeCoreExoPlayer is assigned only in the constructor, so this returns the same instance
     * for the object's whole life.
     */
    private SlikeCoreExoPlayer getCurrentPlayer() {
        return slikeCoreExoPlayer;
    }

    /**
     * initUI must run first: the null check guards only removeAllViews, and addView needs the
     * container. The control must also be a View and receives the current config.
     */
    @Override
    public void setControl(ISlikePlayerControl view) {
        if (control_container != null) control_container.removeAllViews();
        iSlikePlayerControl = view;
        View mViewController = (View) view;
        control_container.addView(mViewController);
        iSlikePlayerControl.setControlData(slikeConfig);
    }

    /**
     * A missing evtstatus defaults to 1 and a missing evttime to 0. Unparsable JSON returns null,
     * and the caller then ignores the response.
     */
    private LiveStatusMDO parseJSONResponse(String response) {
        try {
            JSONObject mainObject = new JSONObject(response);
            int status = mainObject.optInt("evtstatus", 1);
            long evttime = mainObject.optLong("evttime", 0L);
            return new LiveStatusMDO(status, evttime);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Toggles playback. pause(true) already emits an internal SL_PAUSE; this adds a user-initiated
     * media SL_PAUSE and marks the pause as the user's, which blocks gestures and autoplay.
     */
    private void playPausePlayer() {
        if (getCurrentPlayer() != null) {
            if (getCurrentPlayer().isPlaying()) {
                pause(true);
                getCurrentPlayer().setPausedByuser(true);
                enableDisableGesture(false);
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PAUSE, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);
            } else {
                // Replay from an ended state restarts load timing, seeks to 0 and clears
                // isVideoStarted, so the next SL_PLAYING seen in update emits SL_START again.
                if (hashMap != null && SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state"))) {
                    timeToLaodVideo = 0;
                    videoLoadTime = System.currentTimeMillis();
                    getCurrentPlayer().seekTo(0);
                    getCurrentPlayer().setVideoReplayed(true);
                    isVideoStarted = false;
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_REPLAY, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);

                }

                // Live streams rejoin the default position instead of resuming where they stopped.
                if (getCurrentPlayer().isLive()) {
                    getCurrentPlayer().seekToDefaultPosition();
                }

                play(true);
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAY, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                getCurrentPlayer().setPausedByuser(false);
                enableDisableGesture(true);
            }
        }
    }

    /**
     * Chooses the stream for the preferred video type and clamps a negative timecode to 0. Any
     * exception, including a missing config or streamingInfo, yields false.
     */
    private boolean processStream() {
        try {
            currentPlayingStream = slikeConfig.streamingInfo.getStreamsURL(slikeConfig.preferredVideoType);
            CoreUtilsBase.setHostName(currentPlayingStream.strURL);
            if (currentPlayingStream != null) {
                if (slikeConfig.timecode < 0) slikeConfig.timecode = 0;
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Recreates the map if it is missing, so callers can write state at any point.
     */
    private void putHashMap(String key, Object value) {
        if (hashMap == null) hashMap = new HashMap<>();
        hashMap.put(key, value);
    }

    /**
     * Tears down the core player and reports SL_ERROR. The code becomes the exception message, so
     * errorCode 5 is sent as "playererror" "5".
     */
    private void reinitializePlayer(int errorCode) {
        getCurrentPlayer().destroyCorePlayer();
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception(Integer.toString(errorCode)), this, SlikeAnalyticsType.S_A_T_MEDIA, false);
    }

    /**
     * Cancel first, because startTimer does nothing while a timer exists.
     */
    private void restartTimer() {
        cancelTimer();
        startTimer();
    }

    /**
     * Stores the current position for resuming, or clears it when resume does not apply.
     **/
    private void saveCurrentPosition() {
        // Example with a 600000 ms duration: a saved 5000 ms is inside the first 10 s and is
        // deleted, 300000 is stored, and 595000 is inside the last 10 s and is deleted.
        if (slikeConfig == null) return;

        // The resume store calls below need the global context, so nothing is saved or deleted
        // without it.
        if (SlikeGlobalDataCache.getInstance().getContext() == null) return;
        try {
            if (slikeConfig.resumeSupported) {
                if (currentSavedPosition > (10 * 1000) && (currentSavedPosition < (slikeConfig.streamingInfo.lDuration - (10 * 1000))))
                    SA.get().addToResumeDB(SlikeGlobalDataCache.getInstance().getContext(), slikeConfig.mediaId, currentSavedPosition);
                else SA.get().deleteResumeMedia(SlikeGlobalDataCache.getInstance().getContext(), slikeConfig.mediaId);
            } else {
                SA.get().deleteResumeMedia(SlikeGlobalDataCache.getInstance().getContext(), slikeConfig.mediaId);
            }

        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 is ignored, which covers the -1 that getLongValue returns for bad payloads. The target is
     * remembered so restoreTrackSelection can re-apply it after the player is recreated.
     */
    private void seekTo(long time) {
        if (getCurrentPlayer() != null && time != -1) {
            seekToMillis = time;
            getCurrentPlayer().seekTo(time);
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_SEEKING, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
        }
    }

    /**
     * Builds a StatusInfo snapshot, writes player metrics and state into the shared map and
     * dispatches it. Nothing is dispatched while the global context is null.
     */
    private void sendEvents(SlikeEventType type, SlikePlayerState state, Exception e, ISlikePlayer player, SlikeAnalyticsType eventType, boolean isInitiatedByUser) {
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.isUserInitiatedEvent = isInitiatedByUser;
        statusInfo.timeToLoad = timeToLaodVideo;
        statusInfo.manifestLoadTime = manifestLoadedTime;
        if (getCurrentPlayer().getTrackSelectionHelper() != null) {
            statusInfo.currentBitrateIndex = getCurrentPlayer().getTrackSelectionHelper().getCurrentBitrateIndex();
        }
        // Uses the current position truncated to int for the ad lookup. The 0 fallback is never
        // taken, because the player is always present.
        String strAdError = getCurrentPlayer() != null ? foundAdsBlockerIssue((int) getCurrentPlayer().getPosition(), false) : foundAdsBlockerIssue(0, false);
        if (getCurrentPlayer() != null) {
            statusInfo.volume = getCurrentPlayer().getDeviceVolume();
        }

        statusInfo.adStatusInfo = null;

        // Falls back to the current format id until updateTrackSelection stores an explicit track.
        if (trackID == -1) {
            trackID = getCurrentPlayer().getCurrentFormatID();
        }

        Context context = SlikeGlobalDataCache.getInstance().getContext();
        if (context != null) {
            int parentHeight = 0;
            int parentWidth = 0;

            if (parent != null) {
                parentHeight = parent.getHeight();
                parentWidth = parent.getWidth();
            }
            // Viewability is computed from the parent's pixel area. For example, a 1080 by 608
            // parent passes 656640.
            String viewabilityArea = CoreUtilsBase.getViewAbleArea(context, parentHeight * parentWidth);

            if (state == SlikePlayerState.SL_READY && getCurrentPlayer() != null && getCurrentPlayer().getStreams() != null) {
                putHashMap("hasDVR", getCurrentPlayer().getStreams().hasDVR());
            }

            // Back-fills the config's duration from the player when the config had 0, which gives
            // saveCurrentPosition a real upper bound.
            if (slikeConfig != null && slikeConfig.streamingInfo != null && slikeConfig.streamingInfo.lDuration == 0 && getCurrentPlayer() != null && getCurrentPlayer().getDuration() > 0) {
                slikeConfig.streamingInfo.lDuration = getCurrentPlayer().getDuration();
            }

            // These keys overwrite the previous event's values in the shared map; keys not set
            // here keep their last value.
            putHashMap("config", slikeConfig);
            putHashMap("evt", state);
            putHashMap("player", player);
            putHashMap("playererror", e == null ? null : e.getMessage());
            putHashMap("trackid", trackID);
            putHashMap("bandwidth", getCurrentPlayer().getCurrentBandwidth());
            putHashMap("ps", statusInfo);
            putHashMap("satype", eventType);
            putHashMap("ha", strAdError);
            putHashMap("pa", viewabilityArea);
            putHashMap("total_duration", getCurrentPlayer().getDuration());
            putHashMap("current_pos", getCurrentPlayer().getPosition());
            putHashMap("buffered_pos", getCurrentPlayer().getBufferedPosition());
            putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());
            // The dispatch flag is set to true only for the duration of this dispatch.
            triggerMediaEvent(type, state, hashMap, "", true);
            // Removing "forSlikeAnalytics" confines a caller's preceding put of false to this one
            // event.
            hashMap.remove("forSlikeAnalytics");
            hashMap.remove("evt");
        }
    }

    /**
     * Shows the countdown container with the timer hidden and the ended text in its place. Does
     * nothing if no countdown layout was supplied to initUI.
     */
    private void showEndedSlate() {
        if (layoutParentCountDown == null) return;
        layoutParentCountDown.setVisibility(View.VISIBLE);
        layoutCountTimer.setVisibility(View.GONE);
        tvLiveHaltStatus.setVisibility(View.VISIBLE);
        tvLiveHaltStatus.setText(SlikePlayer.getSlikeStrings().getLive_event_has_ended());
    }

    /**
     * Toggles fullscreen based on the core player's flag and marks the change as user-initiated.
     */
    private void showExitFullScreen() {
        if (getCurrentPlayer() != null) {
            if (isFullScreen()) {
                exitFullScreen(-1, true);
            } else {
                showFullScreen(-1, true);
            }
        }
    }

    /**
     * Emits the fullscreen enter or exit event for the current state without changing any layout.
     */
    private void showExitFullScreenAnalytics() {
        if (getCurrentPlayer() != null) {
            if (isFullScreen()) {
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSEXIT, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);
            } else {
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSENTER, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);
            }
        }
    }

    /**
     * Mirror of exitFullScreen: the layout change is posted and skipped under fullscreenOverride,
     * while the player flag and SL_FSENTER always apply.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void showFullScreen(final int orientation, final boolean isInitiatedByUser) {
        if (mActivity != null && mContext != null && parent != null && slikeConfig != null) {
            if (!slikeConfig.fullscreenOverride) {
                getLiveEventHandler().post(new Runnable() {
                    public void run() {
                        applyFullScreenLayout();

                    }
                });

            }
            if (getCurrentPlayer() != null)
                getCurrentPlayer().setFullScreen(true);
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSENTER, null, this, SlikeAnalyticsType.S_A_T_MEDIA, isInitiatedByUser);
        }
    }

    /**
     * Hiding leaves showingCountDown as it was; only showing sets it.
     */
    private void showHideCountDown(boolean isVisible) {
        if (isVisible) {
            if (layoutParentCountDown != null)
                layoutParentCountDown.setVisibility(View.VISIBLE);
            showingCountDown = true;
        } else {
            if (layoutParentCountDown != null)
                layoutParentCountDown.setVisibility(View.GONE);
        }
    }

    /**
     * The guard stops a second timer when both initializePlayer and handleOnResume call this. The
     * timer fires immediately and then every 1000 ms.
     */
    private void startTimer() {
        if (timer != null) return;

        timer = new Timer();
        timer.schedule(new TimerTask() {
            // Runs on the main thread once per tick
            private void onTimerTick() {
                // In AUTO_ROTATE mode the sensor follows the system rotation setting on every
                // tick, so toggling auto-rotate takes effect within a second.
                if (slikeConfig.autorotationMode.equals(SlikeFullscreenAutoRotationMode.AUTO_ROTATE)) {
                    if (CoreUtilsBase.isDeviceRotationOn(mContext)) {
                        enableDisableSensor(true);
                    } else enableDisableSensor(false);
                }
                if (getCurrentPlayer() != null && getCurrentPlayer().isPlaying()) {
                    // Requires midrolls configured and enabled and a pending ad at the current
                    // position, as well as playback in progress.
                    if (slikeConfig != null && slikeConfig.arrMidRoll != null && slikeConfig.arrMidRoll.length > 0 && slikeConfig.isMidrollEnabled == SlikeAdPriority.ON && checkMidRollAd()) {
                        // Once adInterval has passed since the last ad, the surface is hidden and
                        // the listener gets state 6. This repeats each tick until an ad resume
                        // resets tAdPlayed.
                        if ((System.currentTimeMillis() - tAdPlayed) > slikeConfig.adInterval) {
                            surfaceView.setVisibility(View.GONE);
                            if (iSlikePlayerInternal != null) {
                                iSlikePlayerInternal.onPlayerStateChanged(6, isAdInProgress, getCurrentPlayer().isVideoReplayed(),getPosition());
                            }
                        }
                    }
                    if (timerHandler != null) {
                        // The tick thread sends the message; timerHandler emits SL_PLAYING on the
                        // main looper.
                        timerHandler.obtainMessage(1).sendToTarget();
                    }

                    // Counts playing ticks. With videoPlayed 30000 the event fires when the
                    // counter is 30, that is on the 31st playing second. A value below 1000 gives
                    // a target of 0, which the non-zero check never matches.
                    if (videoPlayedCounter != 0 && videoPlayedCounter == (slikeConfig.videoPlayed / 1000)) {
                        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SK_VIDEOPLAYED, null, SlikeExoPlayer.this, SlikeAnalyticsType.S_A_T_MEDIA, false);
                    }
                    videoPlayedCounter++;
                }

                // Backup cue polling subscribes to the stream and event URLs whenever the
                // repository reports it is free, and switches the core player into critical mode.
                if (cueRepository != null && cueRepository.isJSONFree() && slikeConfig.streamingInfo.intl && slikeConfig.enableCueBackupPoll) {
                    cueRepository.subscribeJsonData(currentPlayingStream.strURL, slikeConfig.streamingInfo.evtUrl);
                    slikeCoreExoPlayer.setCriticalMode(true);
                }

                // With second 0 polling is off. Otherwise a status request fires every second
                // ticks and primCounter grows by the same amount.
                if (enableEvtStatHandling) {
                    if (second != 0) {
                        if (timerCounter % second == 0) {
                            primCounter += second;
                            getStreamStatus();
                        }
                    }
                }
            }

            // The Timer thread only forwards, so the counter and all view and player calls are
            // handled on the handler's thread.
            @Override
            public void run() {
                getLiveEventHandler().post(new Runnable() {
                    public void run() {
                        timerCounter++;
                    }
                });
                if (getCurrentPlayer() == null) {
                    return;
                }
                if (getCurrentPlayer().hasPlayer()) {
                    getLiveEventHandler().post(new Runnable() {
                        public void run() {
                            onTimerTick();
                        }
                    });

                }

            }
        }, 0, 1000);

    }

    /**
     * Cancels any running countdown and drops it, so startTimer(long) can create a new one.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The dispatch flag is written into the field map, not into the map argument. Callers that
     * pass null, such as showMediaControl, dispatch no payload, and the flag is reset to false
     * afterwards.
     */
    private void triggerMediaEvent(SlikeEventType type, SlikePlayerState state, HashMap<String, Object> hashMap, String msg,boolean isDispatchCallback) {
        putHashMap("dispatch_to_Parent", isDispatchCallback);
        EventManager.dispatchEvent(type, state, hashMap, msg);
        putHashMap("dispatch_to_Parent", false);

    }

    /**
     * Ratio is width times the pixel ratio over height. For example, 1920 by 1080 with ratio 1.0
     * gives about 1.78. A zero dimension gives 1.
     */
    private void updateDim(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        if (getCurrentPlayer() != null && aspectRatioFrameLayout != null) {
            // rotationDegrees is not part of the ratio.
            float ratio = (height == 0 || width == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
            aspectRatioFrameLayout.setAspectRatio(ratio);
        }
    }

    @Override
    public long getBufferedPosition() {
        return getCurrentPlayer() != null ? getCurrentPlayer().getBufferedPosition() : 0;
    }

    @Override
    public ISlikePlayerControl getControl() {
        return iSlikePlayerControl;
    }

    @Override
    public float getDeviceVolume() {
        return getCurrentPlayer() != null ? getCurrentPlayer().getDeviceVolume() : 0;
    }

    @Override
    public long getDuration() {
        return getCurrentPlayer() != null ? getCurrentPlayer().getDuration() : 0;

    }

    @Override
    public float getPlaybackSpeed() {
        return getCurrentPlayer() != null ? getCurrentPlayer().getPlaybackSpeed() : 0;
    }

    /**
     * Reports STATE_IDLE when there is no player, matching ExoPlayer's idle state.
     */
    @Override
    public int getPlaybackState() {
        return getCurrentPlayer() != null ? getCurrentPlayer().getState() : Player.STATE_IDLE;
    }

    @Override
    public long getPosition() {
        return getCurrentPlayer() != null ? getCurrentPlayer().getPosition() : 0;
    }

    @Override
    public float getVolume() {
        return getCurrentPlayer() != null ? getCurrentPlayer().getPlayerVolume() : 0;
    }

    /**
     * When method is 4.0, an open bitrate panel is closed first, otherwise fullscreen is left.
     * Returns false only when one of those actions was taken.
     */
    @Override
    public boolean handleKeyboard(KeyEvent event, double method) {
        if (method == 4.0) {
            if (bitratecontainer != null && bitratecontainer.getVisibility() == View.VISIBLE) {
                bitratecontainer.setVisibility(View.GONE);
                return false;
            }
            if (isFullScreen()) {
                exitFullScreen(-1, false);
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the context globally, because status polling and resume storage read it from the
     * cache.
     */
    @Override
    public void handleOnCreate(Context context) {
        SlikeGlobalDataCache.getInstance().setContext(context);
    }

    /**
     * Order matters: SL_EXIT is sent while the player still reports position (skipped on
     * configuration changes), the player is then torn down, and the final internal event is sent
     * before unregistering from the bus.
     */
    @Override
    public void handleOnDestroy(boolean isConfigChanged) {
        // On a configuration change the session continues, so no exit event is sent.
        if (!isConfigChanged)
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_EXIT, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);

        cancelTimer();

        if (getCurrentPlayer() != null) {
            getCurrentPlayer().destroyCorePlayer();
            putHashMap("current_state", SlikePlayerState.SL_NOTINIT);
        }

        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }

        destroyOrientationListener();
        currentSavedPosition = 0;

        // Marks only the next event, SL_ONDESTROY, as not for analytics; sendEvents removes the
        // key afterwards.
        hashMap.put("forSlikeAnalytics", false);
        sendEvents(SlikeEventType.ACTIVITY, SlikePlayerState.SL_ONDESTROY, null, null, SlikeAnalyticsType.S_A_T_INTERNAL, false);
        // Must come after the last sendEvents, or this instance would stop receiving events before
        // its final dispatch.
        EventManager.unregisterEvent(this);

        if (liveEventHandler != null) {
            liveEventHandler.removeCallbacksAndMessages(null);
            liveEventHandler = null;
        }

        mContext = null;
        mActivity = null;
        if (cueRepository != null) {
            cueRepository.destroy();
        }

        cueRepository = null;
        second = 0;
        manifestLoaded = false;
        manifestLoadedTime = 0;
    }

    /**
     * Pauses unless the user already paused, playback ended, or an ad is running. It saves the
     * position before the core player is destroyed, then persists it.
     */
    @Override
    public void handleOnPause() {
        if (getCurrentPlayer() != null) {
            if (!getCurrentPlayer().isPausedByuser()){
                // A missing state counts as not ended, so the player is paused.
                if (!hashMap.containsKey("current_state") || !SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state"))) {
                    if (!this.isAdInProgress) {
                        getCurrentPlayer().pause();
                    }
                }
            }
        }
        // Captured before destroyCorePlayer so the position is still available for resume and
        // storage.
        currentSavedPosition = getPosition();

        hashMap.put("forSlikeAnalytics", false);
        sendEvents(SlikeEventType.ACTIVITY, SlikePlayerState.SL_ONPAUSE, null, null, SlikeAnalyticsType.S_A_T_INTERNAL, false);
        cancelTimer();
        // Unless playback ended, the player is destroyed (kept during an ad) and the state becomes
        // SL_NOTINIT, which handleOnResume treats as needing a reload.
        if (!SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state"))) {
            if (getCurrentPlayer() != null) {
                if (!this.isAdInProgress) {
                    getCurrentPlayer().destroyCorePlayer();
                }
            }
            putHashMap("current_state", SlikePlayerState.SL_NOTINIT);
        }
        // Runs last so it stores the position captured above.
        saveCurrentPosition();
    }

    /**
     * Reloads only when a state is recorded, playback has not ended and no ad is running. Clipped
     * streams reload with clip bounds; others restart at the saved position. The tick timer is
     * restarted.
     */
    @Override
    public void handleOnResume(Context context) {
        SlikeGlobalDataCache.getInstance().setContext(context);
        if (getCurrentPlayer() != null && slikeConfig != null && slikeConfig.streamingInfo != null) {
            // Delayed 50 ms before restoring a muted volume.
            getLiveEventHandler().postDelayed(new Runnable() {
                public void run() {
                    restoreVolume();
                }
            }, 50);
            // SL_NOTINIT from handleOnPause passes this check, so a normal pause and resume
            // rebuilds the player.
            if (hashMap.get("current_state") != null && (!SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state"))) && !this.isAdInProgress) {
                if (slikeConfig.streamingInfo.isClipped) {
                    getCurrentPlayer().loadVideo(mContext, currentPlayingStream, slikeConfig.mediaId, this, slikeConfig.clipStart, slikeConfig.clipEnd, slikeConfig.streamingInfo.isClipped,this);
                } else {
                    getCurrentPlayer().loadVideo(mContext, currentPlayingStream, slikeConfig.mediaId, surfaceView, currentSavedPosition, this);
                }
            }

            if (getCurrentPlayer() != null && !getCurrentPlayer().isPausedByuser()){
                if (hashMap != null) {
                    SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state"));
                }
            }

            // Marks only the SL_ONRESUME event as not for analytics.
            hashMap.put("forSlikeAnalytics", false);
            sendEvents(SlikeEventType.ACTIVITY, SlikePlayerState.SL_ONRESUME, null, null, SlikeAnalyticsType.S_A_T_INTERNAL, true);
            startTimer();

            // Shows the poster when playback ended or the device is offline with almost nothing
            // buffered.
            if (iSlikePlayerInternal != null && isPosterToShow()) {
                iSlikePlayerInternal.showPoster(View.VISIBLE);
            }
        }
    }

    /**
     * True when the current mapped track info exists and has at least one renderer.
     */
    @Override
    public boolean hasBitratesAvailable() {
        int rendererCount = 0;
        if (getCurrentPlayer() != null) {
            rendererCount = getCurrentPlayer().getTrackSelector().getCurrentMappedTrackInfo() !=
                    null ? getCurrentPlayer().getTrackSelector().getCurrentMappedTrackInfo().getRendererCount() : 0;
        }
        return rendererCount > 0 ? true : false;
    }

    @Override
    public boolean hasCaptionsAvailable() {
        return getCurrentPlayer() != null ? getCurrentPlayer().hasCaptionsAvailable() : false;
    }

    /**
     * When an aspect-ratio layout is given, the slikePlayer object itself becomes the parent and
     * must be a View; otherwise the surface's parent is used. The countdown subviews are looked up
     * only when a countdown layout is supplied.
     */
    public void initUI(ISlikePlayer slikePlayer, ISlikePlayerInternal listener, SurfaceView surfaceView, FrameLayout control_container, FrameLayout ads_container, View gestureViewLayout, FrameLayout bitratecontainer, FrameLayout imgHowToUseGesture, View layoutParentCountDown, AspectRatioFrameLayout aspectRatioFrameLayout) {
        this.slikePlayer = slikePlayer;
        surfaceView.setVisibility(View.VISIBLE);
        this.iSlikePlayerInternal = listener;

        if (aspectRatioFrameLayout != null) {
            this.parent = (View) slikePlayer;
        } else {
            this.parent = (View) surfaceView.getParent();
        }

        // Initial inline height comes from layout params and may be a constant such as
        // WRAP_CONTENT until addTreeObs measures it.
        nVideoHeight = parent.getLayoutParams().height;
        this.surfaceView = surfaceView;
        this.control_container = control_container;
        this.adsContainer = ads_container;
        this.gestureViewLayout = gestureViewLayout;
        this.bitratecontainer = bitratecontainer;
        this.imgHowToUseGesture = imgHowToUseGesture;
        this.aspectRatioFrameLayout = aspectRatioFrameLayout;
        this.layoutParentCountDown = layoutParentCountDown;
        if (layoutParentCountDown != null) {
            layoutCountTimer = layoutParentCountDown.findViewById(R.id.layoutCountTimer);
            tvTimerHour = layoutParentCountDown.findViewById(R.id.tvTimerHour);
            tvTimerMinutes = layoutParentCountDown.findViewById(R.id.tvTimerMinutes);
            tvTimerSecond = layoutParentCountDown.findViewById(R.id.tvTimerSecond);
            tvLiveHaltStatus = layoutParentCountDown.findViewById(R.id.tvLiveHaltStatus);
        }
        // Registered last because it needs parent, which is set above.
        addTreeObs();
    }

    /**
     * Order matters: the saved position is read before loadVideo so playback starts there, and the
     * stream must be chosen before loading. Any exception is swallowed after logging.
     */
    public void initializePlayer() {
        try {
            // Sets currentSavedPosition and existedVideo from the resume store when resume is
            // supported.
            getSavedCurrentPosition();
            processStream();

            if (CoreUtilsBase.isDeviceRotationOn(mContext) && slikeConfig.autorotationMode.equals(SlikeFullscreenAutoRotationMode.AUTO_ROTATE)) {
                enableDisableSensor(true);
            }

            startTimer();

            if (slikeConfig.streamingInfo.isClipped) {
                getCurrentPlayer().loadVideo(mContext, currentPlayingStream, slikeConfig.mediaId, this, slikeConfig.clipStart, slikeConfig.clipEnd, slikeConfig.streamingInfo.isClipped,this);
            } else {
                getCurrentPlayer().loadVideo(mContext, currentPlayingStream, slikeConfig.mediaId, surfaceView, currentSavedPosition, this);
            }

            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADED, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
            // Stamped after loadVideo returns; READY and timeline timings are measured from here.
            videoLoadTime = System.currentTimeMillis();
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAdInProgress() {
        return isAdInProgress;
    }

    @Override
    public boolean isFullScreen() {
        return getCurrentPlayer() != null ? getCurrentPlayer().isFullScreen() : false;
    }

    @Override
    public boolean isLive() {
        return getCurrentPlayer() != null ? getCurrentPlayer().isLive() : false;
    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayer() != null ? getCurrentPlayer().isPlaying() : false;
    }


    /**
     * Reacts only to clicks on the parent. It hides the gesture overlay and records whether the
     * player was not user-paused under "parent_clickd_state" before emitting an internal event.
     */
    @Override
    public void onClick(View view) {
        if (view == parent) {
            if (gestureViewLayout != null && gestureViewLayout.getVisibility() == View.VISIBLE)
                gestureViewLayout.setVisibility(View.GONE);

            // Records true when the user has not paused.
            putHashMap("parent_clickd_state", !getCurrentPlayer().isPausedByuser());
            hashMap.put("forSlikeAnalytics", false);
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PARENTCLICKED, null, null, SlikeAnalyticsType.S_A_T_INTERNAL, false);
        }

    }

    /**
     * Ignored in AUTO_ROTATE mode. Otherwise a switch to portrait sizes the parent to match parent
     * in fullscreen, or to the saved inline height if not fullscreen; landscape changes are left
     * alone. Needs a loaded config.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (slikeConfig.autorotationMode.equals(SlikeFullscreenAutoRotationMode.AUTO_ROTATE))
            return;

        // Landscape sizing is handled by applyFullScreenLayout instead.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            if (isFullScreen()) params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            else params.height = nVideoHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parent.setLayoutParams(params);
            parent.invalidate();
            parent.requestLayout();
        }

        if (ConfigLoader.showLogs) {
            Log.d("slike-player", newConfig.orientation + "");
        }

    }

    /**
     * Empty cue lists are dropped before they reach the repository.
     */
    @Override
    public void onCues(List<Cue> cues) {
        if (cues.isEmpty()) return;
        if (cueRepository != null)
            cueRepository.onCueData(cues);
    }

    /**
     * Decides whether the freshly created player plays or stays paused. It attaches the surface
     * and restores the track selection and seek 500 ms later.
     */
    @Override
    public void onPlayerCreated() {
        if (getCurrentPlayer() != null) {
            // True means stay paused. Example: with autoplay off, a resume entry at 45000 ms sets
            // existedVideo and keeps it paused, but the same position captured only from buffering
            // plays. Other reasons are a user pause, the activity being in the background, or a
            // preroll resume while ads are on.
            boolean iPlay = (!slikeConfig.ispr && !slikeConfig.isSkipAds && preroll_resume && !SlikePlayerState.SL_NOTINIT.equals(hashMap.get("current_state")))
                    || (!slikeConfig.isAutoPlay && (existedVideo || currentSavedPosition <= 0))
                    || getCurrentPlayer().isPausedByuser()
                    ||SlikeGlobalDataCache.getInstance().isActivityBackground();

            if (ConfigLoader.showLogs) {
                Log.d("slike-player", "onPlayerCreated b: " + !iPlay);
            }

            if (!iPlay) getCurrentPlayer().play();
            else {
                getCurrentPlayer().pause();
                // When in the background the new player is destroyed immediately, and no surface
                // or track restore is applied.
                if(SlikeGlobalDataCache.getInstance().isActivityBackground()){
                    if(getCurrentPlayer() != null){
                        getCurrentPlayer().destroyCorePlayer();
                        return;
                    }
                }
            }
            // Applied on both paths, so a paused player still renders its frame.
            getCurrentPlayer().setSurface(surfaceView);

            // Delayed 500 ms before restoring the track selection and the last seek.
            getLiveEventHandler().postDelayed(new Runnable() {
                public void run() {
                    restoreTrackSelection();
                }
            }, 500);

            if (iSlikePlayerInternal != null) {
                if (isPosterToShow()) {
                    iSlikePlayerInternal.showPoster(View.GONE);
                }
            }
        }
    }

    /**
     * Classifies the error. A live 404 or a stuck playlist with the network up triggers status
     * polling or a delayed retry; anything else is reported to the listener with the position
     * saved, or reinitialises the player when there is no listener.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors are ignored until the track selection helper exists.
        if (getCurrentPlayer().getTrackSelectionHelper() == null) return;

        boolean found404Exception;
        // HTTP failures count only when the message contains "Response code: 404". For other
        // causes only a stuck HLS playlist counts.
        if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
            found404Exception = error.getMessage() != null && error.getMessage().contains("Response code: 404");
        } else found404Exception = error.getCause() instanceof HlsPlaylistTracker.PlaylistStuckException;

        boolean isNetworkAvailable = CoreUtilsBase.isNetworkAvailable(mContext);
        // Local streams are treated as offline, so they never take the live-retry path.
        if (currentPlayingStream.isLocal())
            isNetworkAvailable = false;

        boolean isLiveSourceMissing = slikeConfig.streamingInfo.isLive && found404Exception;

        // Code 5 is used with a network and 11 without; it is stored under "error_code".
        int errorCode = isNetworkAvailable ? 5 : 11;
        putHashMap("error_code", errorCode);

        // Live source missing with the network up.
        if (isLiveSourceMissing && isNetworkAvailable) {
            if (enableEvtStatHandling) {
                if (ConfigLoader.showLogs)
                    Log.e("slike-live", "onPlayerError : getStreamStatus");

                if (iSlikePlayerInternal != null)
                    iSlikePlayerInternal.showHideLoading(View.VISIBLE);

                getStreamStatus();
            } else {
                if (ConfigLoader.showLogs)
                    Log.e("slike-live", "onPlayerError : retry");

                // Without status handling, the player is torn down and retry reloads it 1 s later
                // from the saved position.
                getCurrentPlayer().destroyCorePlayer();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retry();
                    }
                }, 1000);
            }
        } else {
            if (iSlikePlayerInternal != null) {
                // Saved first so a reload after the error resumes from here.
                currentSavedPosition = getPosition();
                iSlikePlayerInternal.onError(errorCode);
            } else
                reinitializePlayer(errorCode);
        }
    }

    /**
     * Maps ExoPlayer states onto SlikePlayerState values in "current_state", toggles gestures,
     * emits events and forwards each state with ad, replay and position details to the internal
     * listener.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                putHashMap("current_state", SlikePlayerState.SL_IDLE);
                if (iSlikePlayerInternal != null)
                    iSlikePlayerInternal.onPlayerStateChanged(Player.STATE_IDLE, isAdInProgress, getCurrentPlayer().isVideoReplayed(),getPosition());
                break;

            case Player.STATE_BUFFERING:
                enableDisableGesture(false);
                putHashMap("current_state", SlikePlayerState.SL_BUFFERING);
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_BUFFERING, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
                // When resume storage is off, buffering keeps currentSavedPosition current for
                // error recovery and reloads.
                if (!slikeConfig.resumeSupported && slikePlayer != null)
                    currentSavedPosition = getPosition();
                if (iSlikePlayerInternal != null)
                    iSlikePlayerInternal.onPlayerStateChanged(Player.STATE_BUFFERING, isAdInProgress, getCurrentPlayer().isVideoReplayed(),getPosition());
                break;

            case Player.STATE_READY:
                // Measured only once per load; the replay path resets it to 0 so a replay is
                // measured again.
                if (timeToLaodVideo == 0) {
                    timeToLaodVideo = (int) (System.currentTimeMillis() - videoLoadTime);
                    videoLoadTime = 0;
                }
                enableDisableGesture(true);
                putHashMap("current_state", SlikePlayerState.SL_READY);

                // SL_READY is emitted only before playback has first started, not after each
                // rebuffer.
                if (!isVideoStarted) {
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_READY, null, SlikeExoPlayer.this, SlikeAnalyticsType.S_A_T_INTERNAL, false);
                }

                if (iSlikePlayerInternal != null)
                    iSlikePlayerInternal.onPlayerStateChanged(Player.STATE_READY, isAdInProgress, getCurrentPlayer().isVideoReplayed(),getPosition());
                // Captures the current parent so the delayed click registration uses the view in
                // place at READY time.
                final View parentView = parent;
                getLiveEventHandler().postDelayed(new Runnable() {
                    public void run() {
                        setParentClickListener(parentView);
                    }
                }, 500);
                break;

            case Player.STATE_ENDED:

                // Duplicate ENDED reports return early, so end events and the end-of-content
                // handling run once per ending.
                if (SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state")))
                    return;
                enableDisableGesture(false);

                seekToMillis = -1;
                putHashMap("current_state", SlikePlayerState.SL_ENDED);
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ENDED, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
                // Without ads, or on a replay, this ending completes everything; otherwise
                // SL_ALLCOMPLETED comes after the ad resume in update.
                if (slikeConfig.isSkipAds || getCurrentPlayer().isVideoReplayed()) {
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ALLCOMPLETED, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
                }
                if (getCurrentPlayer() != null && getCurrentPlayer().getTrackSelectionHelper() != null)
                    getCurrentPlayer().getTrackSelectionHelper().hideBitrate();
                if (iSlikePlayerInternal != null)
                    iSlikePlayerInternal.onPlayerStateChanged(Player.STATE_ENDED, isAdInProgress, getCurrentPlayer().isVideoReplayed(),getPosition());
                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    /**
     * The first rendered frame hides a visible countdown and stops its timer.
     */
    @Override
    public void onRenderedFirstFrame() {

        if (ConfigLoader.showLogs) {
            Log.d("slike-live", "onRenderedFirstFrame");
        }
        if (layoutParentCountDown != null) {
            if (layoutParentCountDown.getVisibility() == View.VISIBLE) {
                layoutParentCountDown.setVisibility(View.GONE);
                stopCountdown();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Measures manifest time only on the first timeline change after load, relative to
     * videoLoadTime.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        if (!manifestLoaded) {
            manifestLoadedTime = System.currentTimeMillis() - videoLoadTime;
            manifestLoaded = true;

        }
    }

    /**
     * The helper returns a map with "rid", "tgroup" and "so", which are applied as the current
     * selection.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        HashMap<String, Object> hashMap = getCurrentPlayer().getTrackSelectionHelper().syncBitrates();
        updateTrackSelection((Integer) hashMap.get("rid"), (TrackGroupArray) hashMap.get("tgroup"), (DefaultTrackSelector.SelectionOverride) hashMap.get("so"));
    }

    /**
     * Only the first size report sets the aspect ratio.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        if (this.pixelWidthHeightRatio != -1) return;

        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        if (ConfigLoader.showLogs) {
            Log.d("slike-player", pixelWidthHeightRatio + "");
        }

        updateDim(width, height, rotationDegrees, pixelWidthHeightRatio);
    }

    /**
     * Clears keep-screen-on, pauses, disables gestures, and emits an internal SL_PAUSE followed by
     * SL_VIDEO_STOPPED to the parent.
     */
    @Override
    public void pause(boolean isInitiatedByUser) {
        if (mActivity != null)
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().pause();
            enableDisableGesture(false);
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PAUSE, null, this, SlikeAnalyticsType.S_A_T_INTERNAL, false);
            triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_VIDEO_STOPPED, hashMap, "",true);

        }
    }

    /**
     * Sets keep-screen-on, plays, and emits SL_PLAYING and SL_VIDEO_STARTED.
     */
    @Override
    public void play(boolean isInitiatedByUser) {
        if (mActivity != null)
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().play();
            enableDisableGesture(true);
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYING, null, this, SlikeAnalyticsType.S_A_T_INTERNAL, false);
            triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_VIDEO_STARTED, hashMap, "",true);
        }

        // Live playback then jumps to the default position, so resuming rejoins the live edge
        // rather than the paused point.
        if (getCurrentPlayer().isLive()) {
            getCurrentPlayer().seekToDefaultPosition();
        }
    }

    /**
     * Entry point for a single config. It returns early on null and defers to loadData when stream
     * info is missing.
     */
    @Override
    public void playVideo(SlikeConfig slikeConfig) {
        if (slikeConfig == null) return;

        // onConfigLoaded re-enters this method once the stream data has loaded.
        if (slikeConfig.streamingInfo == null) {
            loadData(slikeConfig);
            return;
        }
        this.slikeConfig = slikeConfig;
        enableEvtStatHandling = SlikeGlobalDataCache.getInstance().isEnableLiveStatusHandling();
        if (slikeCoreExoPlayer != null) {
            slikeCoreExoPlayer.setLiveStatus(this.slikeConfig.streamingInfo.isLive);
            slikeCoreExoPlayer.setEnableEvtStatHandling(enableEvtStatHandling);
        }
        if (slikeCoreExoPlayer != null && slikeConfig.streamingInfo != null) {
            slikeCoreExoPlayer.setIntl(slikeConfig.streamingInfo.intl);
        }

        // Cue handling exists only when a media id is present.
        if (!TextUtils.isEmpty(slikeConfig.mediaId)) {
            this.cueRepository = new CueRepository(slikeConfig);
        } else {
            if (ConfigLoader.showLogs)
                Log.e("SlikeExoPlayer", "slikeConfig.mediaId empty, CueRepository not initialized");
        }

        // With no ad container, ads are forced off, so no ad request event is sent.
        if (this.adsContainer == null)
            this.slikeConfig.isSkipAds = true;

        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_VIDEOREQUEST, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
        if (!this.slikeConfig.isSkipAds) {
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ADREQUESTED, null, this, SlikeAnalyticsType.S_A_T_INTERNAL, false);
        }
        // Restarts the played-seconds counter used for SK_VIDEOPLAYED.
        videoPlayedCounter = 0;

        initializePlayer();
    }

    @Override
    public void next(boolean isInitiatedByUser) {
    }

    @Override
    public void previous(boolean isInitiatedByUser) {
    }

    /**
     * Does nothing but call retry; the player is always present.
     */
    @Override
    public void reloadPlayer() {
        if (getCurrentPlayer() != null) retry();
    }

    /**
     * Restarts the core player from 0 with the replay flag set.
     */
    @Override
    public void replay(boolean isInitiatedByUser) {
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().restart(0, true);
        }
    }

    /**
     * Shows a toast and stops when offline. Otherwise it reloads the current stream from the saved
     * position and reattaches the surface.
     */
    public void retry() {
        if (!CoreUtilsBase.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, SlikePlayer.getSlikeStrings().getNetwork_is_still_unavailable(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (slikeCoreExoPlayer != null) {
            getCurrentPlayer().loadVideo(mContext, currentPlayingStream, slikeConfig.mediaId, surfaceView, currentSavedPosition, this);
            getCurrentPlayer().setSurface(surfaceView);
        }
    }

    @Override
    public void setCurrentPlaylistPosition(int position) {
    }

    /**
     * Negative values are ignored.
     */
    @Override
    public void setDeviceVolume(float vol) {
        if (vol < 0.0f) return;
        getCurrentPlayer().setDeviceVolume(vol);
    }

    @Override
    public void setMiniControllerContainer(ViewGroup miniContainer, FrameLayout castImage) {

    }

    /**
     * Stores a new inline height, marks the player fullscreen and dispatches SL_FSENTER directly
     * with no payload, bypassing sendEvents.
     */
    public void setNextPrev(int nVideoHeight) {
        this.nVideoHeight = nVideoHeight;
        getCurrentPlayer().setFullScreen(true);
        EventManager.dispatchEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_FSENTER, null, "");
    }

    @Override
    public void setParent(ViewGroup parent) {

    }

    @Override
    public boolean hasParent() {
        return false;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().setPlaybackSpeed(speed);
        }
    }

    /**
     * Read in onPlayerCreated when deciding whether to stay paused.
     */
    public void setPrerollResume(boolean iPlay) {
        this.preroll_resume = iPlay;
    }

    @Override
    public void setResizeMode(int resizeMode) {
    }

    @Override
    public void setSlikeCastListener(ISlikeCast slikeCastListener, String appId) {

    }

    /**
     * fVol is updated even with no player, so restoreVolume can apply it later.
     */
    @Override
    public void setVolume(float volume) {
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().setPlayerVolume(volume);
        }
        fVol = volume;
    }

    /**
     * Requires a live player, helper and mapped track info. The custom path sends the override map
     * to the parent as QUALITYLIST; otherwise the helper's own view is shown in the bitrate
     * container.
     */
    @Override
    public void showBitrateChooser(boolean isCustom) {
        if (!getCurrentPlayer().hasPlayer()) return;
        if (getCurrentPlayer().getTrackSelectionHelper() != null) {
            if (getCurrentPlayer().getTrackSelector() != null && getCurrentPlayer().getTrackSelector().getCurrentMappedTrackInfo() != null) {
                if (isCustom) {
                    HashMap<Integer, DefaultTrackSelector.SelectionOverride> sorMap = getCurrentPlayer().getTrackSelectionHelper().getSorMap(getCurrentPlayer().getTrackSelector().getCurrentMappedTrackInfo(), getQualityTypeIndex(C.TRACK_TYPE_VIDEO));
                    StatusInfo stInfo = new StatusInfo();
                    stInfo.sorMap = sorMap;
                    putHashMap("status_info", stInfo);
                    triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.QUALITYLIST, hashMap, "", true);
                } else {
                    getCurrentPlayer().getTrackSelectionHelper().showSelectionView(mActivity, slikeConfig, getCurrentPlayer().getTrackSelector().getCurrentMappedTrackInfo(), getQualityTypeIndex(C.TRACK_TYPE_VIDEO), bitratecontainer);
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_QUALITYLIST, null, null, SlikeAnalyticsType.S_A_T_INTERNAL, true);
                }
            }
        }
    }

    /**
     * Returns the first renderer that has tracks of the requested type. 0 is the fallback, which
     * is also a valid renderer index.
     */
    private int getQualityTypeIndex(int Type) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = null;
        MappingTrackSelector trackSelector = slikeCoreExoPlayer.getTrackSelector();
        if (trackSelector == null) return 0;
        mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) return 0;

        for (int j = 0; j < mappedTrackInfo.length; j++) {
            // Renderers with no track groups are skipped.
            if (mappedTrackInfo.getTrackGroups(j).length != 0) {
                int type = slikeCoreExoPlayer.getRendererType(j);
                if (type == Type) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public void showCaptionChooser() {

    }

    /**
     * Routes the public request to the private enter or exit path.
     */
    @Override
    public void showFullscreen(boolean isFullscreen, boolean isInitiatedByUser) {
        if (isFullscreen) showFullScreen(-1, isInitiatedByUser);
        else exitFullScreen(-1, isInitiatedByUser);

    }

    /**
     * Passes a null payload, so the dispatch flag is not sent with these events.
     */
    @Override
    public void showMediaControl(boolean visible) {
        if (visible) {
            triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_CONTROLSHOW, null, "",false);
        } else {
            triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_CONTROLHIDDEN, null, "",false);
        }
    }

    @Override
    public void showHideControls() {
    }

    /**
     * A non-negative index selects that video track directly. A negative index resyncs from the
     * helper and resumes playback unless the user paused.
     */
    @Override
    public void switchBitrate(int index) {
        if (!getCurrentPlayer().hasPlayer()) return;
        if (getCurrentPlayer().getTrackSelector() == null) return;
        if (getCurrentPlayer().getTrackSelectionHelper() == null) return;
        if (index >= 0) {
            getCurrentPlayer().getTrackSelectionHelper().updateTrackByIndex(slikePlayer, getCurrentPlayer().getTrackSelector().getCurrentMappedTrackInfo(), getQualityTypeIndex(C.TRACK_TYPE_VIDEO), index);
        } else {
            HashMap<String, Object> values = getCurrentPlayer().getTrackSelectionHelper().syncBitrates();
            updateTrackSelection((Integer) values.get("rid"), (TrackGroupArray) values.get("tgroup"), (DefaultTrackSelector.SelectionOverride) values.get("so"));
            if (!getCurrentPlayer().isPausedByuser()) this.play(false);
        }
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_QUALITYCHANGE, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
    }

    /**
     * Reacts to bus events from controls, ads and itself. Each branch matches on type and state;
     * the first block runs for every event.
     */
    @Override
    public void update(Observable o, Object arg) {
        EventMDO mEvent = (EventMDO) arg;
        if (mEvent == null) return;

        // The first SL_PLAYING after a start or replay produces a single SL_START.
        if (!isVideoStarted) {
            if (mEvent.getType() == SlikeEventType.MEDIA && mEvent.getState() == SlikePlayerState.SL_PLAYING) {
                isVideoStarted = true;
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_START, null, this, SlikeAnalyticsType.S_A_T_MEDIA, false);
            }
        }
        if (mEvent.getType() == SlikeEventType.CONTROL && mEvent.getState() == SlikePlayerState.SL_PLAY) {
            playPausePlayer();
        } else if (mEvent.getType() == SlikeEventType.CONTROL && mEvent.getState() == SlikePlayerState.SL_FULLSCREEN) {

            // Toggles only when "external_click" is present and false; a missing key does nothing.
            if (mEvent.getHashMap() != null)
                if (mEvent.getHashMap().containsKey("external_click"))
                    if (!(boolean) mEvent.getHashMap().get("external_click"))
                        showExitFullScreen();


        } else if (mEvent.getType() == SlikeEventType.CONTROL && mEvent.getState() == SlikePlayerState.SL_SEEKED) {
            if (mEvent.getHashMap() != null) {
                // A seek to exactly the duration first starts playback, then seeks.
                if (getLongValue(mEvent.getHashMap().get("seek_progress")) == getCurrentPlayer().getDuration()) {
                    getCurrentPlayer().play();
                }
                seekTo(getLongValue(mEvent.getHashMap().get("seek_progress")));
            }
        } else if (mEvent.getType() == SlikeEventType.AD && mEvent.getState() == SlikePlayerState.SL_CONTENT_RESUME) {
            // Returning from an ad resets the midroll clock and restores the surface. It completes
            // if content had ended, destroys the player when in the background, and otherwise
            // plays.
            triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_CONTENT_RESUME_PARENT, hashMap, "",true);
            // The next midroll waits adInterval ms from now.
            tAdPlayed = System.currentTimeMillis();
            this.isAdInProgress = false;

            if (adsContainer != null)
                adsContainer.removeAllViews();
            if (surfaceView != null) {
                surfaceView.setVisibility(View.VISIBLE);
            }

            if (hashMap != null) {
                if (SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state"))) {
                    if (iSlikePlayerInternal != null) {
                        iSlikePlayerInternal.onPlayerStateChanged(5, isAdInProgress, getCurrentPlayer().isVideoReplayed(),getPosition());
                        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ALLCOMPLETED, null, SlikeExoPlayer.this, SlikeAnalyticsType.S_A_T_MEDIA, false);
                    }
                } else {
                    if (getCurrentPlayer() != null) {
                        if (getCurrentPlayer().hasPlayer()) {
                            // In the background the player is destroyed and marked SL_NOTINIT so
                            // the next resume reloads it.
                            if (SlikeGlobalDataCache.getInstance().isActivityBackground()) {
                                if (getCurrentPlayer() != null) {
                                    getCurrentPlayer().destroyCorePlayer();
                                    putHashMap("current_state", SlikePlayerState.SL_NOTINIT);
                                }
                            } else {
                                getCurrentPlayer().play();
                            }
                        } else putHashMap("current_state", SlikePlayerState.SL_NOTINIT);
                    }
                }
            }
        } else if (mEvent.getType() == SlikeEventType.AD && mEvent.getState() == SlikePlayerState.SL_CONTENT_PAUSE) {
            if (getCurrentPlayer() != null) {
                getCurrentPlayer().pause();
            }
        } else if (mEvent.getType() == SlikeEventType.CONTROL && mEvent.getState() == SlikePlayerState.SL_QUALITYCHANGE) {
            if (mEvent.getHashMap() != null && mEvent.getHashMap().containsKey("custom_bitrate") && (boolean) mEvent.getHashMap().get("custom_bitrate")) {
                showBitrateChooser(true);
            } else
                showBitrateChooser(false);
        } else if (mEvent.getType() == SlikeEventType.MEDIA && mEvent.getState() == SlikePlayerState.SL_ERROR) {
            // The event's "error_code" must be an Integer for the cast. The position is saved
            // before the listener is told.
            if (iSlikePlayerInternal != null && mEvent.getHashMap() != null && mEvent.getHashMap().get("error_code") != null) {
                if (slikePlayer != null)
                    currentSavedPosition = getPosition();
                iSlikePlayerInternal.onError((int) mEvent.getHashMap().get("error_code"));
            }
        } else if (mEvent.getType() == SlikeEventType.CONTROL && mEvent.getState() == SlikePlayerState.SL_SHARE) {
            if (getCurrentPlayer() != null) {
                // Sharing mutes the player only; fVol is kept so restoreVolume can undo it on
                // resume.
                getCurrentPlayer().setPlayerVolume(0);
            }
        } else if (mEvent.getType() == SlikeEventType.AD && mEvent.getState() == SlikePlayerState.SL_ADREQUESTED) {
            // While this is true, handleOnPause neither pauses nor destroys the player and
            // handleOnResume does not reload.
            this.isAdInProgress = true;
            boolean isLoaderOn = false;
            if (mEvent.getHashMap() != null)
                if (mEvent.getHashMap().containsKey("loader_init_visibility") && (boolean) mEvent.getHashMap().get("loader_init_visibility"))
                    isLoaderOn = true;
            if (iSlikePlayerInternal != null)
                iSlikePlayerInternal.showHideLoading(isLoaderOn ? View.VISIBLE : View.GONE);
        } else if (mEvent.getType() == SlikeEventType.AD && mEvent.getState() == SlikePlayerState.SL_ADPROGRESS) {

            // The loader hides once the ad position passes 0; "current_pos" must be an Integer.
            if (mEvent.getHashMap() != null && mEvent.getHashMap().containsKey("current_pos"))
                if (iSlikePlayerInternal != null && (int) mEvent.getHashMap().get("current_pos") > 0)
                    iSlikePlayerInternal.showHideLoading(View.GONE);

        } else if (mEvent.getType() == SlikeEventType.CONTROL && (mEvent.getState() == SlikePlayerState.SL_NEXT || mEvent.getState() == SlikePlayerState.SL_PREVIOUS)) {
            // Next or previous detaches the parent click listener; the next READY reattaches it.
            if (iSlikePlayerInternal != null)
                iSlikePlayerInternal.updatePlayerStatusInit(1);
            if (parent != null)
                parent.setOnClickListener(null);
        } else if (mEvent.getType() == SlikeEventType.AD && mEvent.getState() == SlikePlayerState.SL_LOADERVISIBILITY) {
            // When the loader turns off, the ad container is shown and the loading view hidden.
            if (mEvent.getHashMap() != null)
                if (mEvent.getHashMap().containsKey("loader_visibility") && !(boolean) mEvent.getHashMap().get("loader_visibility")) {
                    if (adsContainer != null)
                        adsContainer.setVisibility(View.VISIBLE);
                    if (iSlikePlayerInternal != null)
                        iSlikePlayerInternal.showHideLoading(View.GONE);
                }
        } else if (mEvent.getType() == SlikeEventType.MEDIA && mEvent.getState() == SlikePlayerState.SL_DIALOGDISSMISS) {
            if (getCurrentPlayer() != null && getCurrentPlayer().isPausedByuser()) {
                triggerMediaEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_CONTROLSHOW, null, "",false);
            }
        } else if (mEvent.getType() == SlikeEventType.CONTROL && mEvent.getState() == SlikePlayerState.SL_GET_NEXT_PLAYLIST_DATA) {
            if (iSlikePlayerInternal != null)
                iSlikePlayerInternal.getNextVideoData();

        }else if (mEvent.getType() == SlikeEventType.CONTROL && mEvent.getState() == SlikePlayerState.SL_DVR_SWITCH){
            // DVR and live switches are delegated directly to the core player.
            getCurrentPlayer().switchToDVR();
        }else if (mEvent.getType() == SlikeEventType.CONTROL && mEvent.getState() == SlikePlayerState.SL_LIVE_SWITCH){
            getCurrentPlayer().switchToLive();
        }
    }

    /**
     * restoreTrackSelection passes -1 here.
     */
    @Override
    public void updateCustomBitrate(int bitrate) {
        getCurrentPlayer().getTrackSelectionHelper().setBucket(bitrate);
    }

    /**
     * Stores the track id the core player returns, later sent as "trackid".
     */
    public void updateTrackSelection(int rid, TrackGroupArray tgroup, DefaultTrackSelector.SelectionOverride so) {
        trackID = getCurrentPlayer().updateTrackSelection(rid, tgroup, so);
        if (ConfigLoader.showLogs) {
            Log.d(">>> ", "updateTrackSelection: trackID " + trackID);
        }
    }

    /**
     * Mirror of restoreVideoLayout: the coach mark is handled before landscape is forced, under
     * the same rotation-mode rules. The parent then fills its container.
     */
    private void applyFullScreenLayout() {
        if (slikeConfig.autorotationMode.equals(SlikeFullscreenAutoRotationMode.DEFAULT)) {
            if (!CoreUtilsBase.isDeviceRotationOn(mContext)) {
                manageHowToScreen();
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            manageHowToScreen();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }


        // Layout params are built to match the parent's container type.
        parent.setLayoutParams(CoreUtilsBase.getLayoutParamsBasedOnParent(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        parent.invalidate();
        parent.requestLayout();
    }

    /**
     * Shows the coach mark only if its preference key is absent and no ad is running. The key is
     * written at once, so it appears a single time even if it is never dismissed.
     */
    private void manageHowToScreen() {
        if (imgHowToUseGesture != null && slikeConfig.enableCoachMark) {
            if (!SharedPrefsUtils.isContains(mContext, "key_pref_how_to_screen") && !this.isAdInProgress) {

                enableDisableSensor(false);
                imgHowToUseGesture.setVisibility(View.VISIBLE);

                // Written before any dismissal, so killing the app while it is visible still
                // counts as shown.
                SharedPrefsUtils.setBooleanPreference(mContext, "key_pref_how_to_screen", true);
                pause(true);
                getCurrentPlayer().setPausedByuser(true);
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PAUSE, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                imgHowToUseGesture.setOnClickListener(this::onHowToUseDismissed);
            } else {
                imgHowToUseGesture.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Polls the live status endpoint. It skips the poll when offline, when the stream is not
     * international, when handling is disabled, when no URL exists, or while a request is already
     * in flight. The status value decides the polling interval, the countdown, the ended slate or
     * a reload.
     */
    private void getStreamStatus() {
        try {
            if (!CoreUtilsBase.isNetworkAvailable(SlikeGlobalDataCache.getInstance().getContext()))
                return;

            if (slikeConfig.streamingInfo.intl) {
                if (enableEvtStatHandling) {
                    // Prefers the configured hurl and falls back to the stream URL with ".m3u8"
                    // replaced by ".json".
                    String url = getHurl();
                    if (TextUtils.isEmpty(url) || url.equals("")) return;
                    // A request is already in flight, so this tick is skipped.
                    if (lock.get()) {
                        return;
                    }
                    lock.set(true);
                    SlikeDataProvider slikeDataProvider = new SlikeDataProvider();
                    slikeDataProvider.getResponse(SlikeGlobalDataCache.getInstance().getContext(), url, new IApiResultListener() {
                        @Override
                        public void onErrorResponse(String error) {
                            if (ConfigLoader.showLogs) {
                                Log.d("slike-live", "getStreamStatus : onErrorResponse : " + error);
                            }
                            lock.set(false);
                            // A failed request is reported to the parent as status 2 with evttime
                            // 0.
                            LiveStatusMDO wmEvtStatus = new LiveStatusMDO(2, 0);
                            callBackToParent(wmEvtStatus, "Unexpected error");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (ConfigLoader.showLogs) {
                                Log.d("slike-live", "getStreamStatus : onResponse" + response);
                            }
                            lock.set(false);
                            if (!TextUtils.isEmpty(response)) {
                                LiveStatusMDO wmEvtStatus = parseJSONResponse(response);
                                if (wmEvtStatus != null) {
                                    updatedEvtTime = wmEvtStatus.getEvttime();
                                    if (wmEvtStatus.getEvtstatus() == -1) {
                                        // Status -1 polls at the first interval entry.
                                        second = SlikeGlobalDataCache.getInstance().gethIntervArray()[0];
                                        timerCounter = 0;
                                        if (!showingCountDown || lastEvtTime != updatedEvtTime) {
                                            // getRemainingTime returns whole minutes. For example,
                                            // 90000 ms ahead gives 1 minute, a 60000 ms countdown,
                                            // and it starts; 59000 ms ahead gives 0 and no
                                            // countdown.
                                            long delay = getRemainingTime(updatedEvtTime) * 60 * 1000;
                                            // Countdowns shorter than one minute are not shown.
                                            if (delay >= 60000) { //At least 1 minute
                                                lastEvtTime = updatedEvtTime;
                                                startTimer(delay);

                                                showHideCountDown(true);
                                            }
                                        }

                                        // The parent is notified only on non-zero multiples of the
                                        // fourth interval entry.
                                        if (primCounter != 0) {
                                            if ((primCounter % SlikeGlobalDataCache.getInstance().gethIntervArray()[3]) == 0)
                                                callBackToParent(wmEvtStatus, SlikePlayer.getSlikeStrings().getLive_event_not_started_yet());
                                        }

                                    } else if (wmEvtStatus.getEvtstatus() == 0) {
                                        // Status 0 stops polling and shows the ended slate.
                                        second = 0;
                                        showEndedSlate();
                                        callBackToParent(wmEvtStatus, SlikePlayer.getSlikeStrings().getThe_event_is_ended());
                                    } else if (wmEvtStatus.getEvtstatus() == 1) {
                                        // Status 1 stops polling, reloads the stream and removes
                                        // the countdown.
                                        second = 0;
                                        retry();
                                        showHideCountDown(false);
                                        stopCountdown();
                                        if (ConfigLoader.showLogs) {
                                            Log.d("slike-live", "Event status running found. Retry the player to play video.");
                                        }
                                    } else if (wmEvtStatus.getEvtstatus() == 2) {
                                        // Status 2 may notify the parent and raise the interval to
                                        // the third entry. Otherwise an interval below that entry
                                        // becomes the second: with entries 10 and 30, an interval
                                        // of 0 becomes 10, and after a notification it stays 30.
                                        timerCounter = 0;
                                        if ((primCounter % SlikeGlobalDataCache.getInstance().gethIntervArray()[3]) == 0 && primCounter != 0) {
                                            second = SlikeGlobalDataCache.getInstance().gethIntervArray()[2];
                                            callBackToParent(wmEvtStatus, SlikePlayer.getSlikeStrings().getThe_event_is_paused());
                                        }

                                        // Applies whether or not a notification just raised the
                                        // interval.
                                        if (second < SlikeGlobalDataCache.getInstance().gethIntervArray()[2]) {
                                            second = SlikeGlobalDataCache.getInstance().gethIntervArray()[1];
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
            // Any exception while building or sending the request falls back to reloading the
            // stream.
            retry();
        }
    }

    /**
     * Rebuilds the helper's selection with no container, so nothing is shown, and resets the
     * bitrate bucket to -1. It then re-applies the last seek target; errors are swallowed.
     */
    private void restoreTrackSelection() {
        try {
            if (getCurrentPlayer() != null) {
                if (getCurrentPlayer().getTrackSelector() != null && getCurrentPlayer().getTrackSelectionHelper() != null) {
                    getCurrentPlayer().getTrackSelectionHelper().showSelectionView(mActivity, slikeConfig, getCurrentPlayer().getTrackSelector().getCurrentMappedTrackInfo(), getQualityTypeIndex(C.TRACK_TYPE_VIDEO), null);
                    updateCustomBitrate(-1);
                }
            }
            // -1 means no seek was requested.
            if (seekToMillis != -1)
                getCurrentPlayer().seekTo(seekToMillis);
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Countdown overload, distinct from the tick timer. It replaces any running countdown and
     * needs the countdown layout from initUI.
     */
    private void startTimer(long duration) {
        stopCountdown();
        if (layoutParentCountDown == null) return;
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onFinish() {
                layoutCountTimer.setVisibility(View.GONE);
                tvLiveHaltStatus.setText(SlikePlayer.getSlikeStrings().getLive_event_not_started_yet());
                tvLiveHaltStatus.setVisibility(View.VISIBLE);
                countDownTimer = null;
                stopCountdown();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time. For example, 3725000 ms gives 1 hour, 62 minus 60
                // equals 2 minutes, and 3725 minus 3720 equals 5 seconds, shown as 01:02:05.
                tvTimerHour.setText(String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                tvTimerMinutes.setText(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                tvTimerSecond.setText(String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }
        }.start();
    }

    /**
     * The user-initiated flag is not used; the seek goes through the same -1 check.
     */
    @Override
    public void seekTo(long mills, boolean isInitiatedByUser) {
        seekTo(mills);
    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent listener) {

    }

    @Override
    public void addInternalCallback(IPlayerEventInternal listener) {

    }

    @Override
    public void enterPIP(boolean isPIPModeEnabled) {

    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> arlSlikeConfig) {

    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int position) {
        return null;
    }

    /**
     * Reads a stored resume position when resume is supported; otherwise it deletes any stored
     * entry for this media. Exceptions leave the previous values in place.
     */
    private void getSavedCurrentPosition() {
        if (slikeConfig == null) return;
        if (SlikeGlobalDataCache.getInstance().getContext() == null) return;

        try {

            if (slikeConfig.resumeSupported) {
                Pair resume = SA.get().readResumeMedia(SlikeGlobalDataCache.getInstance().getContext(), slikeConfig.mediaId);

                if (resume != null) {
                    // Set only when an entry exists.
                    existedVideo = true;
                    currentSavedPosition = (Long) resume.first;
                }
            } else {
                // Removing the entry keeps a later session from resuming from a stale position.
                SA.get().deleteResumeMedia(SlikeGlobalDataCache.getInstance().getContext(), slikeConfig.mediaId);
            }
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the view captured at READY time.
     */
    private void setParentClickListener(View parent) {
        parent.setOnClickListener(this);
    }

    /**
     * Offline means no network and less than 100 ms buffered ahead; for example, buffered 12050 at
     * position 12000 leaves 50. With a listener the poster shows when ended or offline; without
     * one, only when offline.
     */
    private boolean isPosterToShow() {

        boolean isPlayerEnd = hashMap != null && SlikePlayerState.SL_ENDED.equals(hashMap.get("current_state"));
        boolean isOffline;
        // Buffered lead ahead of the playhead in ms.
        long bufferPosition = getCurrentPlayer().getBufferedPosition() - getCurrentPlayer().getPosition();
        isOffline = !CoreUtilsBase.isNetworkAvailable(SlikeGlobalDataCache.getInstance().getContext()) && bufferPosition < 100;
        if (iSlikePlayerInternal != null) {
            // Given the branch's null check, this reduces to ended or offline.
            return iSlikePlayerInternal != null && isPlayerEnd || isOffline;
        } else
            return isOffline;
    }

    /**
     * Orientation values are handled on the live handler after a 400 ms delay. Value 2 enters
     * fullscreen if not already there, value 1 leaves it, and other values do nothing.
     */
    private void initializeSensor(final boolean isRespectAutoRotate) {
        mOrientationListener = new OrientationListener(mContext) {
            @Override
            public void onSimpleOrientationChanged(final int orientation) {
                getLiveEventHandler().postDelayed(new Runnable() {
                    public void run() {
                        // The current fullscreen flag is checked first, so repeated reports cause
                        // no extra transitions.
                        if (orientation == 2) {
                            if (!isFullScreen()) {
                                showFullScreen(orientation, false);

                            }
                        } else if (orientation == 1) {

                            if (isFullScreen()) {
                                exitFullScreen(orientation, false);
                            }
                        }
                    }
                }, 400);

            }
        };
    }

    /**
     * Event start time from checkForEvent, defaulting to 1 when the response lacks it.
     */
    public long lEvtStart = 0;
    /**
     * Last status seen by checkForEvent. Starting at 1 means a first response of 1 is not treated
     * as a change.
     */
    public int nEvtStatus = 1;
    /**
     * Polling interval in ticks, where 0 disables polling. Set from the interval array by status
     * responses and cleared on status 0, status 1 and destroy.
     */
    private int second = 0;

    /**
     * Empty when there is no stream URL. Otherwise every ".m3u8" becomes ".json", so a URL ending
     * in master.m3u8 becomes one ending in master.json.
     */
    private String getLivePollingUrl() {
        String url = "";
        if (currentPlayingStream != null && !TextUtils.isEmpty(currentPlayingStream.strURL)) {
            url = currentPlayingStream.strURL.replace(".m3u8", ".json");
        }
        return url;
    }

    /**
     * Minutes until the event by server time, truncated. A zero, negative or past time, or any
     * exception, gives 0.
     */
    private long getRemainingTime(long updatedTime) {
        if (updatedTime <= 0) return 0;
        long diff;
        try {

            diff = updatedTime - SA.get().getServerTime(SlikeGlobalDataCache.getInstance().getContext());

            if (diff > 0) {
                // Integer division drops the remainder, so 119999 ms becomes 119 seconds and then
                // 1 minute.
                long seconds = diff / 1000;
                long minutes = seconds / 60;

                if (ConfigLoader.showLogs) {
                    Log.d("slike-live", "diff : " + diff + " ,seconds : " + seconds + " , minutes: " + minutes);
                }
                return minutes;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns "" when neither the configured hurl nor a stream URL is available, which stops
     * getStreamStatus.
     */
    private String getHurl() {
        if (slikeConfig != null && slikeConfig.streamingInfo != null && !TextUtils.isEmpty(slikeConfig.streamingInfo.hurl))
            return slikeConfig.streamingInfo.hurl;
        if (currentPlayingStream != null && !TextUtils.isEmpty(currentPlayingStream.strURL)) {
            return currentPlayingStream.strURL.replace(".m3u8", ".json");
        }
        return "";
    }

    /**
     * Loads stream data for a config without it and hands the result to onConfigLoaded.
     */
    private void loadData(SlikeConfig mSlikeConfig) {
        SlikeDataProvider dataProvider = new SlikeDataProvider();
        dataProvider.loadStreamData(mContext, null, mSlikeConfig, (isSuccess, config, msg) -> onConfigLoaded(isSuccess, config, msg));
    }

    /**
     * Recreates the handler after handleOnDestroy has nulled it; it binds to the calling thread's
     * looper.
     */
    private Handler getLiveEventHandler() {
        if (liveEventHandler == null)
            liveEventHandler = new Handler();
        return liveEventHandler;
    }

    /**
     * -1 until a track is selected or the current format id is read.
     */
    private int trackID = -1;
}
