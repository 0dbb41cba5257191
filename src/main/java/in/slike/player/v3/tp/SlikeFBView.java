/*
 * Plays a video inside an embedded web view and adapts it to the SDK's player interface. The
 * constructor inflates the layout and wires the web view. It then tries a load that only does
 * something once a config exists, so playback really starts from playMedia. Callbacks from the web
 * view (page finished, loaded, position, buffering, errors) become numeric status codes. Each code
 * is forwarded to the event manager and kept in lastPlayerStatus. Most queue, track and quality
 * operations are delegated to PlayerActionHelper or PlayerBaseHelper. stop() tears everything
 * down, leaving playerView and eventManager null.
 */
package in.slike.player.v3.tp;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import in.slike.player.v3.R;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.PlayerActionHelper;
import in.slike.player.v3.PlayerBaseHelper;
import in.slike.player.v3.player.SettingsContentObserver;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.KMMCommunication;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.StreamUnit;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlikeFBView implements SLPlayer, SlikeFBWebView.FacebookListener {
  private SlikeFBWebView playerView;
  private Handler handler;
  /**
   * Numeric code of the last event sent through the event manager, returned unchanged by getState;
   * for example 6 after playback starts and 7 after a pause or stop.
   */
  private int lastPlayerStatus;
  private AudioManager audioManager;
  private View view;
  private final String TAG = "FBPlayer";
  private MediaConfig config = null;
  private IMediaStatus mediaStatus;
  /**
   * Debounce flag: set when a load begins and cleared 500 ms later on the main looper, so repeated
   * loadMedia calls within that window return early.
   */
  private boolean isMediaLoading = false;
  private long duration = 0;
  private long position = 0;
  private int volume = 100;
  /**
   * videoLoadTime is the start timestamp for measuring page load; timeToLaodVideo is the measured
   * duration, and zero means it has not been measured yet.
   */
  private long videoLoadTime = 0, timeToLaodVideo = 0;
  private EventManager eventManager = null;
  private TrackingAttributes attributes;
  /**
   * Passed to playPauseInt once the web view reports it has loaded; loadMedia resets it to false
   * on every call, and playPauseInt updates it to match the last play or pause request.
   */
  private boolean autoplay = true;
  /**
   * Gate for playPauseInt; set only by the web view client once the page has finished loading.
   */
  private boolean isPageLoaded = false;
  private SettingsContentObserver settingsContentObserver = null;
  private boolean isMute = false;
  private boolean playing = false;
  /**
   * Records that a non-null config was supplied, so a later load without a config reports "Media
   * not found" rather than staying silent.
   */
  private boolean setConfig = false;
  private boolean noNetwork = false;
  private Handler timerHandler;
  private Runnable timerRunnable;
  private Handler mainHandler;
  /**
   * Static, so a single executor is shared by every instance of this class; stopTimer shuts it
   * down and nulls it.
   */
  private static ScheduledExecutorService executor;
  private MyChromeClient myChromeClient;

  /**
   * Inflates the fragment layout without a parent, attaches it to the given frame, then
   * initialises the web view; config is still null here, so the initial load only performs the
   * network check.
   */
  public SlikeFBView(Context context, FrameLayout frameLayout) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    view = inflater.inflate(R.layout.slk_fb_fragment, null);
    frameLayout.addView(view);
    initFB();
  }

  private void checkNetwork() {
    if (!CoreUtilsBase.isNetworkAvailable(CoreUtilsBase.getLastContextUsingReflection())) {
      invokeErrorFromOutside(new SAException(CoreUtilsBase.getLastContextUsingReflection().getString(R.string.slk_network_error), 409));
      mediaStatus.onError(new SAException(CoreUtilsBase.getMsg(mediaStatus, R.string.slk_network_error), 409));
    }
  }

  /**
   * pause() runs before playerView is nulled because playPauseInt needs the view; listeners are
   * cleared so no further events reach callers, and later invoke calls become no-ops.
   */
  private void clearPlayer() {
    if (playerView != null) {
      pause();
    }
    playerView = null;
    if (eventManager != null) {
      eventManager.clearListeners();
    }
    eventManager = null;
  }

  /**
   * Lazily creates one handler on the main looper, used for delayed work such as the load debounce
   * and the delayed re-mute.
   */
  private Handler getHandler() {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }

  /**
   * The web view is found and configured before initListeners runs because mute() and setVolume()
   * act on playerView only when it is non-null.
   */
  private void initFB() {
    if (eventManager == null) {
      eventManager = new EventManager(this);
      eventManager.enableTimer(false);
    }
    videoLoadTime = System.currentTimeMillis();
    playerView = view.findViewById(R.id.fb_player_web_view);
    playerView.setAutoPlay(false);
    playerView.setShowCaptions(false);
    playerView.setShowText(false);
    playerView.setWebViewClient(new myWebViewClient());
    myChromeClient = new MyChromeClient();
    playerView.setWebChromeClient(myChromeClient);
    initListeners();
    loadMedia();

  }

  /**
   * Runs its body only while audioManager is null. Any exception is printed and swallowed, so the
   * content observer may end up unregistered.
   */
  private void initListeners() {
    if (audioManager == null) {
      try {
        audioManager = (AudioManager) Objects.requireNonNull(CoreUtilsBase.getLastContextUsingReflection()).getSystemService(Context.AUDIO_SERVICE);
        // On API 23 and above, a muted system music stream forces mute regardless of config. Below
        // that, only the player config decides between muting and applying the configured volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (!audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
            if (!ConfigLoader.get().getPlayerConfig().isMute()) {
              CoreUtilsBase.updateVolume(audioManager, ConfigResolver.get().getVolume());
              setVolume(ConfigResolver.get().getVolume());
            } else {
              mute(true);
            }
          } else {
            mute(true);
          }
        } else {
          if (!ConfigLoader.get().getPlayerConfig().isMute()) {
            CoreUtilsBase.updateVolume(audioManager, ConfigResolver.get().getVolume());
            setVolume(ConfigResolver.get().getVolume());
          } else {
            mute(true);
          }
        }
        // Watches every system setting under the settings URI (descendants included); stop()
        // unregisters and clears this observer.
        settingsContentObserver = new SettingsContentObserver(CoreUtilsBase.getLastContextUsingReflection(), new Handler());
        CoreUtilsBase.getLastContextUsingReflection().getApplicationContext().getContentResolver()
            .registerContentObserver(
                Settings.System.CONTENT_URI, true,
                settingsContentObserver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void invokeErrorFromOutside(SAException e) {
    if (eventManager != null) {
      eventManager.invokeErrorFromOutside(config, e);
    }
  }

  private void invokeEventFromOutside(int status) {
    if (eventManager != null) {
      eventManager.invokeEventFromOutside(status);
    }
  }

  /**
   * Uses the web view's activated state as the playing flag. With no view, it resets the load
   * timing so the next page finish measures a fresh load time.
   */
  private boolean isPlaying() {
    try {
      if (playerView != null) {
        return playerView.isActivated();
      } else {
        timeToLaodVideo = 0;
        videoLoadTime = System.currentTimeMillis();
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Checks run in a fixed order: network first, then the debounce, then the config. A missing
   * network always reports a 409 error, even when no config has been set.
   */
  private void loadMedia() {
    this.autoplay = false;
    if (!CoreUtilsBase.isNetworkAvailable(CoreUtilsBase.getLastContextUsingReflection())) {
      invokeErrorFromOutside(new SAException(CoreUtilsBase.getLastContextUsingReflection().getString(R.string.slk_network_error), 409));
      return;
    }
    if (isMediaLoading) return;
    if (config != null) {
      isMediaLoading = true;
      getHandler().postDelayed(() -> isMediaLoading = false, 500);
      // Status 1 is fired before the web view starts loading; attributes, when present, pass page
      // section, template and msid to the shared communication layer.
      invokeEventFromOutside(1);
      if (attributes != null) {
        HashMap<String, String> data = new HashMap<>();
        data.put("chs", attributes.getPageSection());
        data.put("tpl", attributes.getPageTemplateSection());
        data.put("msid", attributes.getMsid());
        KMMCommunication.setHashmapData(data);
      }
      // A non-empty TPID is handed straight to the web view. Otherwise the stream for the config
      // id is resolved and its video unit's URL is used. A null stream, unit or URL loads nothing
      // and reports no error.
      if (!TextUtils.isEmpty(config.getTPID())) {
        if (playerView != null) {
          playerView.initialize(config.getTPID(), this);
        }
      } else {
        try {
          Stream stream = ConfigLoader.get().getStream(config.getId());
          if (stream != null) {
            StreamUnit target = stream.getVideo(config);
            if (target != null) {
              if (!TextUtils.isEmpty(target.getURL())) {
                if (playerView != null) {
                  playerView.initialize(target.getURL(), this);
                }
              }
            }
          }
        } catch (Exception e) {
          // Only an exception thrown while resolving the stream produces the 406 error; silent
          // misses above do not.
          e.printStackTrace();
          invokeErrorFromOutside(new SAException("Error while playing FB video. Media not found", 406));
        }
      }
    } else {
      if (setConfig) {
        invokeErrorFromOutside(new SAException("Media not found", 406));
      }
    }

  }

  /**
   * Ignored until the page has loaded. Play acts only when not already playing and pause only when
   * playing, so repeated calls are harmless and autoplay tracks the last request that actually
   * took effect.
   */
  private void playPauseInt(boolean status) {
    if (!isPageLoaded) return;
    if (status && playerView != null && !isPlaying()) {
      playerView.play();
      autoplay = true;
    }
    if (!status && (playerView != null) && isPlaying()) {
      playerView.pause();
      autoplay = false;
    }
  }

  private void startTimer() {
    if (executor == null) {
      if (mainHandler == null) {
        mainHandler = new Handler(Looper.getMainLooper());
      }
      executor = Executors.newScheduledThreadPool(1);
      executor.scheduleAtFixedRate(this::timerHandler, 0, 5000, TimeUnit.MILLISECONDS);
    }
  }

  /**
   * Pause and stop both fire status 7 and record it as the last status.
   */
  private void stopInt() {
    invokeEventFromOutside(7);
    lastPlayerStatus = 7;
  }
  /**
   * Pending main-looper callbacks are removed before the shared executor is shut down and nulled.
   */
  private void stopTimer(){
    if (executor != null) {
      if(mainHandler!=null) {
        mainHandler.removeCallbacksAndMessages(null);
      }
      executor.shutdownNow();
      executor = null;
    }
  }

  private void timerHandler() {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    mainHandler.post(this::checkNetwork);
  }

  @Override
  public boolean addListener(IMediaStatus info) {
    if (eventManager != null) {
      return eventManager.addListener(info, "");
    } else {
      return false;
    }
  }

  @Override
  public void addToQueue(int index, MediaConfig source) {
    PlayerActionHelper.applyPlayerConfig(this, index, source);
  }

  @Override
  public void addToQueue(MediaConfig source) {
    PlayerActionHelper.loadPlayerConfig(this, source);
  }

  @Override
  public void close() {

  }

  /**
   * Seeks from the last reported position by the configured forward step. For example, position
   * 5000 with a step of 10000 seeks to 15000, with no upper clamp against duration.
   */
  @Override
  public void fastForward() {
    if (playerView != null) {
      playerView.seek(position + ConfigLoader.get().getPlayerConfig().getForward());
    }
  }

  @Override
  public AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener updateSettingsListener) {
    return PlayerActionHelper.createAudioTrackAdapter(this, updateSettingsListener);
  }

  @Override
  public String[] getAvailableBitrates() {
    return PlayerBaseHelper.getAvailableOptions(this);
  }

  /**
   * Always reports zero; buffered position is not tracked for this player.
   */
  @Override
  public long getBufferedPosition() {
    return 0;
  }

  @Override
  public MediaConfig getCurrent() {
    return config;
  }

  @Override
  public String getCurrentBitrate() {
    return PlayerBaseHelper.getDefaultQuality(this);
  }

  @Override
  public long getDuration() {
    return duration;
  }

  @Override
  public Status getLastStatus() {
    if (eventManager == null) {
      return null;
    } else {
      return eventManager.getLastStatus();
    }
  }

  @Override
  public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener updateQualitySettingsListener) {
    return PlayerActionHelper.createPlaybackQualityAdapter(this, updateQualitySettingsListener);
  }

  @Override
  public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener updateSpeedSettingsListener) {
    return PlayerActionHelper.createPlaybackSpeedAdapter(this, updateSpeedSettingsListener);
  }

  @Override
  public Object getPlayer() {
    return playerView;
  }

  /**
   * Fixed type code 17 identifies this player implementation to callers.
   */
  @Override
  public int getPlayerType() {
    return 17;
  }

  @Override
  public long getPosition() {
    return position;
  }

  @Override
  public String getSpeed() {
    return PlayerBaseHelper.getDefaultSpeed(this);
  }

  @Override
  public int getState() {
    return lastPlayerStatus;
  }

  @Override
  public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener textSettingsListener) {
    return PlayerActionHelper.createTextTrackAdapter(this, textSettingsListener);
  }

  /**
   * Reads the device volume through the audio manager rather than the volume field set by
   * onVolume.
   */
  @Override
  public int getVolume() {
    return CoreUtilsBase.getVolume(audioManager);
  }

  @Override
  public boolean hasNext() {
    return false;
  }

  @Override
  public boolean hasPrevious() {
    return false;
  }

  @Override
  public boolean isMuted() {
    return isMute;
  }

  /**
   * Does nothing while playerView is null; otherwise it applies mute or unmute to the web view and
   * notifies event listeners of the new state.
   */
  @Override
  public void mute(boolean doMute) {
    if (playerView != null) {
      if (playing) {
        ConfigLoader.get().getPlayerConfig().setMute(doMute);
      } else {
        ConfigLoader.get().getPlayerConfig().setMute(!doMute);
      }
      isMute = doMute;
      if (doMute) {
        playerView.mute();
      } else {
        playerView.unmute();
      }
      if (eventManager != null) {
        eventManager.sendMute(doMute);
      }
    }

  }

  @Override
  public void next() {

  }

  /**
   * Once a duration is known, the configured player volume is pushed to both the audio manager and
   * the web view.
   */
  @Override
  public void onDuration(long duration) {
    this.duration = duration;
    setVolume(ConfigLoader.get().getPlayerConfig().getPlayerVolume());
  }

  /**
   * Distinguishes a lost network, reported as a 409 error, from other failures, which fire status
   * 9.
   */
  @Override
  public void onError(Exception e) {
    if (!CoreUtilsBase.isNetworkAvailable(CoreUtilsBase.getLastContextUsingReflection())) {
      invokeErrorFromOutside(new SAException(CoreUtilsBase.getLastContextUsingReflection().getString(R.string.slk_network_error), 409));
    } else {
      invokeEventFromOutside(9);
      lastPlayerStatus = 9;
    }
  }

  /**
   * Emits status 8 only after a duration has been reported, so a buffering end before metadata is
   * ignored.
   */
  @Override
  public void onFinishBuffering() {
    if (duration > 0) {
      invokeEventFromOutside(8);
      lastPlayerStatus = 8;
    }
  }

  /**
   * Completion fires status 12 followed by 15, but only 12 is kept as the last status.
   */
  @Override
  public void onFinishPlaying() {
    invokeEventFromOutside(12);
    invokeEventFromOutside(15);
    lastPlayerStatus = 12;
  }

  /**
   * Posted to the web view's queue so the volume and play/pause run on its UI thread after the
   * load callback returns.
   */
  @Override
  public void onLoaded() {
    playerView.post(() -> {
      playerView.setVolume(ConfigLoader.get().getPlayerConfig().getPlayerVolume());
      playPauseInt(autoplay);
    });
  }

  @Override
  public void onMediaCompleted(IGenericListener listener) {
    PlayerBaseHelper.notifyBaseLoaded(this, listener);
  }

  @Override
  public void onMuted(boolean status) {

  }

  @Override
  public void onPaused() {
    stopInt();
  }

  /**
   * Each position update fires status 5, so listeners receive one event per report from the web
   * view.
   */
  @Override
  public void onPosition(long position) {
    this.position = position;
    invokeEventFromOutside(5);
    lastPlayerStatus = 5;
  }

  @Override
  public void onRecommendClick(RecommendVidData video) {
    PlayerActionHelper.applyRecommendedVideo(this, video);
  }

  @Override
  public void onStartBuffer() {
    invokeEventFromOutside(8);
    lastPlayerStatus = 8;

  }

  /**
   * Marks playback as started and sets the ad flag. If the local mute flag disagrees with the
   * config, the local flag is re-applied to the web view.
   */
  @Override
  public void onStartPlaying() {
    invokeEventFromOutside(6);
    lastPlayerStatus = 6;
    KMMCommunication.setAdt("1");
    config.getAdEligible("");
    playing = true;

    if (isMute != ConfigLoader.get().getPlayerConfig().isMute()) {
      if (isMute) {
        // The re-mute is delayed 500 ms and fetches playerView again when it runs, so it is
        // skipped if stop() has nulled the view in the meantime.
        getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            SlikeFBWebView pv = getPlayerView(SlikeFBView.this);
            if (pv != null) {
              pv.mute();
            }
          }
        }, 500);
      } else {
        playerView.unmute();
      }
    }
  }

  @Override
  public void onVolume(int percentage) {
    this.volume = percentage;
  }

  @Override
  public void pause() {
    playPauseInt(false);
  }

  @Override
  public void play() {
    playPauseInt(true);
  }

  /**
   * Stores the config, listener and attributes, then loads. If no event manager exists (for
   * example after stop), a new one is created and a load is attempted first.
   */
  @Override
  public void playMedia(MediaConfig config, RenderingObjects renderingObjects, Pair<Integer, Long> startParam, TrackingAttributes attributes, IMediaStatus info) {

    this.config = config;
    this.mediaStatus = info;
    this.attributes = attributes;
    if (config != null) setConfig = true;

    if (eventManager == null) {
      eventManager = new EventManager(this);
      eventManager.enableTimer(false);
      loadMedia();
    }
    eventManager.addListener(info);
    // With a view present, network availability is checked again here. A second load right after
    // the one above is absorbed by the 500 ms debounce.
    if (playerView != null) {
      if (!CoreUtilsBase.isNetworkAvailable(CoreUtilsBase.getLastContextUsingReflection())) {
        invokeErrorFromOutside(new SAException(CoreUtilsBase.getLastContextUsingReflection().getString(R.string.slk_network_error), 409));
        return;
      }
      loadMedia();

    }

  }

  @Override
  public void playMedia(MediaConfig[] configs, RenderingObjects renderingObjects, Pair<Integer, Long> startParam, IMediaStatus info) {
    PlayerBaseHelper.loadBaseMedia(this, configs, renderingObjects, startParam, info);
  }

  @Override
  public void playNext() {
    PlayerBaseHelper.startBase(this);
  }

  @Override
  public void playPreview(MediaConfig config, RenderingObjects renderingObjects, Long starterDuration, Long lengthPreviewSec, Pair<Integer, Long> startParam, IMediaStatus info) {
    PlayerActionHelper.startPlayback(this, config, renderingObjects, starterDuration, lengthPreviewSec, startParam, info);
  }

  @Override
  public void playPrevious() {
    PlayerBaseHelper.pauseBase(this);
  }

  @Override
  public void playSimulive(MediaConfig config) {
    PlayerActionHelper.prepareMedia(this, config);
  }

  @Override
  public void previous() {

  }

  @Override
  public void removeFromQueueByID(String configId) {
    PlayerActionHelper.selectSource(this, configId);
  }

  @Override
  public void removeListener(IMediaStatus info) {
    if (eventManager != null) {
      eventManager.removeListener(info);
    }
  }

  /**
   * Clears the stored position before reloading the page; retry reloads without touching the
   * position.
   */
  @Override
  public void restart() {
    position = 0;
    if (playerView != null) {
      playerView.reload();
    }
  }

  @Override
  public void retry() {
    if (playerView != null) {
      playerView.reload();
    }
  }

  /**
   * For example, position 3000 with a rewind step of 10000 gives max(0, -7000), so the seek lands
   * at 0.
   */
  @Override
  public void rewind() {
    if (playerView != null) {
      // Steps back from the current position by the configured rewind amount, as fastForward
      // steps forward.
      playerView.seek(Math.max(0, position - ConfigLoader.get().getPlayerConfig().getRewind()));
    }
  }

  @Override
  public void seekTo(long position) {
    if (playerView != null)
      playerView.seek(position);
  }

  @Override
  public void seekToEdge() {

  }

  @Override
  public boolean setBitrate(String newBitrate) {
    return PlayerBaseHelper.isBaseSourceSupported(this, newBitrate);
  }

  @Override
  public void setRecommendData(ArrayList<RecommendVidData> data) {
    PlayerActionHelper.updatePlaylist(this, data);
  }

  @Override
  public void setRenderingObject(RenderingObjects objects) {
    PlayerActionHelper.bindRenderingObjects(this, objects);
  }

  @Override
  public boolean setSpeed(String newSpeed) {
    return PlayerBaseHelper.isBaseSourceValid(this, newSpeed);
  }

  @Override
  public void setVolume(int newVolume) {
    CoreUtilsBase.updateVolume(audioManager, newVolume);
    if (playerView != null) {
      playerView.setVolume(newVolume);
    }
  }

  @Override
  public void share() {
    invokeEventFromOutside(21);
  }

  @Override
  public void showFullscreen() {
    if (myChromeClient != null) {
      myChromeClient.exitFullscreen();
    }
  }

  /**
   * Order matters: status 7 is fired before clearPlayer clears the event manager's listeners, so
   * callers still receive the stop event.
   */
  @Override
  public void stop() {
    if (settingsContentObserver != null) {
      CoreUtilsBase.getLastContextUsingReflection().getContentResolver().unregisterContentObserver(settingsContentObserver);
      settingsContentObserver.clear();
      settingsContentObserver = null;
    }
    stopTimer();
    stopInt();
    clearPlayer();
  }

  @Override
  public boolean switchToLive() {
    return PlayerActionHelper.isPlayerPaused(this);
  }

  @Override
  public boolean switchToSecondary() {
    return PlayerActionHelper.isPlayerBuffering(this);
  }

  @Override
  public void updateChapterPlayback(String positionfromExternal) {
    PlayerActionHelper.setPlayerTitle(this, positionfromExternal);
  }


  /**
   * Handles full-screen custom views from the web page by hiding the player web view while the
   * custom view is shown.
   */
  class MyChromeClient extends WebChromeClient {
    private CustomViewCallback customViewCallback = null;
    private View customView = null;

    public MyChromeClient() {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      return super.onConsoleMessage(consoleMessage);
    }

    /**
     * The orientation-aware overload ignores the orientation and delegates to the two-argument
     * version.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
      onShowCustomView(view, callback);

    }

    /**
     * A null view is ignored. Otherwise the view and its callback are kept for onHideCustomView
     * and exitFullscreen, and status 18 is fired.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
      if (view == null) return;
      getPlayerView(SlikeFBView.this).setVisibility(View.GONE);
      customView = view;
      customViewCallback = callback;
      fireEvent(SlikeFBView.this, 18);
    }

    /**
     * Acts only if a custom view is showing. It restores the player view, notifies the page
     * through its callback, fires status 19, then drops both references.
     */
    @Override
    public void onHideCustomView() {
      if (customView != null) {
        getPlayerView(SlikeFBView.this).setVisibility(View.VISIBLE);
        customView.setVisibility(View.GONE);
        exitFullscreen();
        fireEvent(SlikeFBView.this, 19);
        customView = null;
        customViewCallback = null;
      }
    }

    public void exitFullscreen() {
      if (customViewCallback != null) {
        customViewCallback.onCustomViewHidden();
      }
    }
  }

  /**
   * Measures page load time on the first finish and marks the page as loaded so play and pause
   * requests take effect.
   */
  class myWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      // The load time is measured only while timeToLaodVideo is still zero. For example, a start
      // stamp of 1000 and a finish at 1850 records 850, and videoLoadTime is then zeroed.
      if (getTimeToLaodVideo(SlikeFBView.this) == 0) {
        setTimeToLaodVideo(SlikeFBView.this, (int) (System.currentTimeMillis() - getVideoLoadTime(SlikeFBView.this)));
        setVideoLoadTime(SlikeFBView.this, 0);

        if (getEventManager(SlikeFBView.this) != null)
          getEventManager(SlikeFBView.this).updateMediaLoadTime((int) getTimeToLaodVideo(SlikeFBView.this));

        getPlayerView(SlikeFBView.this).setSize();
      }
      // Every page finish, including reloads, sets the loaded flag and fires statuses 2 then 4,
      // leaving 4 as the last status.
      setPageLoaded(SlikeFBView.this, true);
      fireEvent(SlikeFBView.this, 2);
      setLastPlayerStatus(SlikeFBView.this, 2);
      fireEvent(SlikeFBView.this, 4);
      setLastPlayerStatus(SlikeFBView.this, 4);
      super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return super.shouldOverrideUrlLoading(view, url);
    }
  }

  /**
   * Static accessors below let the inner client classes read and write this instance's private
   * state.
   */
  static SlikeFBWebView getPlayerView(SlikeFBView activity) {
    return activity.playerView;
  }

  static void fireEvent(SlikeFBView activity, int event) {
    activity.invokeEventFromOutside(event);
  }

  static void setLastPlayerStatus(SlikeFBView activity, int eventType) {
    activity.lastPlayerStatus = eventType;
  }

  static long getTimeToLaodVideo(SlikeFBView activity) {
    return activity.timeToLaodVideo;
  }

  static void setTimeToLaodVideo(SlikeFBView activity, long timeToLaodVideo) {
    activity.timeToLaodVideo = timeToLaodVideo;
  }

  static long getVideoLoadTime(SlikeFBView activity) {
    return activity.videoLoadTime;
  }

  static void setVideoLoadTime(SlikeFBView activity, long videoLoadTime) {
    activity.videoLoadTime = videoLoadTime;
  }

  static EventManager getEventManager(SlikeFBView activity) {
    return activity.eventManager;
  }

  static void setPageLoaded(SlikeFBView activity, boolean pageLoaded) {
    activity.isPageLoaded = pageLoaded;
  }
}
