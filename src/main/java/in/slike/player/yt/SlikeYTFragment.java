/*
 * Hosts a YouTube Android Player API fragment as a child fragment and adapts it to the Slike
 * ISlikePlayer interface, turning YouTube player callbacks into Slike media events. onViewCreated
 * calls init, which adds the child fragment and starts asynchronous initialization with the key
 * from CoreUtils. onInitializationSuccess then keeps the player, cues the video named by the
 * SlikeConfig stored earlier through playVideo, and registers the state-change, playback and
 * fullscreen listeners. Those callbacks, and a one-second Timer whose ticks are posted to the main
 * thread, all report through sendEvents, which fills one shared hashMap and dispatches it via
 * EventManager. playVideo must therefore run before initialization finishes, and handleOnDestroy
 * tears down the timer, player and child fragment.
 */
package in.slike.player.yt;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.VideoSourceStreamType;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.eventmanager.EventManager;
import in.slike.player.core.interfaces.IPlayerEventInternal;
import in.slike.player.core.interfaces.IPlayerFullscreenEvent;
import in.slike.player.core.interfaces.ISlikeCast;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.interfaces.ISlikePlayerControl;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.playermdo.StatusInfo;
import in.slike.player.core.utils.CoreUtils;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SlikeYTFragment extends Fragment implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener, ISlikePlayer, YouTubePlayer.PlaybackEventListener {

    /**
     * Below API 9 this is the fixed portrait constant, otherwise the sensor-driven portrait
     * constant; doLayout is its only reader.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < 9
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    /**
     * Request code handed to the recovery dialog that onInitializationFailure shows for
     * user-recoverable errors.
     */
    private final int RECOVERY_DIALOG_REQUEST = 1;
    private boolean  isFullscreen = false;
    /**
     * Position in ms captured by timerHandler at the moment SK_VIDEOPLAYED fires; sendEvents
     * reports it as current_pos for that event instead of the live position.
     */
    private long nCurrentTime = 0;
    /**
     * Distinct from isFullscreen above; doLayout branches on this one.
     */
    private boolean isFullScreen = false;
    /**
     * One map reused for every dispatch, so a key keeps its last value between events until
     * sendEvents overwrites it.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    /**
     * Wall-clock ms taken just before initialize; reset to 0 once timeToLaodVideo is measured, and
     * re-stamped by isPlaying when no player exists.
     */
    private long videoLoadTime = 0;
    /**
     * Initialization latency in ms, measured once while it is 0; e.g. a start at 10000 and success
     * at 10750 gives 750. Every StatusInfo carries it as timeToLoad.
     */
    private long timeToLaodVideo = 0;
    /**
     * Counts timer ticks while playing with a position different from nCurrentTime; compared in
     * timerHandler against slikeConfig.videoPlayed / timerInretval.
     */
    private int videoPlayedCounter = 0;
    /**
     * Timer period in ms, and also the divisor that turns slikeConfig.videoPlayed into a tick
     * count, e.g. 5000 / 1000 = 5 ticks.
     */
    private int timerInretval = 1000;
    /**
     * Set on the first onLoaded and never cleared, so SL_LOADED and autoplay happen once per
     * fragment instance.
     */
    private boolean isLoaded = false;
    /**
     * Null doubles as a torn-down marker: both initialization callbacks return early when it is
     * null.
     */
    private YouTubePlayerSupportFragment youTubePlayerSupportFragment = null;
    /**
     * Assigned only on a non-restored initialization success and cleared in handleOnDestroy; every
     * player call checks it for null.
     */
    private YouTubePlayer YPlayer;
    /**
     * Non-null exactly while ticks are scheduled; startTimer and stopTimer keep that pairing.
     */
    private Timer timer;
    /**
     * Timer ticks run on a background thread; this handler moves their work onto the main looper
     * where the player and views are used.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private View         view;
    private LinearLayout baseLayout;

    public SlikeYTFragment() {
    }

    /**
     * In full-screen mode stretches the root view's FrameLayout params to fill the parent,
     * requests portrait orientation and adds the custom-layout bit to controlFlags; otherwise lays
     * baseLayout out horizontally in landscape and vertically in portrait. The cast assumes the
     * root view sits in a FrameLayout.
     */
    private void doLayout() {
        android.widget.FrameLayout.LayoutParams llp = (android.widget.FrameLayout.LayoutParams) view.getLayoutParams();

        if (isFullScreen) {
            llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getActivity().setRequestedOrientation(PORTRAIT_ORIENTATION);
            // OR keeps the flags read from the player in onInitializationSuccess and only adds the
            // custom-layout bit.
            controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT;
        } else {
            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                baseLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                baseLayout.setOrientation(LinearLayout.VERTICAL);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Seeded from the player's fullscreen control flags on the first non-restored initialization;
     * doLayout adds to it.
     */
    int controlFlags;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager attaches the returned view
        // itself; init later relies on this field and on the youtube_fragment container inside it.
        view = inflater.inflate(R.layout.slike_yt_fragment_view, container, false);
        baseLayout = (LinearLayout) view.findViewById(R.id.baseLayout);

        return view;
    }

    /**
     * With a non-empty key, adds the YouTube child fragment, stamps videoLoadTime just before
     * initialize so the latency covers initialization, and reports SL_VIDEOREQUEST. Without a key
     * it only reports SL_ERROR and no player is ever created. Both events are dropped by
     * sendEvents if playVideo has not yet supplied a config.
     */
    private void init() {
        if (!TextUtils.isEmpty(CoreUtils.getYTkey())) {
            youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();
            FragmentTransaction tra = getChildFragmentManager().beginTransaction();
            tra.add(R.id.youtube_fragment, youTubePlayerSupportFragment);
            tra.commit();
            videoLoadTime = System.currentTimeMillis();
            youTubePlayerSupportFragment.initialize(CoreUtils.getYTkey(), this);
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_VIDEOREQUEST, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);


            View.OnKeyListener mOnKeyListener = (v, keyCode, event) -> {
                return handleKey(v, keyCode, event);
            };

            // Android delivers key events to this listener only while the root view has focus.
            view.setOnKeyListener(mOnKeyListener);

        } else {
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception("YT key is missing"), SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        }


    }

    /**
     * Consumes BACK in every case: in fullscreen it asks the player to leave fullscreen, which
     * comes back through onFullscreen(false); otherwise it pops every entry of the fragment
     * manager's back stack, since a null name with POP_BACK_STACK_INCLUSIVE clears the whole
     * stack. Other keys return false so they propagate.
     */
    private boolean handleKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullscreen) {
                if (YPlayer != null)
                    YPlayer.setFullscreen(false);
            } else {
                // getFragmentManager returns null once the fragment is detached.
                if (getFragmentManager() != null)
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        // Runs here rather than in onCreateView because init needs the view field and its key
        // listener target to exist.
        init();
    }

    @Override
    public void onDestroyView() {

        // Marking the state as ended makes the next onVideoStarted or onPlaying, should a new view
        // and player appear, report SL_REPLAY.
        lastPlayerStatus = SlikePlayerState.SL_ENDED;
        if (youTubePlayerSupportFragment != null) {
            // Re-initializing with a null listener detaches this fragment from the pending
            // request, and nulling the field makes any late initialization callback return early.
            youTubePlayerSupportFragment.initialize(CoreUtils.getYTkey(), null);
            youTubePlayerSupportFragment = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Ignore results that arrive after teardown.
        if (youTubePlayerSupportFragment == null) return;
        // Recoverable errors get the YouTube library's own dialog; everything else, or a missing
        // activity, becomes SL_ERROR carrying the result text.
        if (result.isUserRecoverableError() && getActivity() != null) {
            result.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
        } else {
            String error = String.format("There was an error initializing the YouTubePlayer (%1$s)", result.toString());
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception(error), SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (ConfigLoader.showLogs)
            Log.d("slike-player", "onInitializationSuccess wasRestored ::   " + wasRestored);

        // Same teardown guard as in onInitializationFailure.
        if (youTubePlayerSupportFragment == null) return;
        // On a restore YPlayer keeps its earlier value and nothing is re-cued, so the listeners
        // below are attached only if that field was already set.
        if (!wasRestored) {
            YPlayer = player;
            controlFlags = player.getFullscreenControlFlags();
            if (timeToLaodVideo == 0) {
                // The difference is narrowed to int before being stored in the long field.
                timeToLaodVideo = (int) (System.currentTimeMillis() - videoLoadTime);
                videoLoadTime = 0;
            }
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            // mediaId takes precedence over the YT stream URL. cueVideo loads without starting
            // playback; onLoaded decides on autoplay.
            if (slikeConfig != null) {
                if (!TextUtils.isEmpty(slikeConfig.mediaId)) {
                    if (YPlayer != null)
                        YPlayer.cueVideo(slikeConfig.mediaId);
                } else {
                    String url = "";

                    try {
                        // Any exception from this lookup lands in the catch below.
                        url = slikeConfig.streamingInfo.getStreamsURL(VideoSourceType.VIDEO_SOURCE_YT).strURL;
                        if (!TextUtils.isEmpty(url)) {
                            if (YPlayer != null)
                                YPlayer.cueVideo(url);
                        } else {
                            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception("Media not found"), SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                        }
                    } catch (Exception e) {
                        // The exception path also tells the parent via SL_YT_INTERNAL_ERROR,
                        // whereas an empty URL only reports SL_ERROR.
                        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception("Media not found"), SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                        sendEventToParent();
                    }


                }
            } else {
                // Without a config sendEvents would drop everything, so only the parent is
                // notified.
                sendEventToParent();
            }


        }
        // Runs on every success, restored or not, so re-registering replaces the earlier listeners
        // on the same player.
        if (YPlayer != null) {
            YPlayer.setPlayerStateChangeListener(mPlayerStateChangeListener);
            YPlayer.setPlaybackEventListener(this);
            YPlayer.setOnFullscreenListener(this);
        }
    }

    private void putHashMap(String key, Object val) {
        // Lazily recreates the map if it is ever null.
        if (hashMap == null) hashMap = new HashMap<>();
        hashMap.put(key, val);
    }

    /**
     * Dispatches SL_YT_INTERNAL_ERROR with whatever the shared map already holds, flagged for the
     * parent during the dispatch and unflagged afterwards. Unlike sendEvents it needs no config or
     * context.
     */
    private void sendEventToParent() {
        putHashMap("dispatch_to_Parent", true);
        EventManager.dispatchEvent(SlikeEventType.MEDIA, SlikePlayerState.SL_YT_INTERNAL_ERROR, hashMap, "");
        putHashMap("dispatch_to_Parent", false);
    }

    public void fullScreenCall() {
        if (getActivity() == null) return;

        // Below API 12 neither branch applies and the system UI is left as is.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            // Immersive sticky keeps the status and navigation bars hidden, showing them only
            // briefly after a swipe.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * View.VISIBLE is 0, so both branches clear every system UI flag set by fullScreenCall; below
     * API 12 nothing changes.
     */
    public void normalScreenCall() {
        if (getActivity() == null) return;

        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getActivity().getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getActivity().getWindow().getDecorView();
            int uiOptions = View.VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Drops the event when there is no config or cached context. Otherwise stamps streamingInfo as
     * a YT source, builds a StatusInfo, writes config, status, position and viewability keys into
     * the shared map, and dispatches it flagged for the parent.
     */
    private void sendEvents(SlikeEventType type, SlikePlayerState evt, Exception e, ISlikePlayer player, SlikeAnalyticsType analyticsType, boolean isUserInitiated) {
        if (slikeConfig == null) return;

        StatusInfo tStatusInfo = new StatusInfo();
        tStatusInfo.isUserInitiatedEvent = isUserInitiated;
        tStatusInfo.timeToLoad = timeToLaodVideo;
        String ha = "true";
        // ha is the string "false" when ads are skipped and "true" otherwise.
        if (slikeConfig.isSkipAds) {
            ha = "false";
        }
        tStatusInfo.volume = getVolume();
        tStatusInfo.adStatusInfo = null;//  ad status info
        // Assumes streamingInfo is non-null; a null there throws out of sendEvents.
        slikeConfig.streamingInfo.setStreamSourceType(VideoSourceType.VIDEO_SOURCE_YT);
        slikeConfig.streamingInfo.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_YT;
        slikeConfig.streamingInfo.src = VideoSourceStreamType.VIDEO_SOURCE_SLIKE;

        Context context = SlikeGlobalDataCache.getInstance().getContext();
        if (context == null) return;

        String pa = "0%";
        // This local view shadows the field, hence this.view below.
        int view = 0, h = 0, w = 0;
        if (this.view != null) {
            h = this.view.getHeight();
            w = this.view.getWidth();
        }
        // Pixel area of the root view, e.g. 1080 by 608 gives 656640; 0 while the view is absent
        // or not yet measured.
        view = h * w;
        pa = CoreUtilsBase.getViewAbleArea(context, view);


        putHashMap("config", slikeConfig);
        putHashMap("evt", evt);
        putHashMap("player", this);
        putHashMap("playererror", e == null ? null : e.getMessage());
        putHashMap("ps", tStatusInfo);
        putHashMap("satype", analyticsType);
        putHashMap("ha", ha);
        putHashMap("pa", pa);

        // Player reads sit in a try so that a failing player still lets the event go out without
        // those keys being refreshed.
        try {
            putHashMap("total_duration", getDuration());
            // SK_VIDEOPLAYED reports the position frozen when the threshold was hit rather than
            // the current one.
            if (evt == SlikePlayerState.SK_VIDEOPLAYED) {
                putHashMap("current_pos", nCurrentTime);
            } else {
                putHashMap("current_pos", getPosition());
            }
            putHashMap("buffered_pos", getBufferedPosition());
        } catch (Exception playerPosition) {
            playerPosition.printStackTrace();
        }
        putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());
        putHashMap("dispatch_to_Parent", true);
        EventManager.dispatchEvent(type, evt, hashMap, "");
        // Cleared after dispatch so later readers of the shared map, including sendEventToParent's
        // caller state, see false.
        putHashMap("dispatch_to_Parent", false);
        // Removes forSlikeAnalytics, which this class never sets, so a value put there while this
        // event was dispatched is not carried into the next one.
        hashMap.remove("forSlikeAnalytics");
    }


    /**
     * Null until the first playback callback; SL_ENDED here is what turns the next start into a
     * replay.
     */
    private SlikePlayerState lastPlayerStatus;
    /**
     * Set only by playVideo with a non-null argument; read when the player initializes and
     * required by sendEvents.
     */
    private SlikeConfig slikeConfig;

    YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener =
            new YouTubePlayer.PlayerStateChangeListener() {

                @Override
                public void onLoading() {
                    if (ConfigLoader.showLogs)
                        Log.d("slike-player", "onLoading :: ");
                }

                @Override
                public void onLoaded(String s) {
                    // First load only: start ticking, report SL_LOADED, and play when the config
                    // asks for autoplay.
                    if (!isLoaded) {
                        isLoaded = true;
                        startTimer();
                        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADED, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                        if (YPlayer != null && slikeConfig != null && slikeConfig.isAutoPlay) {
                            YPlayer.play();
                        }
                    }
                    if (ConfigLoader.showLogs)
                        Log.d("slike-player", "onLoaded :: " + s);
                    // Runs on every load; it is a no-op while the timer is running and restarts it
                    // if pause or end stopped it.
                    startTimer();

                }

                @Override
                public void onAdStarted() {
                    if (ConfigLoader.showLogs)
                        Log.d("slike-player", "onAdStarted");

                }

                @Override
                public void onVideoStarted() {
                    // After an end, or after onDestroyView, a new start counts as a replay and the
                    // timer, stopped at the end, is restarted.
                    if (lastPlayerStatus == SlikePlayerState.SL_ENDED) {
                        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_REPLAY, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                        startTimer();
                    }
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_START, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                    lastPlayerStatus = SlikePlayerState.SL_START;
                }

                @Override
                public void onVideoEnded() {
                    // A single video ends everything, so SL_ALLCOMPLETED follows SL_ENDED directly
                    // and the timer stops.
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ENDED, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                    lastPlayerStatus = SlikePlayerState.SL_ENDED;
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ALLCOMPLETED, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
                    if (ConfigLoader.showLogs)
                        Log.d("slike-player", "onVideoEnded :: ");
                    stopTimer();
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {
                    // Errors are only logged here; no Slike event is sent.
                    if (ConfigLoader.showLogs)
                        Log.d("slike-player", "onError :: " + errorReason.name());
                }
            };

    @Override
    public void onResume() {
        super.onResume();
        if (ConfigLoader.showLogs)
            Log.d("slike-player", "onResume :: ");
        // When a player exists and is not playing, handleOnResume starts it, so returning to the
        // fragment resumes any loaded video.
        handleOnResume(getContext());
    }

    @Override
    public void onPause() {
        // Playback is not paused here; pausing goes through handleOnPause.
        super.onPause();
        if (ConfigLoader.showLogs)
            Log.d("slike-player", "onPause :: ");
    }

    @Override
    public void onFullscreen(boolean b) {
        // This flag is what isFullScreen reports and what handleKey reads.
        isFullscreen = b;
        // Hides or restores the system bars to match, then reports SL_FSENTER or SL_FSEXIT.
        if (b) {
            fullScreenCall();
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSENTER, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        } else {
            normalScreenCall();
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSEXIT, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        }
    }

    /**
     * Runs on the main thread once per tick and sends SL_PLAYING while the player plays. Before
     * SK_VIDEOPLAYED fires nCurrentTime is 0, so each playing tick with a nonzero position counts.
     * With videoPlayed 5000 the threshold is 5, so it fires on the sixth counted tick; the counter
     * then passes 5 for good, so it fires once. A threshold of 0, i.e. videoPlayed under 1000,
     * never fires.
     */
    private void timerHandler() {
        if (slikeConfig == null) return;
        if (YPlayer != null && YPlayer.isPlaying()) {
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYING, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
            if (YPlayer.getCurrentTimeMillis() != nCurrentTime) {
                if (slikeConfig != null && videoPlayedCounter != 0 && videoPlayedCounter == (slikeConfig.videoPlayed / timerInretval)) {
                    nCurrentTime = YPlayer.getCurrentTimeMillis();
                    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SK_VIDEOPLAYED, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, false);
                }
                videoPlayedCounter++;
            }
        }
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // Ticks on the Timer's own thread, first immediately and then every timerInretval
            // ms, and posts each tick's work to the main thread. The null check keeps at most one
            // timer, so repeated startTimer calls are harmless.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(() -> timerHandler());
                }
            }, 0, timerInretval);
        }
    }

    private void stopTimer() {
        if (null != timer) {
            // Cancel discards future ticks, but a tick already posted to mainHandler can still run
            // once; timerHandler's isPlaying check makes that tick harmless.
            timer.cancel();

            timer = null;
        }
    }

    @Override
    public void pause(boolean isUserInitiated) {

        // Reported as user-initiated whatever the argument, and before the player is touched; the
        // player's onPaused callback then sends its own SL_PAUSE.
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PAUSE, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        if (YPlayer != null && isPlaying()) {
            YPlayer.pause();
        }
    }

    @Override
    public void play(boolean isUserInitiated) {

        // SL_PLAY goes out even when no player exists yet.
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAY, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        if (YPlayer != null && !isPlaying()) {
            YPlayer.play();
        }
    }

    @Override
    public void replay(boolean isUserInitiated) {

        if (YPlayer != null) {
            // onVideoEnded stopped the timer, so it is restarted before seeking back to 0 and
            // playing.
            startTimer();
            YPlayer.seekToMillis(0);
            YPlayer.play();
        }
    }

    @Override
    public void next(boolean isUserInitiated) {

    }

    @Override
    public void previous(boolean isUserInitiated) {

    }

    @Override
    public void seekTo(long position, boolean isUserInitiated) {
        if (YPlayer != null) {
            // Narrowed to int, so positions beyond int range wrap.
            YPlayer.seekToMillis((int) position);
        }
    }

    @Override
    public void onPaused() {
        // Recording the pause and stopping the timer ends the SL_PLAYING ticks until onPlaying
        // restarts them.
        lastPlayerStatus = SlikePlayerState.SL_PAUSE;
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PAUSE, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        stopTimer();
    }

    @Override
    public void onStopped() {
        // Only the timer stops; no Slike event is sent for a stop.
        stopTimer();
    }

    @Override
    public void onBuffering(boolean isBuffering) {

    }

    @Override
    public void onSeekTo(int i) {

        lastPlayerStatus = SlikePlayerState.SL_SEEKED;
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_SEEKED, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }

    @Override
    public void onPlaying() {
        // A play after an end reports SL_REPLAY then SL_START; any other play reports SL_PLAY. The
        // second startTimer is a no-op in the replay branch.
        if (lastPlayerStatus == SlikePlayerState.SL_ENDED) {
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_REPLAY, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
            startTimer();
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_START, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        } else {
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAY, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        }
        lastPlayerStatus = SlikePlayerState.SL_PLAY;
        startTimer();
    }

    @Override
    public void setResizeMode(int resizeMode) {

    }

    @Override
    public void reloadPlayer() {

    }

    @Override
    public void playVideo(SlikeConfig slikeConfig) {
        // Only stores the config; cueing happens in onInitializationSuccess, so a config passed
        // after that point is used for events but not loaded. A null argument keeps the previous
        // config.
        if (slikeConfig != null) {
            this.slikeConfig = slikeConfig;
        }


    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> mediaConfigs) {

    }

    @Override
    public long getDuration() {
        // 0 without a player or when the player call throws.
        try {
            if (YPlayer != null)
                return YPlayer.getDurationMillis();
        } catch (Exception e) {
        }

        return 0;
    }

    @Override
    public long getPosition() {
        try {
            if (YPlayer != null)
                return YPlayer.getCurrentTimeMillis();
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        // Always 0, which is what sendEvents reports as buffered_pos.
        return 0;
    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public void setPlaybackSpeed(float speed) {

    }

    @Override
    public int getPlaybackState() {
        return 0;
    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public void setCurrentPlaylistPosition(int position) {

    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public void setParent(ViewGroup view) {

    }

    @Override
    public void setMiniControllerContainer(ViewGroup layoutMC, FrameLayout rootLayer) {

    }

    @Override
    public boolean hasParent() {
        return false;
    }

    @Override
    public void showFullscreen(boolean show, boolean useAuto) {

    }

    @Override
    public boolean isFullScreen() {
        return isFullscreen;
    }

    @Override
    public SlikePlayerType getPlayerType() {
        return SlikePlayerType.VIDEO_PLAYER_TYPE_YT;
    }

    @Override
    public void enterPIP(boolean shouldShow) {

    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public void addInternalCallback(IPlayerEventInternal internalCallback) {

    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent fullscreenEvent) {

    }

    /**
     * Music-stream volume as a whole percentage, e.g. level 7 of max 15 gives 700 / 15 = 46 by
     * integer division. A max of 0 throws ArithmeticException, which is caught and yields 0.
     */
    @Override
    public float getVolume() {
        if (getActivity() == null) return 0;
        try {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int volume_level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                return volume_level * 100 / maxVolume;
            }
        } catch (Exception e) {
            if (ConfigLoader.showLogs)
                e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public float getDeviceVolume() {
        return 0;
    }

    @Override
    public void setDeviceVolume(float percent) {

    }

    @Override
    public void setControl(ISlikePlayerControl control) {

    }

    @Override
    public ISlikePlayerControl getControl() {
        return null;
    }

    @Override
    public boolean isPlaying() {
        // Without a player this re-stamps the load timer, resets the measured load time and sends
        // SL_PLAYING before returning false; callers in this class check YPlayer first and so
        // never reach that branch. IllegalStateException from the player also yields false.
        try {
            if (YPlayer != null)
                return YPlayer.isPlaying();

            videoLoadTime = System.currentTimeMillis();
            timeToLaodVideo = 0;
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYING, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, true);
        } catch (IllegalStateException ed) {
        }
        return false;
    }

    @Override
    public boolean handleKeyboard(KeyEvent event, double delta) {
        // Claims every key event as handled without acting on it.
        return true;
    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int index) {
        return null;
    }

    @Override
    public boolean hasCaptionsAvailable() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean hasBitratesAvailable() {
        return false;
    }

    @Override
    public boolean isAdInProgress() {
        return false;
    }

    @Override
    public void showCaptionChooser() {

    }

    @Override
    public void showMediaControl(boolean show) {

    }

    @Override
    public void showHideControls() {

    }

    @Override
    public void showBitrateChooser(boolean show) {

    }

    @Override
    public void updateCustomBitrate(int bitrate) {

    }

    @Override
    public void switchBitrate(int pos) {

    }

    @Override
    public void setSlikeCastListener(ISlikeCast listener, String media) {

    }

    @Override
    public void handleOnCreate(Context context) {
        // sendEvents reads this cached context and drops events while it is missing.
        SlikeGlobalDataCache.getInstance().setContext(context);
    }

    @Override
    public void handleOnResume(Context context) {
        if (YPlayer != null && !isPlaying()) {
            YPlayer.play();
        }
    }

    @Override
    public void handleOnPause() {
        if (YPlayer != null && isPlaying()) {
            YPlayer.pause();
        }
    }

    @Override
    public void handleOnDestroy(boolean isRelease) {
        try {
            // SL_EXIT goes out first, while the player still exists, so its duration and position
            // are captured. An IllegalStateException at any step skips the remaining steps and is
            // only logged.
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_EXIT, null, SlikeYTFragment.this, SlikeAnalyticsType.S_A_T_MEDIA, false);
            stopTimer();
            handleOnPause();
            if (YPlayer != null) {
                YPlayer.release();
                YPlayer = null;
            }

            if (youTubePlayerSupportFragment != null) {
                // Same detach as in onDestroyView, making late initialization callbacks return
                // early.
                youTubePlayerSupportFragment.initialize(CoreUtils.getYTkey(), null);
                youTubePlayerSupportFragment = null;
            }
        } catch (IllegalStateException ed) {
            if (ConfigLoader.showLogs)
                Log.d("slike-player", "handleOnDestroy YT");
        }
    }

}
