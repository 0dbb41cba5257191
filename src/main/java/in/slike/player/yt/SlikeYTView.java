/*
 * A FrameLayout that hosts a YouTubePlayerView and adapts it to the ISlikePlayer contract.
 * Attaching the view posts initYT, which initializes the YouTube view; onInitializationSuccess
 * then wires the listeners and loads the stream URL from the config that playVideo stored. YouTube
 * playback, state and error callbacks are turned into SlikePlayerState events by sendEvents, which
 * fills one reused map and dispatches it through EventManager. A Timer posts a tick to the main
 * thread each second to report SL_PLAYING progress. handleOnDestroy stops the timer, sends SL_EXIT
 * and releases the player, after which the query methods fall back to zero or false.
 */
package in.slike.player.yt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import in.slike.player.core.enums.SlikeAnalyticsType;
import in.slike.player.core.enums.SlikeEventType;
import in.slike.player.core.enums.SlikePlayerState;
import in.slike.player.core.enums.SlikePlayerType;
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
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SlikeYTView extends FrameLayout implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener, ISlikePlayer {

  private final String TAG = (SlikeYTView.this.getClass().getName());

  private SlikeConfig slikeConfig;

  private YouTubePlayerView youTubePlayerView = null;
  private YouTubePlayer youTubePlayer = null;
  /**
   * Picks which fullscreen control flag onInitializationSuccess adds; nothing in this class
   * assigns it, so the true branch is the one taken.
   */
  private boolean mAutoRotation = true;
  /**
   * onStopped reports SL_ENDED only while this is false; onVideoEnded sets it to false.
   */
  private boolean isPlayerReady;
  /**
   * Null whenever no tick schedule is running; startTimer and stopTimer keep that rule so there is
   * at most one Timer.
   */
  private Timer timer = null;
  /**
   * Set to null in handleOnDestroy, which makes any later timer tick post nothing to the main
   * thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private IPlayerEventInternal playerEventInternal = null;
  private StatusInfo playerStatus = new StatusInfo();
  /**
   * Holds the time of the first buffering callback; replay resets it to 0 so the next buffering
   * records a new time.
   */
  private long timestamp = 0;
  private IPlayerFullscreenEvent playerFullscreenEvent = null;
  private ViewGroup viewParent = null;
  private final int RECOVERY_DIALOG_REQUEST = 1;
  /**
   * Remembers the last ended or seeked state so onPlaying can tell a replay from an ordinary play.
   */
  private SlikePlayerState lastPlayerStatus;
  private long startTime;
  /**
   * One map reused by every event: each sendEvents call overwrites the same keys before
   * dispatching it.
   */
  private HashMap<String, Object> hashMap = new HashMap<>();
  /**
   * Lets the anonymous listeners pass this view to sendEvents as the reporting player.
   */
  private final ISlikePlayer slikePlayer;

  /**
   * Maps each YouTube playback callback to a Slike MEDIA event.
   */
  private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

    @Override
    public void onPlaying() {
      // The first play after an end is sent as SL_REPLAY, and the state becomes SL_PLAYING so
      // later plays go out as SL_PLAY; after a seek, plays also go out as SL_PLAY.
      if(lastPlayerStatus == SlikePlayerState.SL_ENDED){
        lastPlayerStatus = SlikePlayerState.SL_PLAYING;
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_REPLAY, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
      }else {
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAY, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
      }
    }

    @Override
    public void onPaused() {
      sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PAUSE, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }

    @Override
    public void onStopped() {
      // Stops are reported as SL_ENDED only while isPlayerReady is false.
      if (isPlayerReady) {
        return;
      }
      lastPlayerStatus = SlikePlayerState.SL_ENDED;
      sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ENDED, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }
    @Override
    public void onBuffering(boolean b) {
      // Only the first buffering since construction or the last replay records a time; each
      // buffering callback still sends SL_BUFFERING.
      if (timestamp == 0){
        timestamp = System.currentTimeMillis();
      }
      sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_BUFFERING, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }
    @Override
    public void onSeekTo(int i) {
      lastPlayerStatus = SlikePlayerState.SL_SEEKED;
      sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_SEEKED, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }
  };
  /**
   * Height in pixels that portraitUIChange restores when leaving landscape.
   */
  private int nVideoHeight = 350;
  /**
   * Written by the YouTube fullscreen callback and by the two UI change methods; read by the
   * back-key handling.
   */
  private boolean isFullscreen =false;
  private Activity myActivity=null;
  /**
   * Finds the Activity behind the context once and caches it for later calls.
   */
  private Activity getActivity() {
    if (myActivity!=null) return myActivity;
    myActivity=CoreUtils.scanForActivity(getContext());
    return myActivity;
  }

  public SlikeYTView(Context context) { this(context, null);}

  public SlikeYTView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlikeYTView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The inflated layout must contain youtube_player_view, which initYT looks up.
    inflate(context, R.layout.slike_yt_player_view, this);
    slikePlayer = this;
  }
  
  /**
   * Sends SL_FSENTER first, then sizes this view to the full display width and height using layout
   * params suited to its parent, and gives the YouTube view focus.
   */
  private void landscapeUIChange() {
    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSENTER, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    @SuppressWarnings("deprecation")
    int height = display.getHeight();
    ViewGroup.LayoutParams viewLayout = CoreUtilsBase.getLayoutParamsBasedOnParent(this, display.getWidth(), height);
    this.setLayoutParams(viewLayout);
    this.requestLayout();
    youTubePlayerView.requestFocus();
    isFullscreen=true;
  }

  /**
   * Returns to a MATCH_PARENT width at nVideoHeight, then sends SL_FSEXIT after the layout
   * request.
   */
  private void portraitUIChange() {
    ViewGroup.LayoutParams viewLayout = getLayoutParams();
    viewLayout.height = nVideoHeight;
    viewLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
    this.setLayoutParams(viewLayout);
    this.requestLayout();
    isFullscreen=false;
    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_FSEXIT, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (youTubePlayer == null) {
      return;
    }
    SlikeConfig local_slikeConfig=slikeConfig;
    if (local_slikeConfig==null) return;
    if (!local_slikeConfig.isFullscreenControl) {
    }
  }

  

  /**
   * Built during construction with the Activity from getContext; initYT and onDetachedFromWindow
   * disable it.
   */
  OrientationEventListener orientationListener = new OrientationEventListener(getActivity()) {
    @Override
    public void onOrientationChanged(int orientation) {
      // When the device is within 10 degrees of either landscape angle, the Activity's orientation
      // is unlocked to follow the sensor.
      if (epsilonCheck(orientation, 90, 10) || epsilonCheck(orientation, 270, 10)) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
      }
    }

    // Open interval test: with b = 90 and epsilon = 10, 81 through 99 pass while 80 and 100 do
    // not.
    private boolean epsilonCheck(int a, int b, int epsilon) {
      return a > b - epsilon && a < b + epsilon;
    }
  };

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    setFocusableInTouchMode(true);
    requestFocus();
    // initYT runs on a later pass of the main looper rather than inside the attach callback.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        initYT();
      }
    });
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (orientationListener != null) {
      orientationListener.disable();
    }
  }

  
  /**
   * The result arrives asynchronously in onInitializationSuccess or onInitializationFailure;
   * SL_VIDEOREQUEST is sent right away, so a config must already be set through playVideo because
   * sendEvents reads it.
   */
  public void initYT() {
    youTubePlayerView = findViewById(R.id.youtube_player_view);
    youTubePlayerView.initialize(CoreUtils.getYTkey(), this);
    if (orientationListener != null) {
      orientationListener.disable();
    }
    startTime = System.currentTimeMillis();
    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_VIDEOREQUEST, null, this, SlikeAnalyticsType.S_A_T_MEDIA, true);
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event) {
    // A first back press is consumed only when fullscreen control is enabled and the player is
    // fullscreen, and it asks YouTube to leave fullscreen; any other key goes to the default
    // dispatch.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
      SlikeConfig local_slikeConfig=slikeConfig;
      if (local_slikeConfig!=null && local_slikeConfig.isFullscreenControl && isFullScreen()) {
        youTubePlayer.setFullscreen(false);
        return true;
      }
    }
    return super.dispatchKeyEventPreIme(event);
  }

  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
    // Recoverable failures show the service's own dialog and send no event; other failures become
    // an SL_ERROR event carrying the result text.
    if (errorReason.isUserRecoverableError()) {
      errorReason.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
    } else {
      String errorMessage = errorReason.toString();
      sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception(errorMessage), this, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }
  }

  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                      boolean wasRestored) {
    // The listeners must be attached before loadVideo so that the loading and start callbacks
    // reach this view.
    youTubePlayer = player;
    youTubePlayer.setPlayerStateChangeListener(this);
    youTubePlayer.setPlaybackEventListener(playbackEventListener);
    youTubePlayer.setOnFullscreenListener(this);
    startTime = System.currentTimeMillis();
    if (mAutoRotation) {
      youTubePlayer.addFullscreenControlFlag(5);
    } else {
      youTubePlayer.addFullscreenControlFlag(1);
    }
    // A restored player keeps its earlier video, so only a fresh player loads the YT stream URL
    // from the config.
    if (!wasRestored) {
      SlikeConfig config = slikeConfig;
      if(config!=null) youTubePlayer.loadVideo(config.streamingInfo.getStreamsURL(VideoSourceType.VIDEO_SOURCE_YT).strURL);
    }
    // Tells the internal callback that the player exists, after the video load has been requested.
    if (playerEventInternal != null) {
      playerEventInternal.playerIsCreated();
    }
  }

  @Override
  public void onFullscreen(boolean isFullscreen) {
    this.isFullscreen = isFullscreen;
  }

  @Override
  public boolean isFullScreen() {
    return isFullscreen;
  }

  @Override
  public void onLoading() {}

  @SuppressLint("NewApi")
  @Override
  public void onLoaded(String s) {
    // Starts progress ticks, hides the fullscreen button if the config disables fullscreen
    // control, and starts playback only when autoplay is set.
    startTimer();
    if (!slikeConfig.isFullscreenControl) {
      youTubePlayer.setShowFullscreenButton(false);
    }
    if (youTubePlayer !=null && slikeConfig.isAutoPlay) {
      youTubePlayer.play();
    }
  }

  @Override
  public void onAdStarted() {
    // Ticks stop while an ad plays; onVideoStarted starts them again.
    stopTimer();
  }

  @Override
  public void onVideoStarted() {
    startTimer();
    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_START, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
  }

  @Override
  public void onVideoEnded() {
    // Clears the flag so a later onStopped is reported as SL_ENDED.
    isPlayerReady = false;
    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ENDED, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
  }

  @Override
  public void onError(YouTubePlayer.ErrorReason errorReason) {
    // The timer is stopped and the error reported before play is tried again on the same player.
    stopTimer();
    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_ERROR, new Exception(errorReason.toString()), slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    if (youTubePlayer != null) {
      youTubePlayer.play();
    }
  }

  @Override
  public float getVolume() {
    // Scales the music stream volume so that 15 maps to 100 using integer math, e.g. 7 gives 700 /
    // 15 = 46.
    AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    return am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / 15;
  }

  @Override
  public void setVolume(float volume) {}

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

  @Override
  public boolean handleKeyboard(KeyEvent event, double keyPressedTime) {
    int keyCode = event.getKeyCode();

    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (!isFullScreen()) {
        return true;
      }
      showFullscreen(false, true);
      return false;
    }
    return true;
  }

  @Override
  public void addFullscreenCallback(IPlayerFullscreenEvent playerFullscreenEvent) {
    this.playerFullscreenEvent = playerFullscreenEvent;
  }

  @Override
  public void addInternalCallback(IPlayerEventInternal playerEventInternal) {
    this.playerEventInternal = playerEventInternal;
  }

  @Override
  public void setResizeMode(int resizeMode) {
   
  }

  @Override
  public void showFullscreen(boolean isFullScreen, boolean isOriginalFullscreen) {
    // Does nothing until a player exists; a registered fullscreen callback takes over, otherwise
    // the Activity is locked to landscape or portrait.
    YouTubePlayer local_youTubePlayer=youTubePlayer;
    if (local_youTubePlayer==null) return;

    IPlayerFullscreenEvent local_fullscreenEvent=playerFullscreenEvent;
    if (local_fullscreenEvent!=null) local_fullscreenEvent.fullscreenCalled(isFullScreen,isOriginalFullscreen);
    else {
      if (isFullScreen) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

  @Override
  public boolean hasParent() {
    // True once a parent group has been given through setParent.
    return viewParent != null;
  }

  @Override
  public void setParent(ViewGroup viewParent) {
    this.viewParent = viewParent;
  }

  @Override
  public void handleOnCreate(Context context) {
    // sendEvents only dispatches while this cached context is non-null.
    SlikeGlobalDataCache.getInstance().setContext(context);
  }

  @Override
  public void handleOnResume(Context context) {
    SlikeGlobalDataCache.getInstance().setContext(context);
    // Resumes playback on any resume while the player is not playing, whatever the state was
    // before the pause.
    if (youTubePlayer != null && !isPlaying()) {
      youTubePlayer.play();
    }
  }

  @Override
  public void handleOnPause() {
    if (youTubePlayer != null && isPlaying()) {
      youTubePlayer.pause();
    }
  }

  @Override
  public void handleOnDestroy(boolean isConfigChange) {
    // The timer is stopped and SL_EXIT is sent before the player is released, so neither a tick
    // nor the exit event queries a released player. Calls on a released player throw
    // IllegalStateException, which is swallowed here.
    try {
      stopTimer();
      handleOnPause();
      // Once this is null, ticks already scheduled post nothing, so timerHandler cannot run after
      // release.
      mainHandler = null;
      if (youTubePlayer != null) {
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_EXIT, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
        youTubePlayer.release();
      }
    } catch (IllegalStateException ignored) {
    }
    // Runs even when release threw, so later calls find no player and return early or report
    // zeros.
    youTubePlayer = null;
  }

  @Override
  public SlikePlayerType getPlayerType() {
    return SlikePlayerType.VIDEO_PLAYER_TYPE_YT;
  }

  @Override
  public long getPosition() {

    // Reports 0 when there is no player.
    long position = 0;
    if (youTubePlayer != null) {
      position = youTubePlayer.getCurrentTimeMillis();
    }
    return position;
  }

  @Override
  public long getDuration() {
    long duration = 0;
    if (youTubePlayer != null) {
      duration = youTubePlayer.getDurationMillis();
    }
    return duration;
  }

  @Override
  public boolean isPlaying() {
    // A released player throws IllegalStateException, so this reports false for both a missing and
    // a released player.
    boolean _isPlaying = false;
    try {
      if (youTubePlayer != null) {
        _isPlaying = youTubePlayer.isPlaying();
      }
    } catch (IllegalStateException ignored) {
      _isPlaying = false;
    }
    return _isPlaying;
  }

  @Override
  public void playVideo(SlikeConfig slikeConfig) {
    if (slikeConfig != null) {
      this.slikeConfig = slikeConfig;
    }
    sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADED, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
  }

  @Override
  public void playVideo(ArrayList<SlikeConfig> slikeConfigArrayList) {
  }

  private void putHashMap(String key, Object value) {
    // Recreates the map if it has been cleared to null, so puts never fail.
    if (hashMap == null) {
      hashMap = new HashMap<>();
    }
    hashMap.put(key, value);
  }

  private void sendEvents(SlikeEventType type, SlikePlayerState evt, Exception e, ISlikePlayer player,
                          SlikeAnalyticsType slikeAnalyticsType, boolean forSlikeAnalytics) {
    // A fresh StatusInfo is built per event, while the map holding it is shared across events.
    StatusInfo ps = new StatusInfo();
    ps.isUserInitiatedEvent = forSlikeAnalytics;
    // The "ha" value is "true" unless the config asks to skip ads.
    String videoAdsStatus = "true";
    if (slikeConfig.isSkipAds) {
      videoAdsStatus = "false";
    }

    ps.volume = getVolume();
    ps.adStatusInfo = null;
    Context context = SlikeGlobalDataCache.getInstance().getContext();
    // With no cached context, nothing is dispatched, although volume has already been read.
    if (context != null) {
      String viewAble = CoreUtilsBase.getViewAbleArea(context, getHeight() * getWidth());
      putHashMap("config", slikeConfig);
      putHashMap("evt", evt);
      putHashMap("player", player);
      putHashMap("playererror", e == null ? null : e.getMessage());
      putHashMap("ps", ps);
      putHashMap("satype", slikeAnalyticsType);
      putHashMap("ha", videoAdsStatus);
      putHashMap("pa", viewAble);
      // Duration and position are 0 without a player, and the buffered position here is always 0.
      long duration = getDuration();
      putHashMap("total_duration", duration);
      long position = getPosition();
      putHashMap("current_pos", position);
      long bufferedPosition = getBufferedPosition();
      putHashMap("buffered_pos", bufferedPosition);
      putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());
      EventManager.dispatchEvent(type, evt, hashMap, "");
      hashMap.remove("forSlikeAnalytics");
    }
  }

  @Override
  public void play(boolean isInternal) {
    // An internal call reports SL_PLAY itself, then starts the player only if it is not already
    // playing.
    if (isInternal) {
      sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAY, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }
    YouTubePlayer local_youTubePlayer=youTubePlayer;
    if(local_youTubePlayer !=null && !isPlaying()) local_youTubePlayer.play();
  }

  @Override
  public void pause(boolean isInternal) {
    // An internal call reports SL_PAUSE itself, then pauses only a playing player.
    if (isInternal) {
      sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PAUSE, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }
    YouTubePlayer local_youTubePlayer=youTubePlayer;
    if(local_youTubePlayer!=null && isPlaying()) local_youTubePlayer.pause();
  }

  @Override
  public void seekTo(long position, boolean isInternal) {
    YouTubePlayer local_youTubePlayer=youTubePlayer;
    // The position is cast to int milliseconds, so values above 2147483647 ms, about 24.8 days,
    // wrap around.
    if(local_youTubePlayer!=null) local_youTubePlayer.seekToMillis((int) position);
  }

  @Override
  public void replay(boolean isInternal) {
    YouTubePlayer local_youTubePlayer=youTubePlayer;
    if (local_youTubePlayer!=null) {
      // The buffering timestamp is cleared and ticks restarted before seeking to 0 and playing,
      // then SL_REPLAY is sent.
      timestamp=0;
      startTimer();
      local_youTubePlayer.seekToMillis(0);
      local_youTubePlayer.play();
      sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_REPLAY, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
    }
  }

  @Override
  public void enterPIP(boolean isPIP) {

  }

  /**
   * Calling this twice keeps a single timer. It fires at once and then every 1000 ms on the
   * Timer's own thread, which only posts timerHandler to the main thread.
   */
  private void startTimer() {
    if (timer != null) return;
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // Reads the handler once, so destroy nulling the field between the check and the post
        // cannot cause a null dereference.
        Handler local_mainHandler=mainHandler;
        if (local_mainHandler!=null) local_mainHandler.post(new Runnable() {
          @Override
          public void run() {
            timerHandler();
          }
        });
      }
    }, 0, 1000);
  }

  private void stopTimer() {
    Timer local_timer=timer;
    if (local_timer !=null) {
      // A cancelled Timer cannot be rescheduled, so the field is cleared and the next startTimer
      // builds a new one.
      local_timer.cancel();
      timer =null;
    }
  }

  // Reports progress once a second while the video is playing and not at its end
  private void timerHandler()  {
    if (youTubePlayer == null) return;
      if (isPlaying()) {
        // A position exactly equal to the duration sends no tick, e.g. 60000 of 60000 ms.
        if (youTubePlayer.getCurrentTimeMillis() != getDuration()) {
          sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYING, null, slikePlayer, SlikeAnalyticsType.S_A_T_MEDIA, true);
        }
      }
  }

  //------------------------- Empty function implementation --------------------------------------
  //----------------------------------------------------------------------------------------------

  @Override
  public boolean getPlayWhenReady() {
    // The player is never reported as waiting to play when ready.
    return false;
  }

  @Override
  public void setMiniControllerContainer(ViewGroup nativeelement, FrameLayout castmini) {

  }

  @Override
  public void showCaptionChooser() {
  }

  @Override
  public void showMediaControl(boolean isShow) {
  }

  @Override
  public void showHideControls() {
  }

  @Override
  public void previous(boolean isInternal) {
  }

  @Override
  public void next(boolean isInternal) {
  }

  @Override
  public void setControl(ISlikePlayerControl control) {
  }

  @Override
  public ISlikePlayerControl getControl() {
    // No control object is attached, so callers get null.
    return null;
  }

  @Override
  public void reloadPlayer() {
  }

  @Override
  public boolean isAdInProgress() {
    return false;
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
  public void showBitrateChooser(boolean show) {
  }

  @Override
  public void switchBitrate(int Called) {
  }

  @Override
  public void updateCustomBitrate(int Called) {
  }
  
  @Override
  public long getBufferedPosition() {
    // Every event built by sendEvents therefore carries 0 as buffered_pos.
    return 0;
  }

  @Override
  public void setSlikeCastListener(ISlikeCast slikeCast, String customData) {
  }

  @Override
  public void setCurrentPlaylistPosition(int currentPlaylistPosition) {

  }

  @Override
  public int getCurrentPlaylistPosition() {

    return 0;
  }

  @Override
  public SlikeConfig getCurrentPlaylistData(int currentPlaylistPosition) {
    return null;
  }

  @Override
  public void setPlaybackSpeed(float speed){}
  
  @Override
  public float getPlaybackSpeed(){
    // Speed changes are ignored, and the reported speed is 0.
    return 0;
  }

  @Override
  public float getDeviceVolume() {
    return 0;
  }

  @Override
  public void setDeviceVolume(float volume) {

  }

  @Override
  public boolean isProgressShowing(){
    return false;
  }

  @Override
  public int getPlaybackState() {
    // Callers always get state 0 from this player.
    return 0;
  }
}
