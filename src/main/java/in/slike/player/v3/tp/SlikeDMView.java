/*
 * Wraps a web-view player (SlikeDMWebView) behind the SLPlayer interface. The constructor inflates
 * a layout into the caller's container and binds the web view. playMedia stores the config and
 * listener, then loadMedia loads either the config's TPID or a stream URL resolved through
 * ConfigLoader. playbackEventListener turns the web view's named events into numeric status codes
 * sent through EventManager, and caches the last status, position and duration. Ads run through
 * AdWrapper, and isAdWaiting blocks play and pause until the ad completes; stop() releases the ad,
 * the settings observer and the web view, and a later playMedia builds a new web view before
 * loading.
 */
package in.slike.player.v3.tp;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import in.slike.player.v3.PlayerActionHelper;
import in.slike.player.v3.PlayerBaseHelper;
import in.slike.player.v3.ResourceIds;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.ads.AdWrapper;
import in.slike.player.v3.ads.ImaAdState;
import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.player.SettingsContentObserver;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IAdStatus;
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

public class SlikeDMView implements SLPlayer {
    private final String TAG = "dmplayer";
    private SlikeDMWebView playerView;
    private MediaConfig config = null;
    /**
     * Re-entry guard for loadMedia. It is cleared by a task posted 2 seconds after a load starts,
     * or at once when an ad blocks the load.
     */
    private boolean isMediaLoading = false;
    /**
     * duration holds playerView.getDuration() times 1000, and position the last value read on
     * "timeupdate". videoLoadTime is the wall-clock start of a load, and timeToLaodVideo is the
     * delay measured at "apiready", where 0 means not yet measured.
     */
    private long duration = 0, position = 0, videoLoadTime = 0, timeToLaodVideo = 0;
    /**
     * lastPlayerStatus mirrors the most recent status code sent out. videoPlayedCounter counts
     * video starts and restarts, so any start after the first is reported as a replay.
     */
    private int lastPlayerStatus, videoPlayedCounter = 0;
    private EventManager eventManager = null;
    private boolean isFullscreen = false;
    private boolean isPlayerStopping = false;
    /**
     * autoplay decides whether an ad triggered by the web view plays at once or is deferred.
     * isAdWaiting is true while a playAd ad is pending, and isPrerollWaiting marks a deferred ad
     * that the next "play" event starts.
     */
    private boolean autoplay = true, isAdWaiting = false, isPrerollWaiting = false;
    /**
     * Created lazily in getHandler. The no-argument Handler constructor binds to the looper of the
     * thread that first calls it.
     */
    private Handler handler;
    private RenderingObjects renderingObjects;
    private View view;

    private IMediaStatus mediaStatus;
    private boolean isMetaLoaded = false;
    private SettingsContentObserver settingsContentObserver = null;
    private AudioManager audioManager;

    /**
     * playerView is still null here, so initDM always runs. Because config is still null, its
     * loadMedia returns at once, and only the EventManager and volume setup take effect.
     */
    public SlikeDMView(Context context, FrameLayout frameLayout)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(ResourceIds.layout.slk_dm_fragment, null);
        frameLayout.addView(view);
        if(playerView == null)
        {
            initDM();
        }
    }

    /**
     * Pauses before releasing the view; pause() does nothing while an ad is waiting. Nulling
     * playerView and eventManager makes the next playMedia build a new web view and a new
     * EventManager.
     */
    private void clearPlayer() {
        if (playerView != null) {
            pause();
            playerView.release();
        }
        playerView = null;
        if (eventManager != null) eventManager.clearListeners();
        eventManager = null;
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Reuses an existing EventManager and creates one with its timer disabled only when none
     * exists. videoLoadTime is reset so that "apiready" measures load time from this point.
     */
    private void initDM() {
        if (eventManager == null) {
            eventManager = new EventManager(this);
            eventManager.enableTimer(false);
        }
        videoLoadTime = System.currentTimeMillis();
        SlikeDMWebView controller = view.findViewById(ResourceIds.id.dm_player_web_view);
        playerView = controller;
        // A colour of 0 is fully transparent in ARGB.
        playerView.setBackgroundColor(0);
        // loadMedia runs before initListeners, so playerView is already bound when initListeners
        // mutes it or sets its volume.
        loadMedia();
        initListeners();
    }

    /**
     * Does its work only while audioManager is null. On API 23 and later it reads the system mute
     * state of the music stream; before that, volumeMute stays false. If the system or the player
     * config is muted, the player is muted; otherwise the configured volume goes to both the
     * system stream and the web view.
     */
    private void initListeners()
    {
        boolean volumeMute = false;
        if (audioManager == null){
            try {
                // Register settings change
                Context context = Objects.requireNonNull(CoreUtilsBase.getLastContextUsingReflection());
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    volumeMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);

                if (!volumeMute)
                {
                    if (!ConfigLoader.get().getPlayerConfig().isMute())
                    {
                        CoreUtilsBase.updateVolume(audioManager, ConfigResolver.get().getVolume());
                        setVolume(ConfigResolver.get().getVolume());
                    }
                    else
                        mute(true);
                }
                else
                {
                    mute(true);
                }

                settingsContentObserver = new SettingsContentObserver(CoreUtilsBase.getLastContextUsingReflection(), new Handler());
                CoreUtilsBase.getLastContextUsingReflection().getApplicationContext().getContentResolver().registerContentObserver(
                        Settings.System.CONTENT_URI, true, settingsContentObserver);
            }catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void invokeErrorFromOutside(SAException error) {
        if (eventManager != null) {
            eventManager.invokeErrorFromOutside(config, error);
        }
    }

    private void invokeEventFromOutside(int status) {
        if (eventManager != null) {
            eventManager.invokeEventFromOutside(status);
        }
    }

    /**
     * Uses the view's activated flag as the playing state. With no view, the load timing is reset
     * so that the next "apiready" is measured from now.
     */
    private boolean isPlaying() {
        try {
            if (playerView != null) {
                return playerView.isActivated();
            } else {
                timeToLaodVideo = 0;
                videoLoadTime = System.currentTimeMillis();
                return false;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns early with no config or no view. The 2-second task lets a repeat call within that
     * window be ignored. Status 1 is sent before any load. A TPID is passed to load as the URL as
     * it is; otherwise the stream is looked up by the config id. A null stream or unit returns
     * silently, before the event listener is registered.
     */
    private void loadMedia() {
        if (isMediaLoading || config == null) return;
        else if(playerView == null) return;

        autoplay = ConfigResolver.get().autoPlay();
        isMediaLoading = true;
        // Empty options map passed to load. It shadows the field, which is why the field is read
        // through this.config below.
        HashMap<String, Object> config = new HashMap<>();

        getHandler().postDelayed(() -> {
            isMediaLoading = false;
        }, 2000);

        if (this.config != null) {
            invokeEventFromOutside(1);
            if (!TextUtils.isEmpty(this.config.getTPID())) {
                if (playerView != null) {
                    String url = this.config.getTPID();
                    playerView.load(url, config, null);
                }
            } else {
                try {
                    Stream stream = ConfigLoader.get().getStream(this.config.getId());
                    if (stream == null) return;
                    StreamUnit streamUnit = stream.getVideo(this.config);
                    if (streamUnit == null) return;
                    if (!TextUtils.isEmpty(streamUnit.getURL())) {
                        if (playerView != null && !isAdWaiting) {
                            String url = streamUnit.getURL();
                            playerView.load(url, config, null);
                        } else {
                            // An ad is pending, so the guard is cleared at once and a later call
                            // can load the media.
                            isMediaLoading = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while resolving the stream is reported as error 406.
                    invokeErrorFromOutside(new SAException("Error while playing DM video. Media not found", 406));
                }
            }
        } else {
            invokeErrorFromOutside(new SAException("Media not found", 406));
        }
        playbackEventListener();
    }

    /**
     * playPauseInt overwrites autoplay, so the value is saved and restored to keep a pause from
     * turning auto-play off.
     */
    private void pauseInt(){
        boolean autoPlay = autoplay;
        playPauseInt(false);
        autoplay = autoPlay;
    }

    /**
     * Does nothing once stop() has begun. adType 0 maps to ad type 1 and any other value maps to
     * 3; for example, adType 0 gives 1 and adType 2 gives 3.
     */
    private void playAd(MediaConfig config, RenderingObjects renderingObjects, int adType,
                        final IMediaStatus baseMediaStatus, final IGenericListener genericListener) {
        if (isPlayerStopping) return;

        isAdWaiting = true;

        renderingObjects.adContainer = view.findViewById(ResourceIds.id.ad_container);

        final int finalAdType = (adType == 0) ? 1 : 3;
        final IAdStatus completeAdStatus = new IAdStatus() {
            @Override
            public void onResult(boolean result, int errCode, Object obj, SAException sae) {
                // Results that arrive after stop() are dropped, so a torn-down player gets no
                // callbacks.
                if (isPlayerStopping) return;
                isAdWaiting = false;
                IGenericListener cb = genericListener;
                if (cb != null) {
                    cb.onLoaded(null, null);
                }

                //DM fallback to send content complete status
                if (finalAdType == 3)
                    sendCompleteStatus();
            }

            @Override
            public void onEvent(AdsStatus event) {
                eventManager.invokeAdEventFromOutside(config, event);
            }
        };

        AdWrapper.get().tryToPlayAd(config, renderingObjects, finalAdType, adType, baseMediaStatus, completeAdStatus);
    }

    /**
     * Calls play or pause on the web view only when the playing state differs from the request. It
     * then records the request in autoplay, which loadMedia overwrites from ConfigResolver.
     */
    private void playPauseInt(boolean autoPlay) {
        if (playerView == null) return;
        if (autoPlay) {
            if (!isPlaying()) {
                playerView.play();
            }
        } else {
            if (isPlaying()) {
                playerView.pause();
            }
        }
        this.autoplay = autoPlay;
    }

    /**
     * Holds web-view playback and runs a type-1 ad. The callback clears the deferred flag and
     * sends status 4 only if no video has started yet; it then resumes playback.
     */
    private void playPreroll() {
        playerView.setPlayWhenReady(false);
        playAd(config, renderingObjects, 0, mediaStatus, (o, sae) -> {
            isPrerollWaiting = false;
            if (videoPlayedCounter <= 0) {
                invokeEventFromOutside(4);
                lastPlayerStatus = 4;
            }
            playPauseInt(true);
        });
    }

    private void playbackEventListener(){
        if (playerView == null) return;

        playerView.setEventListener((eventName, object) -> {
            if (playerView == null) return;

            switch (eventName) {
                case "apiready":
                    invokeEventFromOutside(2);
                    lastPlayerStatus = 2;

                    // Load time is measured once per load. For example, videoLoadTime 1000 and
                    // "apiready" at 3500 report 2500 ms, and videoLoadTime is set to 0.
                    if (timeToLaodVideo == 0) {
                        timeToLaodVideo = (int) (System.currentTimeMillis() - videoLoadTime);
                        videoLoadTime = 0;
                        if (eventManager != null)
                            eventManager.updateMediaLoadTime((int) timeToLaodVideo);
                    }
                    break;
                case "loadedmetadata":
                    isMetaLoaded = true;
                    break;
                case "play":
                    // A deferred ad takes this play event: the ad starts instead of status 6 being
                    // reported.
                    if (isPrerollWaiting) {
                        playPreroll();
                        break;
                    }
                    // Status 6 is reported only while the IMA ad state is neither playing nor
                    // loaded. Only then are the ad type set to "1" and config.getAdEligible("")
                    // called.
                    if (!(ImaAdState.INSTANCE.getCurrentState() instanceof ImaAdState.State.PLAYING)
                            && !(ImaAdState.INSTANCE.getCurrentState() instanceof ImaAdState.State.LOADED)) {
                        invokeEventFromOutside(6);
                        lastPlayerStatus = 6;
                        KMMCommunication.setAdt("1");
                        config.getAdEligible("");
                    }
                    break;
                case "pause":
                    invokeEventFromOutside(7);
                    lastPlayerStatus = 7;
                    break;
                case "timeupdate":
                    if (playerView != null)
                        position = playerView.getPosition();
                    break;
                case "progress":
                    if (playerView == null) return;
                    invokeEventFromOutside(5);
                    lastPlayerStatus = 5;
                    break;
                case "video_start":
                    // The first start only increments the counter; each later start also sends a
                    // replay event first.
                    if (videoPlayedCounter > 0) {
                        if (eventManager != null) eventManager.sendReplayEvent();
                    }
                    videoPlayedCounter++;
                    break;
                case "video_end":
                    // With autoplay the ad plays at once. Otherwise playback is held, and after
                    // 500 ms isPrerollWaiting is set so the next "play" event starts the ad.
                    if (autoplay) {
                        playPreroll();
                    } else {
                        playerView.setPlayWhenReady(false);
                        getHandler().postDelayed(() -> {
                            isPrerollWaiting = true;
                        }, 500);
                    }
                    break;
                case "durationchange":
                    // For example, a web-view duration of 12.5 is stored as 12500.
                    duration = (long) (playerView.getDuration() * 1000.0);
                    break;
                case "ad_start":
                    if (autoplay) {
                        playPreroll();
                    }else {
                        playerView.setPlayWhenReady(false);
                        getHandler().postDelayed(() -> {
                            isPrerollWaiting = true;
                        }, 500);
                    }
                    break;
                case "ad_play":
                    invokeEventFromOutside(30);
                    lastPlayerStatus = 30;
                    break;
                case "seeked":
                    invokeEventFromOutside(11);
                    lastPlayerStatus = 11;
                    break;
                case "seeking":
                    lastPlayerStatus = 10;
                    break;
                case "error":
                    invokeErrorFromOutside(new SAException(CoreUtilsBase.getStrResByID(ResourceIds.string.slk_something_went_wrong), 400));
                    break;
                case "fullscreen_toggle_requested":
                    // Leaving fullscreen sends 19 and entering sends 18. The final
                    // setFullscreenButton call brings the button in line with the new flag in both
                    // cases.
                    if (isFullscreen) {
                        isFullscreen = false;
                        invokeEventFromOutside(19);
                    } else {
                        isFullscreen = true;
                        playerView.setFullscreenButton(true);
                        invokeEventFromOutside(18);
                    }
                    playerView.setFullscreenButton(isFullscreen);
                    break;

            }
        });
    }

    /**
     * Returns false when no EventManager exists, as between stop() and the next playMedia.
     */
    @Override
    public boolean addListener(IMediaStatus mediaStatus) {
        if (eventManager != null) {
            return eventManager.addListener(mediaStatus, "");
        }
        return false;
    }

    @Override
    public void addToQueue(int index, MediaConfig mediaConfig) {
        PlayerActionHelper.applyPlayerConfig(this, index, mediaConfig);
    }

    @Override
    public void close() {
    }

    @Override
    public void fastForward() {
        if (playerView != null) {
            // The configured forward step is added to the current position. rewind subtracts the
            // rewind step.
            long forwardMS = ConfigLoader.get().getPlayerConfig().getForward();
            playerView.seek(playerView.getPosition() + forwardMS);
        }
    }

    @Override
    public AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener callback) {
        return PlayerActionHelper.createAudioTrackAdapter(this, callback);
    }

    @Override
    public String[] getAvailableBitrates() {
        return PlayerBaseHelper.getAvailableOptions(this);
    }

    /**
     * Always 0; the web view's buffer is not tracked.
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

    /**
     * Null between stop() and the next playMedia, because clearPlayer drops the EventManager.
     */
    @Override
    public Status getLastStatus() {
        if (eventManager == null) return null;
        return eventManager.getLastStatus();
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener callback) {
        return PlayerActionHelper.createPlaybackQualityAdapter(this, callback);
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener callback) {
        return PlayerActionHelper.createPlaybackSpeedAdapter(this, callback);
    }

    @Override
    public Object getPlayer() {
        return playerView;
    }

    /**
     * 21 when the config carries a TPID, 13 otherwise, matching the two load paths in loadMedia.
     */
    @Override
    public int getPlayerType() {
        if (config != null && !TextUtils.isEmpty(config.getTPID()))
            return 21;
        else
            return 13;
    }

    @Override
    public long getPosition() {
        // Cached from the last "timeupdate"; restart() sets it to 0.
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
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener callback) {
        return PlayerActionHelper.createTextTrackAdapter(this, callback);
    }


    /**
     * Reads the system stream volume through audioManager, not the web view's own volume.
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
        if (playerView != null) {
            return playerView.isMuted();
        } else {
            return false;
        }
    }

    /**
     * With no view this does nothing at all: neither the stored mute setting nor the mute event is
     * updated. Otherwise the setting is written to the player config, which initListeners reads.
     */
    @Override
    public void mute(boolean status) {
        if (playerView != null) {
            if (status) {
                playerView.mute();
            } else {
                playerView.unmute();
            }

            ConfigLoader.get().getPlayerConfig().setMute(status);

            if (eventManager != null) {
                eventManager.sendMute(status);
            }
        }
    }

    @Override
    public void next() {
    }

    @Override
    public void onMediaCompleted(IGenericListener genericListener) {
        PlayerBaseHelper.notifyBaseLoaded(this, genericListener);
    }

    @Override
    public void onRecommendClick(RecommendVidData data) {
        PlayerActionHelper.applyRecommendedVideo(this, data);
    }

    @Override
    public void pause() {
        // Requests are ignored while an ad is pending; the ad's completion path resumes playback.
        if (isAdWaiting) return;
        playPauseInt(false);
    }

    @Override
    public void play() {
        if (isAdWaiting) return;
        playPauseInt(true);
    }

    @Override
    public void playMedia(MediaConfig[] configs, RenderingObjects renderingObjects, Pair listPair, IMediaStatus mediaStatus) {
        PlayerBaseHelper.loadBaseMedia(this, configs, renderingObjects, listPair, mediaStatus);
    }

    @Override
    public void playNext() {
        PlayerBaseHelper.startBase(this);
    }

    @Override
    public void playPreview(MediaConfig mediaConfig, RenderingObjects renderingObjects, Long duration, Long startAt, Pair mediaInfo, IMediaStatus mediaStatus) {
        PlayerActionHelper.startPlayback(this, mediaConfig, renderingObjects, duration, startAt, mediaInfo, mediaStatus);
    }

    @Override
    public void playPrevious() {
        PlayerBaseHelper.pauseBase(this);
    }

    @Override
    public void playSimulive(MediaConfig mediaConfig) {
        PlayerActionHelper.prepareMedia(this, mediaConfig);
    }

    @Override
    public void previous() {
    }

    @Override
    public void removeFromQueueByID(String queueID) {
        PlayerActionHelper.selectSource(this, queueID);
    }

    @Override
    public void removeListener(IMediaStatus mediaStatus) {
        if (eventManager != null) {
            eventManager.removeListener(mediaStatus);
        }
    }

    @Override
    public void restart() {
        position = 0;
        // The replay is counted before reload, so the preroll callback then skips status 4. The
        // following video_start event reports it.
        videoPlayedCounter++;
        if (playerView != null) {
            playerView.reload();
        }
    }

    /**
     * Reloads without touching videoPlayedCounter, so the preroll callback can still send status 4
     * if no video has started.
     */
    @Override
    public void retry() {
        if (playerView != null) {
            playerView.reload();
        }
    }

    @Override
    public void rewind() {
        if (playerView != null) {
            long rewindMS = ConfigLoader.get().getPlayerConfig().getRewind();
            // Clamped at 0. For example, position 3000 with a rewind step of 10000 seeks to 0.
            playerView.seek(Math.max(0, playerView.getPosition() - rewindMS));
        }
    }

    @Override
    public void seekTo(long position) {
        if (playerView != null) {
            playerView.seek(position);
        }
    }

    @Override
    public void seekToEdge() {
    }

    @Override
    public boolean setBitrate(String s) {
        return PlayerBaseHelper.isBaseSourceSupported(this, s);
    }

    @Override
    public void setRecommendData(ArrayList arrayList) {
        PlayerActionHelper.updatePlaylist(this, arrayList);
    }

    @Override
    public void setRenderingObject(RenderingObjects RenderingObjects) {
        PlayerActionHelper.bindRenderingObjects(this, RenderingObjects);
    }

    @Override
    public boolean setSpeed(String s) {
        return PlayerBaseHelper.isBaseSourceValid(this, s);
    }

    /**
     * Takes a 0–100 value and scales it to 0.0–1.0 for the web view, so 50 becomes 0.5. The system
     * volume is updated even without a view.
     */
    @Override
    public void setVolume(int volume) {
        if (playerView != null) {
            playerView.setVolume((float) volume / 100);
        }
        CoreUtilsBase.updateVolume(audioManager, volume);
    }

    @Override
    public void share() {
        invokeEventFromOutside(21);
    }

    @Override
    public void showFullscreen() {
        // Toggles the same flag as the "fullscreen_toggle_requested" event, so both paths stay in
        // step.
        isFullscreen = !isFullscreen;
        playerView.setFullscreenButton(isFullscreen);
        if (isFullscreen) {
            invokeEventFromOutside(18);
        } else {
            invokeEventFromOutside(19);
        }
    }

    @Override
    public void stop() {
        // Set first so that ad callbacks arriving during teardown are dropped; playMedia clears
        // it.
        isPlayerStopping = true;
        AdWrapper.get().destroyAdIfRunning();

        if (settingsContentObserver != null){
            // Unregisters through the content resolver of the last known context, the same context
            // used when it was registered.
            CoreUtilsBase.getLastContextUsingReflection().getContentResolver().unregisterContentObserver(settingsContentObserver);
            settingsContentObserver.clear();
            settingsContentObserver = null;
        }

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
    public void updateChapterPlayback(String s) {
        PlayerActionHelper.setPlayerTitle(this, s);
    }

    /**
     * Sends 14, 12 and 15 in that order and leaves 14 as the cached status. It is used after a
     * type-3 ad completes.
     */
    void sendCompleteStatus() {
        invokeEventFromOutside(14);
        invokeEventFromOutside(12);
        invokeEventFromOutside(15);
        lastPlayerStatus = 14;
    }

    @Override
    public void addToQueue(MediaConfig mediaConfig) {
        PlayerActionHelper.loadPlayerConfig(this, mediaConfig);
    }

    @Override
    public void playMedia(MediaConfig mediaConfig, RenderingObjects renderingObjects, Pair<Integer, Long> options,
                          TrackingAttributes attributes, IMediaStatus mediaStatus) {
        // The config must be set before initDM below, because initDM's loadMedia needs it to load.
        this.config = mediaConfig;
        isPlayerStopping = false;
        this.mediaStatus = mediaStatus;
        this.renderingObjects = renderingObjects;
        if (eventManager == null) {
            eventManager = new EventManager(this);
            eventManager.enableTimer(false);
        }
        eventManager.addListener(mediaStatus);
        // stop() destroyed the web view, so a new one takes its place and initDM loads into it.
        if (playerView == null) {
            // The new view takes the old view's id so that initDM's findViewById finds it. Index 0
            // and the old layout params keep it in the same place, drawn beneath its siblings.
            View destroyed = view.findViewById(ResourceIds.id.dm_player_web_view);
            SlikeDMWebView webView = new SlikeDMWebView(view.getContext());
            webView.setId(destroyed.getId());
            ((FrameLayout) view).removeView(destroyed);
            ((FrameLayout) view).addView(webView, 0, destroyed.getLayoutParams());
            initDM();
        }
        // This is the first loadMedia call that has a config. The constructor's call returned
        // early, and after stop() initDM's call has loaded already, so this one returns early.
        loadMedia();
    }
}
