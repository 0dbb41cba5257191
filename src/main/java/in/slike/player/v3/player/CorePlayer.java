/*
 * Wraps one ExoPlayer instance as a queue-based media player that builds sources, prepares them,
 * recovers from playback errors and interleaves ad breaks with content. playMedia reloads config
 * and then calls initPlayMedia, which either builds a DaiWrapper or calls init. init fills the
 * parallel streams list and concatenating mediaSource off the main thread, creates the player
 * through ExoPlayerFactory and calls preparePlayer. The player's window index is mapped back to a
 * MediaConfig through each child source's media id. The class registers itself with its
 * EventManager, so onStatus drives the ad-position timer and deferred and mid-roll ads; most
 * player calls are posted to a main-looper Handler.
 */
package in.slike.player.v3.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.collect.ImmutableList;

import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.SlikePlayer2;
import in.slike.player.v3.VolumeChangeReceiver;
import in.slike.player.v3.ads.DaiWrapper;
import in.slike.player.v3.ads.ImaAdHost;
import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.network.ExoPlayerFactory;
import in.slike.player.v3.renderers.EGLUtils;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.DefaultTrackNameProvider;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.TracksInfoProvider;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.Chapters;
import in.slike.player.v3core.Config;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IAdStatus;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.KMMCommunication;
import in.slike.player.v3core.PlayerConstants;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.StreamUnit;
import in.slike.player.v3core.commoncore.Communicate;
import in.slike.player.v3core.commoncore.JourneyCodes;
import in.slike.player.v3core.commoncore.UAR;
import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.configs.PolicyConfig;
import in.slike.player.core.playermdo.LiveStatusMDO;
import in.slike.player.v3core.mdos.AdObject;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.netkit.utils.SlikeExecutorService;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.CoreUtilsBase;
import in.slike.player.v3core.utils.Pair;
import in.slike.player.v3core.utils.SAException;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements both the command side (SLPlayer) and the listener side (IMediaStatus); initExoSystem
 * adds this instance as a listener of its own EventManager, so the status and ad events it
 * produces come back through onStatus and onAdStatus.
 */
public final class CorePlayer implements SLPlayer, IMediaStatus {
    private final String TAG = "core-player";
    /**
     * Read only by setStreamUrl, where it is handed to the DefaultDataSourceFactory that fetches
     * the directly played DAI stream URL.
     */
    private static final String USER_AGENT;
    /**
     * Shared by every instance; initExoSystem installs it as the process-wide CookieHandler when a
     * different handler is installed, and the ACCEPT_ORIGINAL_SERVER policy keeps only cookies
     * whose domain matches the server that set them.
     */
    private static CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        USER_AGENT = "ImaSamplePlayer (Linux;Android " + Build.VERSION.RELEASE + ") " + "ImaSample/1.0";
    }

    private AdObject adObj;
    private TrackingAttributes attributes;
    private Handler backHandler;
    private ConfigResolver configResolver;
    private ImaAdHost imaAdHost;
    private boolean isFirstTime;
    private MediaConfig mediaConfig;
    private MediaConfig[] mediaConfigs;
    private IMediaStatus mediaStatus;
    /**
     * Pair of (window index, start position in ms). position.first also indexes the MediaConfig
     * array in playMedia, initPlayMedia and addAll, so it must be within that array's bounds.
     */
    private Pair<Integer, Long> position;
    private TracksInfoProvider trackInfoProvider;
    private DefaultTrackNameProvider trackNameProvider;
    /**
     * Start positions in ms keyed by stream id; preparePlayer reads this only when the queue holds
     * exactly one stream and seeks to a non-zero stored value.
     */
    private HashMap<String, Integer> dictTimeCodes = new HashMap<>();
    /**
     * Set only by playPreview. clipStart and clipEnd are multiplied by 1000 before going to
     * ClippingMediaSource, which takes microseconds, so they hold milliseconds: 5000 becomes
     * 5,000,000 µs, a 5 s clip point.
     */
    private boolean isClippedVideo = false;
    private int playerWindow = 0;
    private long clipStart = 0;
    private long clipEnd = 0;
    /**
     * The playWhenReady value used when content resumes after ads, prepare or play(); playMedia
     * sets it from ConfigResolver, pausePlayer and some simulive statuses clear it, and playPlayer
     * sets it back to true.
     */
    private boolean autoPlay = true;
    private ExoPlayer player = null;
    private BitrateHelper bitrateHelper;
    private RenderingObjects renderingObjects = null;
    /**
     * streams and mediaSource are kept in step by index: entry i of streams describes child source
     * i. addToQueue and addAtIndex add to both only when a source could be built, and
     * removeFromQueueAt removes from both.
     */
    private CopyOnWriteArrayList<MediaConfig> streams = new CopyOnWriteArrayList<>();
    /**
     * Replaced with a fresh instance by clearQueue, so code that holds the previous instance, such
     * as a player that has not been given a new source yet, still sees the old children.
     */
    private ConcatenatingMediaSource mediaSource = new ConcatenatingMediaSource();
    private MediaSource baseMediaSource = null;
    private HandlerThread handlerThread;
    private AudioManager audioManager = null;
    private VolumeChangeReceiver volumeChangeReceiver;
    private Context volumeReceiverContext;
    private SettingsContentObserver settingsContentObserver = null;
    private EventManager eventManager = null;
    private AnalyticsListener eventCollector = null;
    /**
     * Passed to every SourceBuilder; handleErrors switches it off after the first parsing error so
     * the current source is rebuilt once without chunkless preparation.
     */
    private boolean allowChunklessPreparation = true;
    private MediaSessionHandler sessionHandler = null;
    /**
     * True when the last addAll received more than one config; onPlayerError then tries
     * handleErrorMediaSource before the general error path.
     */
    private boolean willMultipleSources = false;
    private boolean isReplay = false;
    private boolean haveImaAd;
    /**
     * Set when playback starts without autoplay and consumed by playPlayer, which reports the
     * click that ends the user-wait journey step.
     */
    private boolean clickRequired = false;
    /**
     * URI of the most recent failed load, sent with unhandled errors so the report names the
     * segment or manifest that failed.
     */
    private String tsUrl = "";
    /**
     * Taken from the deferred ad object found in onStatus; zeroed once the deferred ad has been
     * requested so it is not requested again.
     */
    private long deferredTimeMS = 0;
    /**
     * Cleared when the deferred-ad lookup finds no ads, so later progress updates skip the lookup.
     */
    private boolean isDeferredAvailable = true;
    /**
     * Seconds counted by the ad-position timer while not paused; live streams use timerPosSec *
     * 1000 in place of a player position when checking the deferred ad opportunity.
     */
    private long timerPosSec = 0;
    /**
     * Gate for updateAudioAttrib: audio attributes and focus are applied only once the player has
     * reported READY or playWhenReady has become true.
     */
    private boolean isReadyStateOccured = false;
    /**
     * Set by onRecommendClick just before stop so destroyCorePlayer keeps mediaStatus;
     * destroyCorePlayer resets it.
     */
    private boolean isStopFromRecommend = false;
    /**
     * True from the moment playAd accepts an ad request until an ad result arrives; while set,
     * preparePlayer keeps content paused and playPlayer starts or resumes the ad in place of
     * content.
     */
    private boolean isAdWaiting = false;
    /**
     * Config of the ad request that is pending or in progress; the parameterless playAd replays
     * it, and ad result callbacks clear it.
     */
    private MediaConfig configForAd = null;
    private WebViewCorePlayer webViewCorePlayer = new WebViewCorePlayer();
    /**
     * One flag per mid-roll cue of the current stream, true once that cue's ad has been requested;
     * playMedia resets it to null and onStatus sizes it lazily from the cue array.
     */
    private boolean[] midRoll = null;
    /**
     * Marks a failed eligible ad so the next status code 42 can still emit AD_WAIT_END.
     */
    private boolean adError = false;
    /**
     * Main-looper handler returned by getHandler; player creation, release, seeks and play/pause
     * changes are posted to it.
     */
    private Handler mainHandler;

    /**
     * Attached only by registerID3Events, that is only for streams loaded through setStreamUrl; it
     * forwards timed-metadata text to playerCallback and mirrors playWhenReady into
     * isReadyStateOccured.
     */
    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }

        @Override
        public void onMetadata(Metadata metadata) {
            // ID3 TXXX text frames pass their value string; emsg EventMessage payloads are
            // converted from bytes; other entry types are ignored.
            for (int i = 0; i < metadata.length(); i++) {
                Metadata.Entry entry = metadata.get(i);
                if (entry instanceof TextInformationFrame) {
                    TextInformationFrame frame = (TextInformationFrame) entry;
                    if ("TXXX".equals(frame.id) && playerCallback != null) {
                        playerCallback.onUserTextReceived(frame.value);
                    }
                } else if (entry instanceof EventMessage) {
                    EventMessage message = (EventMessage) entry;
                    // The String(byte[]) constructor decodes with the platform default charset.
                    String userText = new String(message.messageData);
                    if (playerCallback != null) {
                        playerCallback.onUserTextReceived(userText);
                    }
                }
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            // A false playWhenReady also clears the flag, so updateAudioAttrib does nothing until
            // playback is requested again or READY is reported.
            isReadyStateOccured = playWhenReady;
        }
    };

    public CorePlayer(Context context) {
        // A null context falls back to CoreUtilsBase's last known context, which also serves the
        // receiver registration in initExoSystem.
        Context playerContext = context == null ? CoreUtilsBase.getLastContextUsingReflection() : context;
        mainHandler = new Handler(Looper.getMainLooper());
        // Only the window flag, audio manager, volume receiver, cookies, analytics collector and
        // EventManager are set up here; the ExoPlayer is created later by initPlayer.
        initExoSystem(playerContext);
    }

    /**
     * Requires a non-null player. It is called with true right after the factory hands over a new
     * player and with false in stopPlayer, so listeners are attached once per player.
     */
    private void addRemoveListeners(boolean add) {
        if (eventManager != null) {
            eventManager.addRemoveListeners(player, add);
        }
        if (add) {
            player.addAnalyticsListener(eventCollector);
        } else {
            player.removeAnalyticsListener(eventCollector);
        }
    }

    /**
     * Built once per instance and reused for every player it creates, because it is only rebuilt
     * when the field is null.
     */
    private void createEventCollector() {
        if (eventCollector == null) {
            eventCollector = new AnalyticsListener() {

                @Override
                public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    // Only the URI is kept; the error itself reaches onPlayerError separately.
                    tsUrl = loadEventInfo.uri.toString();
                }

                @Override
                public void onPlaybackStateChanged(EventTime eventTime, int state) {
                    AnalyticsListener.super.onPlaybackStateChanged(eventTime, state);
                    // On READY, audio focus is requested only when the configured mute is off; a
                    // muted player keeps its attributes without taking focus.
                    if (state == Player.STATE_READY) {
                        isReadyStateOccured = true;

                        if (!ConfigLoader.get().getPlayerConfig().isMute()) {
                            updateAudioAttrib(true);
                        }
                        else{
                            updateAudioAttrib(false);
                        }

                    }
                }

                @Override
                public void onPositionDiscontinuity(EventTime eventTime, int reason) {

                    // On every position discontinuity, such as a move to the next queue item, the
                    // current surface is handed to EGLUtils.clearSurface; nothing happens without
                    // a surface.
                    if (renderingObjects == null) return;
                    if (renderingObjects.surfaceObject == null)
                        return;
                    if (renderingObjects.surfaceObject instanceof Surface) {
                        Surface surface = (Surface) renderingObjects.surfaceObject;
                        EGLUtils.clearSurface(surface);
                    } else if (renderingObjects.surfaceObject instanceof SurfaceView) {
                        SurfaceView sv = (SurfaceView) renderingObjects.surfaceObject;
                        EGLUtils.clearSurface(sv.getHolder().getSurface());
                    } else if (renderingObjects.surfaceObject instanceof TextureView) {
                        // A TextureView has no Surface of its own, so a temporary Surface is
                        // wrapped around its SurfaceTexture and released after clearing; any
                        // exception here is swallowed.
                        try {
                            TextureView tv = (TextureView) renderingObjects.surfaceObject;
                            SurfaceTexture st = tv.getSurfaceTexture();
                            if (st != null) {
                                Surface surf = new Surface(st);
                                EGLUtils.clearSurface(surf);
                                surf.release();
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onTimelineChanged(EventTime eventTime, int reason) {
                    // When seek-to-edge is configured and a live window is playing more than 12000
                    // ms behind its duration, playback jumps to the default (live edge) position:
                    // duration 60000 and position 40000 leave 20000 > 12000, so it seeks.
                    if (configResolver.seekToEdge()) {
                        if (isPlaying() && player.isCurrentWindowLive() && player.getDuration() > 0 && (player.getDuration() - player.getCurrentPosition()) > 12000) {
                            seekToEdge();
                        }
                    }

                    // For encrypted content each timeline change re-checks for external
                    // presentation displays and pauses if one exists.
                    if (ConfigLoader.get().getPlayerConfig().encrypted) {
                        secureContent();
                    }
                }

                @Override
                public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {

                }

                @Override
                public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
                    // The aspect ratio is recomputed whenever the video input format changes, so a
                    // quality switch to a different frame shape updates the layout.
                    updateSurfaceDimen();
                }

                @Override
                public void onPlayerError(EventTime eventTime, @NonNull PlaybackException error) {

                    // Any running ad is torn down before the content error is handled, and nothing
                    // further happens once the player is released.
                    if (imaAdHost != null) {
                        imaAdHost.destroyAdIfRunning();
                    }
                    if (!hasPlayer()) return;
                    // handleErrorMediaSource is tried only for multi-item queues with an error
                    // message; when it returns false, or for single items, the general recovery in
                    // handleErrors runs.
                    if (!willMultipleSources || error.getMessage() == null || !handleErrorMediaSource(error.getMessage())) {
                        // The failing item and position are saved so the next preparePlayer seeks
                        // back to them.
                        restoreMedia = Pair.create(player.getCurrentMediaItemIndex(), player.getCurrentPosition());
                        MediaConfig progressStream = CorePlayer.this.getCurrentPlaying();
                        if (progressStream == null) return;

                        // handleErrors returns true when it could not recover, and that case is
                        // reported with tsUrl. Otherwise, for live streams, the server status is
                        // fetched and playback is paused when evtstatus is -1, 0 or 2.
                        if (handleErrors(error) && eventManager != null) {
                            eventManager.sendNonHandledError(progressStream, error, tsUrl);
                        } else {
                            if (ConfigLoader.get().getStream(progressStream.getId()).getIsLive() == 1) {
                                if (eventManager != null) {
                                    eventManager.getStreamStatus(progressStream.getId(), new IGenericListener() {
                                        @Override
                                        public void onLoaded(Object data, SAException error) {
                                            if (data != null && data instanceof LiveStatusMDO) {
                                                LiveStatusMDO liveStatusMDO = (LiveStatusMDO) data;
                                                if (liveStatusMDO.getEvtstatus() == -1 || liveStatusMDO.getEvtstatus() == 0 || liveStatusMDO.getEvtstatus() == 2) {
                                                    pause();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Analytics exit and event 17 are sent at once on the calling thread; player release and
     * resource cleanup are posted to the main handler so they run on the thread that uses the
     * player.
     */
    private void destroyCorePlayer() {

        if (eventManager != null) {
            eventManager.sendUserExit();
            eventManager.invokeEventFromOutside(17);
        }

        // A stop triggered by a recommendation keeps the status listener for the media that
        // replaces this one.
        if (!isStopFromRecommend) {
            mediaStatus = null;
        }

        stopAdPosTimer();

        isStopFromRecommend = false;
        // No cleanup is posted without a handler, so the player and receiver stay in place in that
        // case.
        if (getHandler() == null) return;
        getHandler().post(() -> {
            renderingObjects = null;
            // stopPlayer runs before release so listeners are detached and the queue cleared while
            // the player still exists.
            stopPlayer();

            if (daiWrapper != null) {
                daiWrapper.clearResources();
            }
            if (player != null) {
                player.removeListener(playerListener);
                player.clearVideoSurface();
                player.release();

            }
            player = null;
            audioManager = null;
            if (imaAdHost != null) {
                imaAdHost.clearResources();
            }
            // The receiver is unregistered on the same context it was registered with in
            // initExoSystem, which is why that context is stored.
            if (volumeChangeReceiver != null) {
                volumeReceiverContext.unregisterReceiver(volumeChangeReceiver);
                volumeChangeReceiver = null;
                volumeReceiverContext = null;
            }
            bitrateHelper = null;
            mediaSource.clear();
            if (eventManager != null) {
                eventManager.clearListeners();
            }

            ExoPlayerFactory.cleanup();

        });

        if (mainHandler != null)
            mainHandler.removeCallbacks(null);
    }


    /**
     * Linear, case-insensitive match on id returning the first hit; a null id or no match gives
     * null.
     */
    private MediaConfig findStream(String id) {

        if (id == null) {
            return null;
        }
        MediaConfig progressStream;
        int size = streams.size();
        for (int c = 0; c < size; c++) {
            progressStream = streams.get(c);
            if (progressStream.getId().equalsIgnoreCase(id)) {
                return progressStream;
            }
        }

        return null;
    }

    /**
     * Same case-insensitive search as findStream but returns the position in streams, or -1 for a
     * null id or no match.
     */
    private int findStreamIndex(String id) {

        if (id == null) {
            return -1;
        }

        int size = streams.size();
        MediaConfig mediaConfig;

        for (int c = 0; c < size; c++) {
            mediaConfig = streams.get(c);
            if (mediaConfig.getId().equalsIgnoreCase(id)) {
                return c;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the source of the current window from its config. With one item the whole
     * concatenation is cleared and refilled; otherwise only the child at that index is replaced.
     * If the build fails, the queue is left as it was.
     */
    private void forceResetVod(int size) {

        int idx = player.getCurrentMediaItemIndex();
        ExoPlayerFactory.SourceBuilder avBuilder = new ExoPlayerFactory.SourceBuilder(getMediaConfigAt(idx), allowChunklessPreparation).setEventManager(eventManager);
        Pair<MediaSource, SAException> avPair = avBuilder.build();
        if (avPair.first != null) {
            if (size == 1) {
                ExoPlayerFactory.releaseAdLoader();
                mediaSource.clear();
                mediaSource.addMediaSource(avPair.first);
            } else {
                mediaSource.removeMediaSource(idx);
                mediaSource.addMediaSource(idx, avPair.first);
            }
        }
    }

    /**
     * Returns the source it is given, so both setMediaSource calls in preparePlayer receive the
     * concatenating mediaSource itself.
     */
    private MediaSource getAdSource(Context context, MediaConfig config, MediaSource mediaSource) {
        return mediaSource;
    }

    /**
     * Returns "" when no player exists or no stream matches the current window.
     */
    private String getCurrentID() {
        MediaConfig config = getCurrentPlaying();
        if (config == null) return "";
        return config.getId();
    }

    private Handler getHandler() {
        return mainHandler;
    }

    /**
     * Looks in ExoPlayerFactory's cache by stream id first and only builds a new source on a miss.
     * A build error is reported through eventManager and yields null, which makes addToQueue and
     * addAtIndex skip the config.
     */
    private MediaSource getMediaSource(MediaConfig config) {
        MediaSource mediaSourceLocal = ExoPlayerFactory.getMediaSource(config.getId());
        if (mediaSourceLocal == null) {

            ExoPlayerFactory.SourceBuilder avBuilder = new ExoPlayerFactory.SourceBuilder(config, allowChunklessPreparation).setEventManager(eventManager);
            Pair<MediaSource, SAException> avPair = avBuilder.build();
            if (avPair.first != null) {
                mediaSourceLocal = avPair.first;
            } else if (avPair.second != null) {
                eventManager.invokeErrorFromOutside(config, avPair.second);
                return null;
            }
        }
        return mediaSourceLocal;
    }

    /**
     * Returns the first renderer of the given type that has at least one track group. Index 0 is
     * returned when no track info is mapped yet or no renderer matches, so a renderer of another
     * type can come back.
     */
    private int getRendererIndex(int rendererType) {
        if (bitrateHelper.getSelector().getCurrentMappedTrackInfo() == null)
            return 0;
        int rendererIndex = 0;

        int rendererCount = bitrateHelper.getSelector().getCurrentMappedTrackInfo().getRendererCount();
        MappingTrackSelector.MappedTrackInfo info = bitrateHelper.getSelector().getCurrentMappedTrackInfo();

        for (int i = 0; i < rendererCount; i++) {
            if (info.getTrackGroups(i).length == 0) {
                continue;
            }
            if (info.getRendererType(i) == rendererType) {
                rendererIndex = i;
                break;
            }
        }

        return rendererIndex;
    }

    /**
     * Recognises errors whose message contains this marker string. It reports a 404 error, then
     * after 100 ms re-prepares and seeks to the next window at 0 if there is one, or pauses. It
     * returns true whenever the marker matched.
     */
    private boolean handleErrorMediaSource(String message) {
        if (message != null && message.contains("abcxyzlmn001")) {
            if (eventManager != null) {
                eventManager.invokeErrorFromOutside(getCurrentPlaying(), new SAException("Unable to play", 404));
            }
            if (hasNext()) {
                getHandler().postDelayed(() -> {
                    int windowIndex = player.getCurrentWindowIndex();
                    player.prepare(mediaSource);
                    seekTo(windowIndex + 1, 0);
                }, 100);
            } else {
                pause();
            }
            return true;
        }

        return false;
    }

    // Returns true when the error could not be recovered here.
    private boolean handleErrors(PlaybackException error) {
        boolean isConnected = CoreUtilsBase.isNetworkAvailable();
        boolean notHandled = true;
        boolean trySwitchMedia = false;

        int stage = ConfigLoader.get().getPlayerConfig().getErrorHandlingModes();
        if (this.isFirstTime && !isConnected && (stage == 1 || stage == 2)) {
            this.isFirstTime = false;
            preparePlayer(true, false, null);
            return false;
        }
        if (this.isFirstTime && isConnected) {
            if (error == null) {
                this.isFirstTime = false;
                preparePlayer(true, true, null);
                return false;
            }
            // A live stream is re-prepared here and then still goes through the switch, so one
            // error can lead to two prepares.
            if (getCurrentPlaying() != null &&
                    ConfigLoader.get().getStream(getCurrentPlaying().getId()).getIsLive() == 1) {
                this.isFirstTime = false;
                preparePlayer(true, false, null);
            }
            switch (error.errorCode) {
                // 1002 is ExoPlayer's behind-live-window error: the player jumps to the live
                // default position and the current source is rebuilt.
                case 1002:
                    this.isFirstTime = false;
                    player.seekToDefaultPosition();
                    preparePlayer(true, true, null);
                    notHandled = false;
                    break;
                // 3001–3004 are ExoPlayer's parsing errors. The first one turns off chunkless
                // preparation and rebuilds; once it is off, these codes fall through unhandled
                // with trySwitchMedia false, so the method returns true.
                case 3001:
                case 3002:
                case 3003:
                case 3004:
                    if (allowChunklessPreparation) {
                        allowChunklessPreparation = false;
                        this.isFirstTime = false;
                        preparePlayer(true, true, null);
                        notHandled = false;
                    }
                    break;

                // These codes only re-prepare the existing sources without rebuilding.
                case 1003:
                case 2007:
                case 2008:
                case 4003:
                case 2000:
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                    this.isFirstTime = false;
                    preparePlayer(true, false, null);
                    notHandled = false;
                    break;
                // Any other code goes to switchMediaFromMFL; a successful switch counts as
                // handled.
                default:
                    trySwitchMedia = true;
                    break;
            }

            if (notHandled && trySwitchMedia) {
                notHandled = !switchMediaFromMFL();
            }
        }
        // Also true when isFirstTime is false or when offline with another error mode, because no
        // branch ran.
        return notHandled;

    }

    /**
     * Registers the listener and stores the request. If the previous playback had progressed and
     * was not in one of the listed end states, with retainCurrentMedia off, a user-exit event is
     * sent. Then either init runs or a DaiWrapper is created and asked for ads.
     */
    private void initPlayMedia(MediaConfig[] mediaConfig, RenderingObjects renderingObjects, Pair<Integer, Long> position, IMediaStatus listener) {

        try {
            addListener(listener);
            this.mediaConfigs = mediaConfig;
            this.renderingObjects = renderingObjects;
            this.position = position;
            this.mediaStatus = listener;

            Status status = eventManager != null ? eventManager.getLastStatus() : null;

            if (player != null && player.getCurrentPosition() > 0 && status != null && !(status.currentState == -10 || status.currentState == 14 || status.currentState == 12 || status.currentState == 16 || ConfigLoader.get().getPlayerConfig().retainCurrentMedia)) {
                if (eventManager != null) {
                    eventManager.sendUserExit();
                }
            }


            if (eventManager != null) {
                eventManager.resetEventManager();
            }

            // Assigns the stream field, which attachIAdStatus later uses to mark a DAI fallback.
            stream = ConfigLoader.get().getStream(mediaConfig[position.first].getId());

            // The DaiWrapper path needs all three: an ad container, a known stream and a non-empty
            // DAI id; anything else goes straight to init.
            if (!(this.renderingObjects != null
                    && this.renderingObjects.adContainer != null
                    && stream != null && !TextUtils.isEmpty(stream.getDaiId()))) {
                init(mediaConfig, renderingObjects, position);
                return;
            }

            StreamUnit streamUnit = stream.getVideo(mediaConfig[position.first]);

            // Cleared so the next setStreamUrl call stores and loads the URL, not just resumes.
            streamRequested = false;
            daiWrapper = new DaiWrapper(CoreUtilsBase.getLastContextUsingReflection(), this, this.renderingObjects.adContainer, stream.getDaiId());
            daiWrapper.requestAndPlayAds();

            if (!TextUtils.isEmpty(streamUnit.fallbackUrlDai)) {
                daiWrapper.setFallbackUrl(streamUnit.fallbackUrlDai);
            }

            // The ad status has no onFinished callback and midPos -1, so its results resume the
            // player directly and never touch midRoll.
            daiWrapper.addListener(attachIAdStatus(mediaConfig[position.first], -1, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four must hold: no configured ad skip, no prime user, ads enabled for the API key, and
     * the current mediaConfig not a third-party id. mediaConfig must be set first, which playMedia
     * does.
     */
    private boolean  isAdEligible() {
       return !ConfigLoader.get().getPlayerConfig().isSkipAd() &&
        !ConfigLoader.get().getUserConfig().isPrime() && ConfigLoader.get().getConfig().
                isAdFromApiKey && !mediaConfig.isThirdPartyID();

    }

    private boolean isEqualStream(@NonNull MediaConfig config1, @NonNull MediaConfig config2) {
        return config1.getId().equalsIgnoreCase(config2.getId());
    }

    /**
     * Reads the old player's position before going async. addAll then runs on the executor, and
     * the main thread requests a pre-roll and creates or reuses the player. It prepares only when
     * initPlayer reports 200 and addAll accepted the configs.
     */
    private void init(final MediaConfig[] mediaConfig, final RenderingObjects renderingObjects, Pair<Integer, Long> position) {
        Log.e("hut", "init: " + Thread.currentThread().getName());

        final Player currentPlayer = player;
        long curThumbPos = 0;
        int curThumbPosIndex = -1;
        if (currentPlayer != null) {
            curThumbPos = player.getCurrentPosition();
            curThumbPosIndex = currentPlayer.getCurrentMediaItemIndex();
        }

        final int finalCurThumbPosIndex = curThumbPosIndex;
        final long finalCurThumbPos = curThumbPos;
        // One-element array that carries addAll's result from the executor task into the later
        // main-thread lambda, since lambdas can only capture effectively final variables.
        final boolean[] bGoodToPlay = new boolean[1];

        SlikeExecutorService.INSTANCE.execute(() -> {
            bGoodToPlay[0] = addAll(mediaConfig, finalCurThumbPosIndex, finalCurThumbPos);

            // A restore point saved by addAll under retainCurrentMedia, or by an error, has
            // priority over the requested start position.
            if (position != null && restoreMedia == null) {
                restoreMedia = position;
            }
            CorePlayer.this.renderingObjects = renderingObjects;
            // Marks playback as not started until the initPlayer callback sets the flag back to
            // true.
            isStarted.compareAndSet(true, false);
            getHandler().post(() -> {
                if (renderingObjects != null &&
                        renderingObjects.adContainer != null && !ConfigLoader.get().getPlayerConfig().useInternalAds) {
                    // isPrePostMidRoll 0 maps to type 1, the pre-roll. AD_WAIT_END is sent only on
                    // success with eligibility and no policy skip; an eligible failure sets
                    // adError so code 42 sends it later. In both cases content then starts if it
                    // is not already playing.
                    playAd(mediaConfig[position.first], renderingObjects, 0, mediaStatus, (o, error) -> {

                        if (error == null && !ConfigLoader.get().getPolicyEnforceConfig().isSkipAd() && isAdEligible()) {
                            KMMCommunication.sendMediaStatus(JourneyCodes.AD_WAIT_END);
                        } else if (isAdEligible()) {
                            adError = true;
                        }
                        if (player == null) return;
                        getHandler().post(() -> {
                            if (player != null) {
                                if (!player.isPlaying()) {
                                    player.setPlayWhenReady(autoPlay);
                                }
                            }
                        });
                    }, -1);
                }

                Log.e("hut", "init: " + CoreUtilsBase.measureExecutionTime(() -> initPlayer(CoreUtilsBase.getLastContextUsingReflection(), result -> {
                    // addAll returns false when the one queued stream is requested again, so
                    // replaying the same single stream destroys any running ad without
                    // re-preparing.
                    if (result == 200 && bGoodToPlay[0]) {
                        isFirstTime = true;
                        preparePlayer(false, false, position);
                    } else {
                        if (imaAdHost != null) {
                            imaAdHost.destroyAdIfRunning();
                        }
                    }
                    isStarted.set(true);
                }))  + Thread.currentThread().getName());
            });

        });


    }

    private void initExoSystem(final Context context) {
        // FLAG_SECURE makes the platform treat the window as secure, blocking screenshots and
        // display on non-secure screens for encrypted content.
        if (ConfigLoader.get().getPlayerConfig().encrypted) {
            final Activity activity = CoreUtilsBase.scanForActivity(context);
            if (activity != null) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }

        }
        this.configResolver = ConfigResolver.get();
        sessionHandler = new MediaSessionHandler();
        // Runs only on first setup; the system volume is checked once, and a receiver for
        // VOLUME_CHANGED_ACTION is registered on this context, which is kept for unregistering.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            updateVolume();
            volumeChangeReceiver = new VolumeChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            context.registerReceiver(volumeChangeReceiver, intentFilter);
            volumeReceiverContext = context;
        }

        if (CookieHandler.getDefault() != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }
        createEventCollector();

        // Registering this instance makes its own status events arrive at onStatus and onAdStatus.
        if (eventManager == null) {
            eventManager = new EventManager(this);
        }
        if (eventManager != null) {
            eventManager.addListener(this);
        }

    }

    /**
     * Set by stop and cleared by playMedia and playPreview; while set, playAd, ad results and
     * post-roll handling return early.
     */
    private boolean isPlayerStopping;
    private void secureContent() {
        // Pauses whenever CoreUtilsBase reports a presentation display, for example a cast or
        // mirrored screen.
        if (CoreUtilsBase.checkForPresentationDisplays()) {
            pause();
        }
    }

    /**
     * Applies USAGE_MEDIA attributes. The content type comes from the stream of the current
     * window, found through the child source's media id, and the index check skips the lookup when
     * the window lies past the queue. requestFocus is passed to ExoPlayer as its audio-focus
     * handling switch.
     */
    private void updateAudioAttrib(boolean requestFocus) {
       if(isReadyStateOccured && player != null){
           // 3: movie content type
           int contentType = 3;

           if (streams != null) {
               //Pass speech content type for audio only stream
               MediaConfig progressStream = null;
               if (player.getCurrentWindowIndex() < mediaSource.getSize()) {
                   MediaSource mediaSources = mediaSource.getMediaSource(player.getCurrentWindowIndex());

                   progressStream = findStream(mediaSources.getMediaItem().mediaId);
               }
               if (progressStream != null) {
                   Stream stream = ConfigLoader.get().getStream(progressStream.getId());
                   if (stream != null && stream.getAudioOnly() == 1) {
                       contentType = 1;
                   }
               }
           }

           AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(
                   C.USAGE_MEDIA).setContentType(contentType).build();

           player.setAudioAttributes(audioAttributes, requestFocus);
       }

    }

    /**
     * Sets the frame layout's ratio to width / height of the current video format, e.g. 1920x1080
     * gives about 1.778. Float division means a zero height yields an infinite ratio rather than
     * an exception.
     */
    private void updateSurfaceDimen() {

        if (renderingObjects == null || renderingObjects.aspectRatioFrameLayout == null) return;
        if (player == null || player.getVideoFormat() == null) return;
        try {
            int videoWidth = player.getVideoFormat().width;
            int videoHeight = player.getVideoFormat().height;
            float videoAspectRatio = (float) videoWidth / videoHeight;

            renderingObjects.aspectRatioFrameLayout.setAspectRatio(videoAspectRatio);
        } catch (Exception e) {

        }

    }

    /**
     * A system music volume of 0 counts as muted just like the configured mute; the result goes
     * through the SlikePlayer2 singleton's mute.
     */
    private void updateVolume() {
        if (audioManager == null) return;
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (volume == 0 || ConfigLoader.get().getPlayerConfig().isMute()) {
            SlikePlayer2.get().mute(true);
        } else {
            SlikePlayer2.get().mute(false);

        }
    }

    private Timer timer;
    /**
     * Handle of the one-second ticker started by startTimer; non-null means a ticker is running.
     */
    private ScheduledFuture<?> scheduledFutureAdPos;
    /**
     * When true, ticks still fire but no longer add to timerPosSec.
     */
    private boolean isTimerPaused;
    private void pauseTimer() {
        isTimerPaused = true;
    }

    private void resumeTimer() {
        isTimerPaused = false;
    }

    /**
     * True for the nine listed status codes and false for every other code.
     */
    private boolean notPlayable(int status) {
        return (status == 6
                || status == 11
                || status == 10
                || status == 20
                || status == 18
                || status == 14
                || status == 9
                || status == 8
                || status == 7);
    }
    /**
     * Replays the pending ad for configForAd, if there is one and an ad container is present;
     * playPlayer calls it when an ad is waiting but none is in progress. On finish, content
     * resumes with autoPlay.
     */
    private void playAd() {
        if (configForAd != null && renderingObjects != null && renderingObjects.adContainer != null) {
            playAd(configForAd, renderingObjects, 0, mediaStatus, (o, error) -> {
                if (error == null && isAdEligible()) {
                    KMMCommunication.sendMediaStatus(JourneyCodes.AD_WAIT_END);
                } else if (isAdEligible()) {
                    adError = true;
                }

                configForAd = null;
                if (player != null) {
                    getHandler().post(() -> player.setPlayWhenReady(autoPlay));
                }
            }, -1);
        }
    }
    /**
     * Created per DAI playback in initPlayMedia; destroyCorePlayer clears its resources.
     */
    DaiWrapper daiWrapper = null;
    /**
     * Stream of the media started by initPlayMedia; onStatus reads its mid-roll cues and
     * attachIAdStatus marks it on a DAI fallback.
     */
    Stream stream;

    /**
     * (window index, position ms) to return to after the next prepare. The error handler, init and
     * addAll set it, and preparePlayer clears it once a non-dynamic window has been positioned.
     */
    private Pair<Integer, Long> restoreMedia = null;
    /**
     * False while init is setting up the player and true once its initPlayer callback has run.
     */
    private AtomicBoolean isStarted = new AtomicBoolean();

    /**
     * Returns 400 without player or stream list, 404 with an empty queue, 200 after preparing and
     * 500 if anything throws. Current playback is paused before one of three source setups:
     * clipped preview, single live item, or the general queue path.
     */
    private int preparePlayer(boolean isConfigHere, boolean isResetNeeded, Pair<Integer, Long> position) {

        try {
            if (streams == null || player == null) return 400;
            int size = streams.size();
            if (size == 0) {
                return 404;
            }
            if (mediaSource.getSize() == 0) {
                return 404;
            }
            boolean isLive = player.isCurrentWindowLive();
            boolean isPlaying = player.isPlaying();
            if (isPlaying || player.isLoading()) {
                player.setPlayWhenReady(false);
            }

            if (isClippedVideo) {
                // The whole concatenation is clipped, with clipStart and clipEnd converted from ms
                // to µs.
                ClippingMediaSource messageMediaSource = new ClippingMediaSource(mediaSource, clipStart * 1000, clipEnd * 1000);
                player.setMediaSource(messageMediaSource);
                player.prepare();
            }
            else if (isLive && size == 1 && isConfigHere) {
                player.setPlayWhenReady(true);
                MediaSource mediaSourceWrapped = mediaSource.getMediaSource(0);

                ExoPlayerFactory.releaseAdLoader();
                mediaSource.clear();
                mediaSource.addMediaSource(mediaSourceWrapped);
                player.setMediaSource(getAdSource(CoreUtilsBase.getLastContextUsingReflection(), getMediaConfigAt(player.getCurrentWindowIndex()), mediaSource), player.isCurrentWindowDynamic());
                player.prepare();
            } else {
                // The general path rebuilds the current source if asked, resets position and
                // prepares. It then seeks to restoreMedia when its position is above 0, else to
                // the requested position.
                if (isResetNeeded) {
                    forceResetVod(size);
                }
                player.setMediaSource(getAdSource(CoreUtilsBase.getLastContextUsingReflection(), getMediaConfigAt(player.getCurrentWindowIndex()), mediaSource), true);


                player.prepare();

                if (restoreMedia != null && restoreMedia.second > 0) {
                    player.seekTo(restoreMedia.first, restoreMedia.second);
                } else if (position != null) {
                    player.seekTo(position.first, position.second);
                }

            }

            // For non-dynamic windows restoreMedia is applied again and consumed, then a stored
            // time code is honoured for a single stream: a value of 30000 for that stream's id
            // seeks window playerWindow to 30000 ms.
            if (!player.isCurrentWindowDynamic()) {

                if (restoreMedia != null) {
                    player.seekTo(isLive ? -1 : restoreMedia.first, isLive ? -1 : restoreMedia.second);
                    restoreMedia = null;
                }

                long pos;
                if (size == 1 && dictTimeCodes.get(streams.get(0).getId()) != null) {
                    pos = dictTimeCodes.get((streams.get(0)).getId());
                    if (pos != 0) {
                        pos = (isLive) ? -1 : pos;
                        player.seekTo(playerWindow, pos);
                    }
                }
            }

            // Without rendering objects setSurface(null) still runs, creating an empty
            // RenderingObjects and clearing the video surface.
            if (renderingObjects != null) {
                setRenderingObject(renderingObjects);
            } else {
                setSurface(null);
            }

            if (!ConfigLoader.get().getPlayerConfig().isMute()) {
                updateAudioAttrib(true);
            }else{
                updateAudioAttrib(false);
            }

            MediaConfig config = getCurrent();
            String stId = "";
            Stream stream = null;
            if (config != null)
                stId = config.getId();

            if (!TextUtils.isEmpty(stId))
                stream = ConfigLoader.get().getStream(stId);

            // A chapter id requested through the policy config is played once: the player seeks to
            // its start and the id is reset.
            if(stream != null && stream.hasChapters(ConfigLoader.get().getPolicyEnforceConfig().chapterId)){
                updateChapterPlayback(ConfigLoader.get().getPolicyEnforceConfig().chapterId);
                ConfigLoader.get().getPolicyEnforceConfig().resetChapterId();
            }

            // Live streams are forced back to the speed ExoPlayerFactory maps for "1.0", so a
            // speed chosen for an earlier item does not carry over.
            if (stream != null && stream.getIsLive() == 1) {
                PlaybackParameters playbackParameters = new PlaybackParameters(ExoPlayerFactory.getPlaybackSpeed("1.0"), 1f);
                player.setPlaybackParameters(playbackParameters);
            }

            // Content starts only if autoplay is on and no ad is waiting; the ad result callbacks
            // start it later.
            player.setPlayWhenReady(autoPlay && !isAdWaiting);



            return 200;
        } catch (Exception e) {

            return 500;
        }


    }

    private void registerID3Events() {
        // Removing before adding keeps the listener registered once even when setStreamUrl runs
        // more than once.
        player.removeListener(playerListener);
        player.addListener(playerListener);
    }

    private void startStopThread(boolean isResume) {
    }

    /**
     * Does nothing while a ticker exists. Otherwise it schedules a tick every 1000 ms from now; 30
     * ticks with 10 of them paused leave timerPosSec at 20.
     */
    private void startTimer() {
        if (scheduledFutureAdPos != null) return;

        scheduledFutureAdPos = SlikeExecutorService.INSTANCE.scheduleAt(() -> {
            if (!isTimerPaused) {
                timerPosSec += 1;
            }
        }, 0, 1000);
    }

    /**
     * Cancels with interrupt and drops the handle so a later startTimer can create a new ticker;
     * timerPosSec keeps its value.
     */
    private void stopAdPosTimer() {
        if (scheduledFutureAdPos != null && !scheduledFutureAdPos.isCancelled())
            scheduledFutureAdPos.cancel(true);

        scheduledFutureAdPos = null;
    }

    /**
     * Points the current stream's unit at its secondary or primary URL, re-prepares with the
     * existing sources and raises event 8. It returns false when there is no current item, stream
     * or unit.
     */
    private boolean switchMedia(boolean toSecondary) {

        MediaConfig progressStream = getCurrentPlaying();
        if (progressStream != null) {
            Stream stream = ConfigLoader.get().getStream(progressStream.getId());
            if (stream != null) {
                StreamUnit streamUnit = stream.getVideo(progressStream);
                if (streamUnit != null) {
                    streamUnit.switchToSecondary(toSecondary);
                    preparePlayer(true, false, null);
                    invokeEventFromOutside(8);
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("RestrictedApi")
    private boolean switchMediaFromMFL() {

        MediaConfig progressStream = getCurrentPlaying();

        if (progressStream != null) {
            Stream stream = ConfigLoader.get().getStream(progressStream.getId());
            if (stream != null) {
                if (stream.hasHS()) {
                    stream.removeHs();
                }
                this.isFirstTime = false;
                preparePlayer(true, false, null);
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the queue. It returns false without changes when the single queued stream has the
     * id of mediaConfig[position.first], which relies on the position field being set. Under
     * retainCurrentMedia the current item's position less 100 ms is restored at its new index.
     */
    public boolean addAll(@NonNull MediaConfig[] mediaConfig, int curThumbPosIndex, long curThumbPos) {
        if (streams.size() == 1 && mediaConfig.length == 1 && isEqualStream(streams.get(0), mediaConfig[position.first])) {
            return false; //do not remove and load same streams
        }
        willMultipleSources = mediaConfig.length > 1;
        if (ConfigLoader.get().getPlayerConfig().retainCurrentMedia) {
            MediaConfig progressStream = getCurrentPlaying(curThumbPosIndex);

            if (progressStream != null) {

                // 100 ms is subtracted so playback resumes just before where it was: 45000 becomes
                // 44900. If the id appears more than once, the last index wins.
                long position = curThumbPos - 100;
                findStreamIndex(progressStream.getId());
                clearQueue();

                addToQueue(mediaConfig);

                for (int i = 0; i < mediaConfig.length; i++) {
                    if (mediaConfig[i].getId().equalsIgnoreCase(progressStream.getId())) {
                        restoreMedia = Pair.create(i, position);
                    }
                }
                return true;
            }
        }
        clearQueue();
        addToQueue(mediaConfig);
        return true;
    }

    /**
     * Inserts consecutively from index: index 2 with three configs targets 2, 3 and 4. A null or
     * duplicate entry is skipped but still uses up its slot number.
     */
    public void addAtIndex(@NonNull MediaConfig[] mediaConfig, int index) {
        int len = mediaConfig.length;
        MediaConfig config;
        for (int i = 0; i < len; i++) {
            config = mediaConfig[i];

            if (config != null)
                addAtIndex(config, index + i);
        }
    }

    @Override
    public boolean addListener(IMediaStatus listener) {
        // Listeners are held by the EventManager; without one nothing is registered and false is
        // returned.
        if (eventManager != null) {
            return eventManager.addListener(listener, "");
        }

        return false;
    }

    @Override
    public void addToQueue(int index, MediaConfig config) {
        SLPlayer.super.addToQueue(index, config);
    }

    /**
     * Releases the ad loader and empties streams. The old concatenation is cleared only when
     * internal ads and clipping are both off, but a new empty one always takes its place.
     */
    public void clearQueue() {

        ExoPlayerFactory.releaseAdLoader();
        if (streams.size() > 0) {
            streams.clear();
        }
        if (!ConfigLoader.get().getPlayerConfig().useInternalAds
                && !isClippedVideo) {
            mediaSource.clear();
        }
        mediaSource = new ConcatenatingMediaSource();
    }

    @Override
    public void close() {
        // Only logs, and only when logging is enabled; nothing else happens on close.
        if (ConfigLoader.showLogs) {
            Log.d("core-player", "Close clicked ");
        }
    }

    public void destroyPlayer() {
        destroyCorePlayer();
    }

    /**
     * Jumps ahead by the configured forward step, capped at the duration: 50000 + 10000 with a
     * 55000 duration seeks to 55000. The player must exist, and a step of 0 or less or an
     * unseekable item does nothing.
     */
    @Override
    public void fastForward() {
        int rewindMillis = ConfigLoader.get().getPlayerConfig().getForward();
        if (player.isCurrentMediaItemSeekable() && rewindMillis > 0) {
            long percentage = player.getCurrentPosition() + rewindMillis;
            percentage = percentage > player.getDuration() ? player.getDuration() : percentage;
            player.seekTo(percentage);
        }
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Returns null without a player or when no supported audio tracks are found; the track info
     * provider is created on first use and reused.
     */
    @Override
    public AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener updateSettingsListener) {

        if (player == null) {
            return null;
        }

        if (trackInfoProvider == null) {
            trackInfoProvider = new TracksInfoProvider();
        }

        AudioTrackSelectionAdapter audioTrackSelectionAdapter = null;
        ImmutableList<TracksInfoProvider.TrackInformation>  trackInformations = trackInfoProvider.gatherSupportedTrackInfosOfType(player.getCurrentTracks(),
                C.TRACK_TYPE_AUDIO);

        if (trackInformations != null && trackInformations.size() != 0) {
            audioTrackSelectionAdapter = new AudioTrackSelectionAdapter();
            audioTrackSelectionAdapter.init(player, trackInformations, updateSettingsListener);
        }
        return audioTrackSelectionAdapter;
    }

    @Override
    public Pair getAuthToken(MediaConfig progressStream) {
        return IMediaStatus.super.getAuthToken(progressStream);
    }

    /**
     * Points the bitrate helper at the video renderer before reading its bitrate list;
     * bitrateHelper is null until initPlayer has run.
     */
    @Override
    public String[] getAvailableBitrates() {
        bitrateHelper.setRendererIndex(getRendererIndex(C.TRACK_TYPE_VIDEO));
        return bitrateHelper.getAvailableBitrates(mediaStatus);
    }

    public BitrateHelper getBitrateHelper() {
        return bitrateHelper;
    }

    @Override
    public long getBufferedPosition() {
        if (hasPlayer()) {
            return player.getBufferedPosition();
        } else {
            return 0;
        }
    }

    @Override
    public MediaConfig getCurrent() {
        return getCurrentPlaying();
    }

    /**
     * Reports the configured bitrate mode rather than one read from the player.
     */
    @Override
    public String getCurrentBitrate() {
        return ConfigLoader.get().getPlayerConfig().getBitrateModes();
    }

    /**
     * Like getCurrentPlaying but for a given index. An index at or past the queue size falls back
     * to the concatenation's own media item id.
     */
    public MediaConfig getCurrentPlaying(int index) {
        Log.d(TAG, "getCurrentPlaying: size " + mediaSource.getSize());
        String id;
        if (mediaSource.getSize() > 0 && index < mediaSource.getSize()) {
            id = mediaSource.getMediaSource(index).getMediaItem().mediaId;
        } else {
            id = mediaSource.getMediaItem().mediaId;
        }

        return findStream(id);
    }

    public int getCurrentPlayingIndex() {
        if (player != null) {
            return player.getCurrentWindowIndex();
        }
        return 0;
    }

    /**
     * Returns the player's duration when known. For live streams it returns the player's value
     * even if unknown; otherwise it uses the stream's configured duration when positive. Any
     * failure or missing data gives 0.
     */
    @Override
    public long getDuration() {
        if (player != null) {
            if (player.getDuration() >= 0) {
                return player.getDuration();
            }

            try {
                Stream stream = ConfigLoader.get().getStream(getCurrent().getId());

                if (stream.getIsLive() == 1) {
                    return player.getDuration();
                }

                long duration = stream.getDuration();
                if (duration > 0) {
                    return duration;
                }
            } catch (Exception ignored) {

            }
        }
        return 0;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    @Override
    public Status getLastStatus() {
        if (eventManager == null) {
            return null;
        } else {
            return eventManager.getLastStatus();
        }
    }

    /**
     * Maps a window index to its MediaConfig through the child source's media id; null without a
     * player.
     */
    public MediaConfig getMediaConfigAt(int index) {
        if (player != null) {
            String id;
            if (mediaSource.getSize() > 0) {
                id = mediaSource.getMediaSource(index).getMediaItem().mediaId;
            } else {
                id = mediaSource.getMediaItem().mediaId;
            }

            return findStream(id);
        }
        return null;
    }

    public List<MediaConfig> getMediaList() {
        int size = streams.size();
        // Returns a view over the copy-on-write list rather than a separate list.
        return streams.subList(0, size);
    }

    public MediaSessionHandler getMediaSessionHandler() {
        return sessionHandler;
    }

    @Override
    public String getMsgForID(int id) {
        return IMediaStatus.super.getMsgForID(id);
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener updateSettingsListener) {
        if (player == null) {
            return null;
        }
        // Options and values both come from PlayerConstants' bitrate list; a selection is applied
        // through setBitrate.
        return new PlaybackQualityAdapter(PlayerConstants.getBitrateValues(), PlayerConstants.getBitrateValues(), updateSettingsListener, (s) -> setBitrate(s));
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener changeListener) {
        if (player == null) {
            return null;
        }
        // A chosen speed label goes through setSpeed, which also stores it in the player config.
        return new PlaybackSpeedAdapter(PlayerConstants.getSpeedModes(), PlayerConstants.getSpeedModes(), changeListener, (s) -> setSpeed(s));
    }

    @Override
    public int getPlayerType() {
        return 6;
    }

    @Override
    public long getPosition() {
        if (hasPlayer()) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public String getSpeed() {
        return ConfigLoader.get().getPlayerConfig().getSpeedModes();
    }

    /**
     * isReplay, set by restart, makes one call return -10. Otherwise buffering maps to 8, ready
     * and playing to 5, ready and paused to 7, ended to 12, and any other state or no player to
     * -10. While an IMA ad is flagged, paused and ended both report 36.
     */
    @Override
    public int getState() {
        if (isReplay) {
            isReplay = false;
            return -10;
        }

        if (player == null) return -10;
        try {
            if (player.getPlaybackState() == Player.STATE_BUFFERING) {
                return 8;
            } else if (player.getPlaybackState() == Player.STATE_READY && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady()) {
                return 5;
            } else if (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady()) {
                return 6;
            } else if (player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady()) {
                return (haveImaAd)? 36 : 7;
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                return   (haveImaAd)? 36 : 12;
            } else {
                return -10;
            }
        } catch (NullPointerException e) {
            return -10;
        }
    }

    /**
     * Does nothing for a null listener or a missing EventManager.
     */
    public void getStatus(IMediaStatus listener) {
        if (listener != null && eventManager != null) {
            eventManager.getStatus(listener);
        }
    }

    /**
     * Returns null without a player or when no supported text tracks exist, so callers can hide
     * subtitle settings.
     */
    @Override
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener listener) {

        if (player == null) {
            return null;
        }

        if (trackInfoProvider == null) {
            trackInfoProvider = new TracksInfoProvider();
        }

        ImmutableList<TracksInfoProvider.TrackInformation> trackInformations = null;
        TextTrackSelectionAdapter textTrackSelectionAdapter = null;

        trackInformations = trackInfoProvider.gatherSupportedTrackInfosOfType(player.getCurrentTracks(),
                C.TRACK_TYPE_TEXT);
        if (trackInformations == null || trackInformations.size() == 0) return null;
        textTrackSelectionAdapter = new TextTrackSelectionAdapter();
        textTrackSelectionAdapter.init(player, trackInformations, listener);

        return textTrackSelectionAdapter;
    }

    @Override
    public int getVolume() {
        return CoreUtilsBase.getVolume(audioManager);
    }

    @Override
    public boolean hasNext() {
        return hasPlayer() && player.hasNext();
    }

    public boolean hasPlayer() {
        return player != null;
    }

    @Override
    public boolean hasPrevious() {
        return hasPlayer() && player.hasPrevious();
    }

    /**
     * Returns 200 at once if a player exists. Otherwise creation is posted to the main thread,
     * where the factory callback stores the player and bitrate helper, creates the media session,
     * attaches listeners, syncs volume and reports 200 or 404.
     */
    public void initPlayer(Context context, IPreparePlayer callback) {
        if (hasPlayer() && callback != null) {
            callback.result(200);
            return;
        }

        getHandler().post(() -> {


                if (player == null) {
                    ExoPlayerFactory.newSimpleInstance(context, mainHandler, new PlayerInitialisedCallback() {

                        @Override
                        public void onPlayerInitialised(Pair<ExoPlayer, BitrateHelper> p) {
                            player = p.first;
                            bitrateHelper = p.second;

                            sessionHandler.createMediaSession(CorePlayer.this);
                            addRemoveListeners(true);
                            updateVolume();
                            if (callback != null) {
                                callback.result(player != null ? 200 : 404);
                            }
                        }
                    });
                } else{
                    // Covers a player created between the first check and this posted task, so the
                    // callback still receives a result.
                    if (callback != null) {
                        callback.result(player != null ? 200 : 404);
                    }
                }

        });
    }

    public void invokeEventFromOutside(int event) {
        if (eventManager != null)
            eventManager.invokeEventFromOutside(event);
    }

    @Override
    public boolean isMuted() {
        // With a player, mute means volume 0; before one exists the configured flag is used.
        if (player != null) {
            return player.getVolume() == 0;
        } else {
            return ConfigLoader.get().getPlayerConfig().isMute();
        }
    }

    /**
     * Unlike ExoPlayer's own isPlaying, this is true while buffering as long as playback is
     * requested and the state is neither ended nor idle.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        } else {
            return player.getPlaybackState() != Player.STATE_ENDED && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
        }
    }

    @Override
    public void mute(boolean isMute) {
        // The flag is stored first so later volume syncs and audio-attribute updates see it. The
        // player volume is 0 when muted, or the system volume when not; IMA ads are muted even
        // without a player.
        ConfigLoader.get().getPlayerConfig().setMute(isMute);
        Player player = this.player;
        if (player != null) {
            if(!isMute){
                updateAudioAttrib(true);
            }else{
                updateAudioAttrib(false);
            }
            player.setVolume(isMute ? 0.0f : CoreUtilsBase.getVolume(audioManager));
            if (eventManager != null) {
                eventManager.sendMute(isMute);
            }
        }

        if (imaAdHost != null) {
            imaAdHost.mute(isMute);
        }
    }

    /**
     * Does nothing on an empty timeline or during an ad. It moves to the next item at its default
     * position; on the last item, a dynamic window is re-sought to its default position, and
     * otherwise nothing changes.
     */
    @Override
    public void next() {
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) {
            return;
        }
        int windowIndex = player.getCurrentMediaItemIndex();
        int nextWindowIndex = player.getNextMediaItemIndex();
        if (nextWindowIndex != C.INDEX_UNSET) {
            player.seekTo(nextWindowIndex, C.TIME_UNSET);
        } else if (timeline.getWindow(windowIndex, window).isDynamic) {
            player.seekTo(windowIndex, C.TIME_UNSET);
        }

    }

    @Override
    public AdObject onAdFor(MediaConfig progressStream, int status, long position) {
        return IMediaStatus.super.onAdFor(progressStream, status, position);
    }

    @Override
    public void onAdStatus(AdsStatus dictionary) {
        // Runs the interface default, then forwards to mediaCallbacks when one is set.
        IMediaStatus.super.onAdStatus(dictionary);

        if (this.mediaCallbacks != null)
            this.mediaCallbacks.onAdStatus(dictionary);
    }


    @Override
    public Pair onContainerRequired() {
        return IMediaStatus.super.onContainerRequired();
    }

    @Override
    public void onCues(Object cues) {
        IMediaStatus.super.onCues(cues);
    }

    @Override
    public void onError(SAException ex) {
        IMediaStatus.super.onError(ex);
    }

    /**
     * In the internal-ads case, the no-container case and the no-post-roll case the listener is
     * called right away. With post-roll enabled it is called when the ad finishes, and it is never
     * called if no current item or status listener exists.
     */
    @Override
    public void onMediaCompleted(IGenericListener listener) {
        if (isPlayerStopping) {
            return;
        }
        if (!ConfigLoader.get().getPlayerConfig().useInternalAds &&
                renderingObjects != null && renderingObjects.adContainer != null) {
            // Reduces to ad skip off with post-roll enabled; only then is a post-roll requested.
            if (!ConfigLoader.get().getPlayerConfig().isSkipAd() && (ConfigLoader.get().getPlayerConfig().isSkipAd() || ConfigLoader.get().getPlayerConfig().isPostrollEnabled)) {
                if (!ConfigLoader.get().getPlayerConfig().isSkipAd()) {
                    KMMCommunication.sendMediaStatus(JourneyCodes.POST_ROLL_AD_WAIT);
                }
                MediaConfig progressStream = getCurrent();
                //Play post roll
                if (progressStream != null && renderingObjects != null && mediaStatus != null) {
                    playAd(progressStream, renderingObjects, -1, mediaStatus, new IGenericListener() {
                        @Override
                        public void onLoaded(Object data, SAException error) {
                            if (listener != null) {
                                listener.onLoaded(null, null);
                            }
                        }
                    }, -1);
                }
            } else {
                if (listener != null) {
                    listener.onLoaded(null, null);
                }
            }
        } else {
            if (listener != null) {
                listener.onLoaded(null, null);
            }
        }
    }

    @Override
    public void onMute(boolean isMute) {
        IMediaStatus.super.onMute(isMute);
    }

    @Override
    public PendingIntent onPendingIntent(MediaConfig progressStream) {
        return IMediaStatus.super.onPendingIntent(progressStream);
    }

    @Override
    public void onPlayerReady(boolean isReady) {
        IMediaStatus.super.onPlayerReady(isReady);
    }

    @Override
    public PolicyConfig onPolicyConfig(MediaConfig mediaConfig) {
        return IMediaStatus.super.onPolicyConfig(mediaConfig);
    }

    @Override
    public void onPromptScreenShow() {
        IMediaStatus.super.onPromptScreenShow();
    }

    /**
     * Builds a new MediaConfig from the recommendation's key, title and image and stops the
     * current media. It then plays the new one from (0, 0) in the same container.
     * isStopFromRecommend keeps mediaStatus through the stop.
     */
    @Override
    public void onRecommendClick(RecommendVidData data) {
        if (data != null && renderingObjects != null && mediaStatus != null) {
            MediaConfig mc = new MediaConfig(data.getK());
            mc.setTitle(data.getTitle());
            mc.setPoster(data.getImage());
            RenderingObjects recObj = new RenderingObjects(renderingObjects.containerID, renderingObjects.container);
            isStopFromRecommend = true;
            SlikePlayer2.get().stop();
            SlikePlayer2.get().playMedia(mc, recObj, new Pair<Integer, Long>(0, 0L), attributes, mediaStatus);
        }
    }

    @Override
    public void onStatus(int code, Status status) {
        // Local lookup by the status id; it shadows the stream field and is what the mid-roll code
        // below reads.
        Stream stream = ConfigLoader.get().getStream(status.id);

        if (mediaCallbacks != null) {
            mediaCallbacks.onStatus(code, status);
        }

        // Code 1 pushes page tracking attributes. Code 42 starts the ad timer and sends the
        // user-wait or ad-wait journey steps. Codes 4/8/7/50 start or pause the timer, and code 5,
        // each progress update, handles deferred and mid-roll ads.
        if (code == 1) {
            if (attributes != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("chs", attributes.getPageSection());
                map.put("tpl", attributes.getPageTemplateSection());
                map.put("msid", attributes.getMsid());
                KMMCommunication.setHashmapData(map);
            }
        } else if (code == 42) {
            startTimer();

            if (!autoPlay) {
                clickRequired = true;
                ConfigLoader.get().setUar(UAR.REQUIRED.getType());
                KMMCommunication.sendMediaStatus(JourneyCodes.USER_WAIT);
            }

            // The ad-wait step is sent only on the first play (replayCount < 1), with autoplay, an
            // external ad container and no ad skip.
            if (autoPlay && renderingObjects != null && renderingObjects.adContainer != null && !ConfigLoader.get().getPlayerConfig().useInternalAds && !ConfigLoader.get().getPlayerConfig().isSkipAd() && status.replayCount < 1) {
                ConfigLoader.get().setUar(UAR.NOT_REQUIRED.getType());
                KMMCommunication.sendMediaStatus(JourneyCodes.AD_WAIT);
            }

            if (adError) {
                adError = false;
                KMMCommunication.sendMediaStatus(JourneyCodes.AD_WAIT_END);
            }
        } else if (code == 4) {
            startTimer();
        } else if (code == 8) {
            pauseTimer();
        } else if (code == 7 || code == 50) {
            pauseTimer();
        } else if (code == 5) {

            resumeTimer();
            // Progress re-arms isFirstTime, so a later playback error gets one recovery attempt
            // again.
            isFirstTime = true;
            MediaConfig progressStream = getCurrentPlaying();
            if (progressStream != null) {
                if (adObj == null && isDeferredAvailable) {
                    Config config = ConfigLoader.get().getConfig();
                    if (config != null) {
                        // Section fallback: "news.sports" with no ad entry becomes "news.default"
                        // when the map has that key, otherwise "default". A section without a dot
                        // is used as is.
                        String section = ConfigLoader.get().getPageConfig().getSection();//get ads for deffered ads

                        if (section.contains(".")) {//If current section has sub section
                            String[] sections = ConfigLoader.get().getPageConfig().getSection().split("\\.");//Obtain root section of the current section

                            //If current section has no ad setup, then obtain root section's default ad
                            if (!config.getAdsMap().containsKey(section)) {
                                if (sections.length > 0 && config.getAdsMap().containsKey(sections[0] + ".default")) {
                                    section = sections[0] + ".default";
                                } else {
                                    section = "default";
                                }
                            }
                        }
                        // Type 5 is the deferred ad type that playAd also maps from
                        // isPrePostMidRoll 2. An empty result retries with "default", and if that
                        // is empty too the lookup is never repeated.
                        List<AdObject> ads = config.getAds(5, section);
                        if (ads.isEmpty()) {
                            ads = config.getAds(5, "default");
                        }
                        if (ads != null && ads.size() > 0) {
                            adObj = ads.get(0);
                            deferredTimeMS = adObj.deferredTimeMS;
                        } else {
                            isDeferredAvailable = false;
                        }
                    }
                }

                int midRollIndex;
                // A live stream measures time with the ad timer (90 ticks give 90000 ms) and a VOD
                // stream with the player position. Once the opportunity is reported missed, the
                // deferred ad is requested and the timer stopped.
                if (imaAdHost != null && adObj != null && imaAdHost.isOpportunityMissed(player.isCurrentWindowLive() ? timerPosSec * 1000 : player.getCurrentPosition(), deferredTimeMS, adObj.deferredMode)) {
                    deferredTimeMS = 0;

                    stopAdPosTimer();
                    playAd(getCurrent(), renderingObjects, 2, mediaStatus, (o, error) -> {
                        configForAd = null;
                        if (player != null && !player.isPlaying()) {
                            getHandler().post(() -> player.setPlayWhenReady(autoPlay));
                        }
                    }, -1);
                    midRollIndex = -1;
                } else if (stream != null && stream.getArrMidRoll() != null) {
                    if (midRoll == null) {
                        midRoll = new boolean[stream.getArrMidRoll().length];
                    }
                    // The cue is marked before the ad is requested, so the next progress update
                    // does not request it again; error code 39 in the ad status clears the mark.
                    midRollIndex = imaAdHost != null ? imaAdHost.getNearestPoint(status.position, stream.getArrMidRoll(), midRoll) : -1;
                    if (midRollIndex != -1 && midRollIndex < midRoll.length && !midRoll[midRollIndex]) {
                        ConfigLoader.get().getConfig().setMidroll_index(midRollIndex);
                        midRoll[midRollIndex] = true;
                        playAd(getCurrent(), renderingObjects, 1, mediaStatus, (o, error) -> {
                            configForAd = null;
                            if (player != null && !player.isPlaying()) {
                                getHandler().post(() -> player.setPlayWhenReady(autoPlay));
                            }
                        }, midRollIndex);
                    }
                } else {
                    midRollIndex = -1;
                }

                if (imaAdHost != null) {
                    // The ad host is told about every progress update, with the mid-roll index
                    // chosen above or -1.
                    imaAdHost.playerProgress(getCurrent(), renderingObjects, 2, mediaStatus, status.id, midRollIndex, attachIAdStatus(progressStream, midRollIndex, null));
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
        IMediaStatus.super.onVideoSizeChanged(width, height,
                unAppliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onVolumeChanged(float newVolume) {
        IMediaStatus.super.onVolumeChanged(newVolume);
    }

    @Override
    public void pause() {
        // The check and the posted call both test player, because destroyCorePlayer can null it
        // before the posted task runs.
        if (player != null) {

            getHandler().post(() -> {
                if (player != null)
                    player.setPlayWhenReady(false);
            });
        }
    }

    /**
     * While an ad is waiting only the ad is paused and autoPlay is left as it is. Otherwise
     * autoPlay is cleared, so later ad completions and prepares keep content paused.
     */
    public void pausePlayer() {

        if (isAdWaiting && imaAdHost != null) {
            imaAdHost.pauseAd();
        } else {
            autoPlay = false;
            if (player != null) {
                getHandler().post(() -> player.setPlayWhenReady(false));
            }
        }
    }

    /**
     * Resumes with autoPlay, so after pausePlayer this call does not start content; playPlayer is
     * the call that re-enables it. Simulive streams are then resynced to the server clock.
     */
    @Override
    public void play() {
        if (player !=  null && !player.isPlaying()) {
            getHandler().post(() -> {
                if (player != null) {
                    player.setPlayWhenReady(autoPlay);
                }
            });

        }


        if(getCurrent() != null){
            MediaConfig progressStream = getCurrent();
            Stream stream = ConfigLoader.get().getStream(progressStream.getId());
            seekSimulive(stream);
        }
    }

    /**
     * Clamps the target to the last window, e.g. 7 with five windows becomes 4. An empty timeline
     * gives -1, and then nothing happens.
     */
    public void playAt(int index) {
        if (player != null && getHandler() != null) {
            getHandler().post(() -> {
                if (player == null) {
                    return;
                }
                int targetIndex = index;
                if (targetIndex >= player.getCurrentTimeline().getWindowCount()) {
                    targetIndex = player.getCurrentTimeline().getWindowCount() - 1;
                }
                if (targetIndex >= 0) {
                    player.seekTo(targetIndex, 0);
                    playPlayer();
                }
            });
        }
    }

    /**
     * Clears any preview clipping and the stopping flag, stores the tracking attributes, then
     * delegates to the array overload with a one-item array.
     */
    @Override
    public void playMedia(MediaConfig mediaConfig, RenderingObjects renderingObjects, Pair<Integer, Long> position, TrackingAttributes attributes, IMediaStatus listener) {
        isPlayerStopping = false;
        isClippedVideo = false;
        this.mediaStatus = listener;
        this.renderingObjects = renderingObjects;
        this.position = position;
        this.mediaConfig = mediaConfig;
        this.attributes = attributes;
        playMedia(new MediaConfig[]{mediaConfig}, renderingObjects, position, listener);
    }

    /**
     * playWhenReady is set at once on the calling thread, while the skip itself is posted.
     */
    @Override
    public void playNext() {
        if (player != null) {
            player.setPlayWhenReady(ConfigLoader.get().getPlayerConfig().isAutoPlay());
            getHandler().post(() -> {
                player.seekToNextMediaItem();
            });
        }
    }

    /**
     * A pending click-to-play is reported first. If an ad is waiting, autoplay is forced on and
     * the ad is started or resumed, and content is left alone. Otherwise live items jump to their
     * default position before playing, and simulive streams are resynced.
     */
    public void playPlayer() {

        if (clickRequired) {
            clickRequired = false;
            ConfigLoader.get().setUar(UAR.CLICK_RECEIVED.getType());
            KMMCommunication.sendMediaStatus(JourneyCodes.USER_WAIT_END);
        }
        //If ad is in waiting state, then load and play ad
        if (isAdWaiting) {
            if (!autoPlay) {
                autoPlay = true;
            }
            if (imaAdHost != null) {
                if (!imaAdHost.isAdInProgress()) {
                    playAd();
                } else if (getState() == 36) {
                    imaAdHost.resumeAd();
                }
            }

            if (renderingObjects != null && renderingObjects.adContainer != null && !ConfigLoader.get().getPlayerConfig().useInternalAds && isAdEligible()
            ) {
                KMMCommunication.sendMediaStatus(JourneyCodes.AD_WAIT);
            }
            return;
        }

        autoPlay = true;
        if(player != null) {
            if (player.isCurrentMediaItemLive()) {
                getHandler().post(() -> {
                    if (player != null) {
                        player.seekToDefaultPosition();
                        player.setPlayWhenReady(true);

                    }
                });

            } else {
                getHandler().post(() -> {
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                });
            }
        }

        if(getCurrent() != null){
            MediaConfig progressStream = getCurrent();
            Stream stream = ConfigLoader.get().getStream(progressStream.getId());
            seekSimulive(stream);
        }
    }

    @Override
    public void playPreview(MediaConfig mediaConfig, RenderingObjects renderingObjects, Long startPos, Long endPos, Pair<Integer, Long> position, IMediaStatus listener){
        isClippedVideo = true;
        clipStart = startPos;
        clipEnd = endPos;
        isPlayerStopping = false;
        this.mediaStatus = listener;
        this.renderingObjects = renderingObjects;
        this.position = position;
        this.mediaConfig = mediaConfig;
        playMedia(new MediaConfig[]{mediaConfig}, renderingObjects, position, listener);
    }

    @Override
    public void playPrevious() {
        if (player != null) {
            player.setPlayWhenReady(ConfigLoader.get().getPlayerConfig().isAutoPlay());
            getHandler().post(() -> {
                player.seekToPreviousMediaItem();
            });
        }
    }

    @Override
    public void playSimulive(MediaConfig mediaConfig) {
        if (mainHandler != null && renderingObjects != null && position != null && mediaStatus != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CorePlayer.this.playMedia(CorePlayer.this.mediaConfig, renderingObjects, position, attributes, mediaStatus);
                }
            });
        }

    }

    @Override
    public void previous() {
        // Does nothing on an empty timeline or during an ad; window is filled here for the current
        // index.
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.isEmpty() || player.isPlayingAd()) {
            return;
        }
        Timeline.Window window = this.window;
        int windowIndex = player.getCurrentMediaItemIndex();
        timeline.getWindow(windowIndex, window);
        int previousWindowIndex = player.getPreviousMediaItemIndex();
        // The previous item is used when the position is within the player's maximum
        // seek-to-previous position, or when the current one is dynamic and not seekable;
        // otherwise the current item restarts at 0.
        if (previousWindowIndex != C.INDEX_UNSET
                && (player.getCurrentPosition() <= player.getMaxSeekToPreviousPosition()
                || (player.isCurrentMediaItemDynamic() && !player.isCurrentMediaItemSeekable()))) {
            player.seekTo(previousWindowIndex, C.TIME_UNSET);
        } else {
            player.seekTo(0);
        }
    }

    /**
     * Reused scratch object that timeline.getWindow fills, so next and previous do not allocate.
     */
    private Timeline.Window window = new Timeline.Window();

    @Override
    public void recommendData(ArrayList list) {

        IMediaStatus.super.recommendData(list);
    }

    /**
     * streams.remove runs first, so an out-of-range index throws before the media source is
     * touched.
     */
    public void removeFromQueueAt(int index) {
        streams.remove(index);
        mediaSource.removeMediaSource(index);
    }

    @Override
    public void removeFromQueueByID(@NonNull String id) {
        // Removes only the first case-insensitive match; an unknown id changes nothing.
        int index = -1;
        for (MediaConfig config : streams) {
            index++;
            if (config.getId().equalsIgnoreCase(id)) {
                removeFromQueueAt(index);
                break;
            }
        }
    }

    @Override
    public void removeListener(IMediaStatus listener) {
        if (eventManager != null) {
            eventManager.removeListener(listener);
        }
    }

    /**
     * isReplay makes the next getState report -10 once; playPlayer then handles any pending ad or
     * starts content.
     */
    @Override
    public void restart() {
        if (player != null)
            getHandler().post(() -> {
                isReplay = true;
                player.seekTo(0);
                playPlayer();
            });
    }

    /**
     * Re-prepares the current queue without rebuilding sources; the shorts player also forces
     * autoplay on first.
     */
    @Override
    public void retry() {
        if (player != null) {
            if(ConfigLoader.get().getPlayerConfig().isShortsPlayer()) {
                autoPlay = true;
            }
            preparePlayer(false, false, null);
        }

    }

    /**
     * Steps back by the configured rewind, not below 0: at 3000 with a 10000 step it seeks to 0.
     * The player must exist.
     */
    @Override
    public void rewind() {
        int rewindMillis = ConfigLoader.get().getPlayerConfig().getRewind();
        if (player.isCurrentMediaItemSeekable() && rewindMillis > 0) {
            player.seekTo(Math.max(player.getCurrentPosition() - rewindMillis, 0));
        }
    }

    /**
     * For simulive streams, statuses -1 and 0 stop autoplay, raise events 48 or 51 and pause.
     * Status 1 fetches server time and seeks when the content lags: start 1000 and server time
     * 1600 give 600000 ms, and at 500000 the 100000 ms lag above the allowed difference triggers a
     * seek.
     */
    public void seekSimulive(Stream simuStream) {
        if(simuStream == null)
            simuStream = ConfigLoader.get().getStream(getCurrent().getId());
        final Stream finalStream = simuStream;
        if(simuStream != null && simuStream.isSimulive()){

            simuStream.updateLiveStatusForSimulive(new IGenericListener() {
                @Override
                public void onLoaded(Object dataEspecial, SAException error) {
                    if(dataEspecial != null && dataEspecial instanceof LiveStatusMDO){
                        LiveStatusMDO liveStatusMDO = (LiveStatusMDO) dataEspecial;
                        if(liveStatusMDO.getEvtstatus() == -1){
                            autoPlay = false;
                            invokeEventFromOutside(48);
                            pause();
                        }else if(liveStatusMDO.getEvtstatus() == 0){
                            autoPlay = false;
                            invokeEventFromOutside(51);
                            pause();
                        }else if(liveStatusMDO.getEvtstatus() == 1){
                            autoPlay = configResolver.autoPlay();
                            finalStream.getCurrentServerTime(new IGenericListener() {
                                @Override
                                public void onLoaded(Object o, SAException error) {
                                    long epochTime = 0;
                                    if (o != null) {
                                        try {
                                            // Unparsable server time stays 0, which makes the sync
                                            // position negative for any positive start time, so no
                                            // seek happens.
                                            epochTime = Long.parseLong(o.toString());
                                        } catch (NumberFormatException ignored) {
                                        }
                                    }

                                    long liveSyncPositionMs = (epochTime - finalStream
                                            .getSimuliveConfig().getStartTime()) * 1000;
                                    if (liveSyncPositionMs < 0) return;

                                    try{
                                        if(player != null && player.getCurrentPosition() >= 0){
                                            if (liveSyncPositionMs - player.getCurrentPosition()
                                                    > ConfigLoader.get().getConfig().getSimuLiveSyncTimeDiff()) {
                                                seekTo(liveSyncPositionMs);
                                            }
                                        }

                                    }catch (Exception e){

                                    }
                                }
                            });
                        }

                    }

                }
            });
        }

    }

    @Override
    public void seekTo(long position) {
        if (player != null)
            getHandler().post(() -> {
                // Posted, and it stays within the current window.
                player.seekTo(player.getCurrentWindowIndex(), position);
            });
    }

    @Override
    public void seekToEdge() {
        if (player != null)
            getHandler().post(() -> player.seekToDefaultPosition());
    }

    @Override
    public boolean setBitrate(String buckets) {
        // False with no change when the bucket, the helper or the player is missing; otherwise the
        // bucket is applied to the video renderer and saved in the player config.
        if (buckets == null) return false;
        if (bitrateHelper == null) return false;
        if (player == null) return false;

        bitrateHelper.setRendererIndex(getRendererIndex(C.TRACK_TYPE_VIDEO));
        bitrateHelper.setBucket(buckets);
        ConfigLoader.get().getPlayerConfig().setBitrateModes(buckets);
        return true;
    }

    private DAIVideoPlayerCallback daiVideoPlayerCallback;
    /**
     * When set, seekTo(int, long) calls this in place of seeking the player; it also receives
     * timed-metadata text.
     */
    private SampleVideoPlayerCallback playerCallback;
    public void setDAIVideoPlayerCallback(DAIVideoPlayerCallback daiVideoPlayerCallback) {
        this.daiVideoPlayerCallback = daiVideoPlayerCallback;
    }

    public interface SampleVideoPlayerCallback {
        void onUserTextReceived(String userText);

        void onSeek(int player, long pos);
    }


    /**
     * Forwards the list to the EventManager and raises event 61; without an EventManager nothing
     * happens.
     */
    @Override
    public void setRecommendData(ArrayList<RecommendVidData> data) {
        if (eventManager != null) {
            eventManager.sendRecommendData(data);
            eventManager.invokeEventFromOutside(61);
        }
    }

    private MediaCallbacks mediaCallbacks;

    public void setMediaCallbacks(MediaCallbacks callbacks) {
        this.mediaCallbacks = callbacks;

    }

    @Override
    public void setRenderingObject(RenderingObjects object) {
        this.renderingObjects = object;
        if (renderingObjects != null) {
            setSurface(renderingObjects.surfaceObject);
        }
    }

    public void setSampleVideoPlayerCallback(SampleVideoPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public boolean setSpeed(String speed) {
        if (speed == null) return false;
        if (player == null) return false;
        // The speed label is stored only after the player accepts it; any exception returns false
        // and keeps the old setting.
        try {
            PlaybackParameters playbackParameters = new PlaybackParameters(ExoPlayerFactory.getPlaybackSpeed(speed), 1f);
            player.setPlaybackParameters(playbackParameters);
            ConfigLoader.get().getPlayerConfig().setSpeedModes(speed);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    public void setStreamUrl(String url) {


        // The first call of a DAI request stores the URL on the stream and runs init again. With a
        // player it plays the URL directly, and later calls of that request only resume; with no
        // player yet, init prepares the stream once it has built the player. Only DASH and HLS
        // URLs, as detected by Util.inferContentType, are accepted; others throw inside the posted
        // task.
        getHandler().post(() -> {
            if (streamRequested) {
                player.setPlayWhenReady(true);
            } else {
                // The URL is stored on the current config's stream unit before init runs, so
                // init's sources are built from it.
                ConfigLoader.get().getStream(mediaConfig.getId()).getVideo(mediaConfig).setUrl(url);
                init(mediaConfigs, renderingObjects, position);
                if (player == null) return;

                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(CoreUtilsBase.getLastContextUsingReflection(), USER_AGENT);
                Uri uri = Uri.parse(url);

                MediaItem mediaItem = new MediaItem.Builder()
                        .setUri(uri)
                        .build();

                @C.ContentType int type;

                // The content type is inferred from the URI, mainly its extension; the result is
                // also kept in currentlyPlayingStreamType.
                type = Util.inferContentType(Uri.parse(url));
                currentlyPlayingStreamType = type;
                MediaSource mediaSource;

                switch (type) {
                    case C.TYPE_DASH:
                        mediaSource = new DashMediaSource.Factory(
                                new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                                .createMediaSource(mediaItem);
                        break;
                    case C.TYPE_HLS:
                        mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(mediaItem);
                        break;
                    default: {
                        throw new UnsupportedOperationException("Unknown stream type.");
                    }
                }
                // Replaces whatever source the player holds with this direct one and starts it at
                // once, with metadata forwarding attached.
                player.setMediaSource(mediaSource);
                player.prepare();
                registerID3Events();
                player.setPlayWhenReady(true);
                streamRequested = true;
            }
        });
    }

    /**
     * Set once a DAI stream URL has been loaded; initPlayMedia resets it for each new DAI request.
     */
    private boolean streamRequested = false;
    private int currentlyPlayingStreamType = C.TYPE_OTHER;

    /**
     * Creates a RenderingObjects when none exists. A TextureView, SurfaceView or Surface is
     * attached with scale-to-fit; any other non-null object only sets the scaling mode, and a null
     * one clears the surface.
     */
    public void setSurface(Object surfaceObject) {

        if (renderingObjects == null) {
            renderingObjects = new RenderingObjects(surfaceObject, null);
        }

        if (hasPlayer()) {
            if (renderingObjects.surfaceObject != null) {
                if (renderingObjects.surfaceObject instanceof TextureView) {
                    player.setVideoTextureView((TextureView) renderingObjects.surfaceObject);
                } else if (renderingObjects.surfaceObject instanceof SurfaceView) {
                    player.setVideoSurfaceView((SurfaceView) renderingObjects.surfaceObject);
                } else if (renderingObjects.surfaceObject instanceof Surface) {
                    player.setVideoSurface((Surface) renderingObjects.surfaceObject);
                }
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } else {
                player.clearVideoSurface();
            }
        }
    }

    @Override
    public void setVolume(int vol) {
        // Negative values are ignored. Otherwise the system volume is updated and the same number
        // goes to the player's volume.
        if (vol < 0)
            return;
        if (player != null) {
            CoreUtilsBase.updateVolume(audioManager, vol);
            player.setVolume(vol);
        }

    }

    @Override
    public void share() {
        if (ConfigLoader.showLogs) {
            Log.d("core-player", "Share clicked ");
        }
    }

    @Override
    public void showFullscreen() {
        if (ConfigLoader.showLogs) {
            Log.d("core-player", "Fullscreen clicked ");
        }
    }

    @Override
    public void stop() {
        // Set before any teardown so ad callbacks arriving during destruction return early.
        isPlayerStopping = true;
        if (imaAdHost != null) {
            imaAdHost.destroyAdIfRunning();
        }
        destroyPlayer();
    }

    /**
     * Clears the queue unless internal ads are used, detaches listeners and every surface type,
     * and stops the player without releasing it.
     */
    public void stopPlayer() {
        if (!ConfigLoader.get().getPlayerConfig().useInternalAds) {
            clearQueue();
        }
        if (player != null) {
            addRemoveListeners(false);
            player.clearVideoSurface();
            player.setVideoSurface(null);
            player.setVideoTextureView(null);
            player.setPlayWhenReady(false);
            player.stop();
        }

    }

    @Override
    public boolean switchToLive() {
        // false selects the primary unit in switchMedia, so "live" here means the stream's primary
        // URL.
        return switchMedia(false);
    }

    @Override
    public boolean switchToSecondary() {
        return switchMedia(true);
    }

    /**
     * Seeks within the current window to the chapter's start in ms; it needs a current item and
     * its stream.
     */
    @Override
    public void updateChapterPlayback(String chapterId) {
        Stream stream = ConfigLoader.get().getStream(getCurrent().getId());
        if(stream.hasChapters(chapterId)){
           Chapters chapters =  stream.getChapterById(chapterId);
           if(player != null){
               player.seekTo(chapters.getStInMIllis());
           }
        }
    }

    /**
     * Package-private hooks that receive every status and ad status this player observes.
     */
    interface MediaCallbacks {
        void onStatus(int status, Status status2);

        void onAdStatus(AdsStatus status);
    }

    public interface DAIVideoPlayerCallback {
        void onUserTextReceived(String userText);

        void onSeek(int player, long pos);
    }

    /**
     * Receives 200 when a player exists or 404 when the factory did not produce one.
     */
    public interface IPreparePlayer {
        void result(int code);
    }

    public interface PlayerInitialisedCallback {
        void onPlayerInitialised(Pair<ExoPlayer, BitrateHelper> pair);
    }

    /**
     * Maps isPrePostMidRoll 1 → type 2 (mid-roll), -1 → 3 (post-roll), 2 → 5 (deferred) and
     * anything else → 1 (pre-roll). Disabled pre-, mid- or post-rolls return before any state
     * changes, and type 5 has no enable flag.
     */
    private void playAd(MediaConfig progressStream, RenderingObjects renderingObjects, int isPrePostMidRoll, IMediaStatus listener, IGenericListener onFinished, int midPos) {

        int type;
        switch (isPrePostMidRoll) {
            case 1:
                type = 2;
                break;
            case -1:
                type = 3;
                break;
            case 2:
                type = 5;
                break;
            default:
                type = 1;
        }

        if (!ConfigLoader.get().getPlayerConfig().isPrerollEnabled && type == 1) {
            return;
        }

        if (!ConfigLoader.get().getPlayerConfig().isPostrollEnabled && type == 3) {
            return;
        }

        if (!ConfigLoader.get().getPlayerConfig().isMidrollEnabled && type == 2) {
            return;
        }


        if (isPlayerStopping)
            return;

        // The pending ad is recorded before the autoplay check, so with autoplay off playPlayer
        // can later start it through playAd().
        configForAd = progressStream;
        isAdWaiting = true;

        if (!autoPlay) return;

        //Start deferred functionality if enabled
        if (type == 1) {
            Config config = ConfigLoader.get().getConfig();

            if (config != null) {
                String section = ConfigLoader.get().getPageConfig().getSection();//get ads for deffered ads

                if (section.contains(".")) {//If current section has sub section
                    String[] sections = ConfigLoader.get().getPageConfig().getSection().split("\\.");//Obtain root section of the current section

                    //If current section has no ad setup, then obtain root section's default ad
                    if (!config.getAdsMap().containsKey(section)) {
                        if (sections.length > 0 && config.getAdsMap().containsKey(sections[0] + ".default")) {
                            section = sections[0] + ".default";
                        } else {
                            section = "default";
                        }
                    }
                }
                List<AdObject> ads = config.getAds(type, section);
                if (ads.isEmpty()) {
                    ads = config.getAds(type, "default");
                }
                if (ads != null && ads.size() > 0 && ads.get(0).deferredMode == 1) {
                    if (player != null && !player.isPlaying()) {
                        getHandler().post(() -> player.setPlayWhenReady(autoPlay));
                    }
                    isAdWaiting = false;
                    return;
                }
            }
        }

        // The status callback carries midPos and onFinished, so the result can clear a mid-roll
        // mark or hand control to the caller.
        if (imaAdHost != null && configForAd != null) {
            imaAdHost.tryToPlayAd(configForAd, renderingObjects, type, isPrePostMidRoll, listener, attachIAdStatus(configForAd, midPos, onFinished));
        }
    }

    /**
     * Builds the per-request ad callback. onResult clears the waiting flag and frees a mid-roll
     * cue on code 39; without onFinished it also reacts to the request ids "invalidID", "fallback"
     * and others. onEvent forwards ad states and toggles haveImaAd, which getState reports as 36.
     */
    public IAdStatus attachIAdStatus(MediaConfig progressStream, int midPos, IGenericListener onFinished) {
        return new IAdStatus() {
            @Override
            public void onResult(boolean status, int errorCode, Object requestedId, SAException ex) {
                if (isPlayerStopping)
                    return;

                isAdWaiting = false;

                if (midPos != -1 && errorCode == 39 && midRoll != null) {
                    midRoll[midPos] = false;
                }
                //If callback not provided, resume player upon loading done
                if (onFinished == null) {
                    configForAd = null;
                    // "invalidID" becomes a content error, "fallback" marks the DAI stream for
                    // fallback, and any other id except "banner" resumes content if it is not
                    // playing.
                    if (requestedId != null && ex != null && "invalidID".equalsIgnoreCase(requestedId.toString())) {
                        eventManager.invokeErrorFromOutside(getCurrentPlaying(), ex);
                    } else if (requestedId != null && ex != null && "fallback".equalsIgnoreCase(requestedId.toString())) {
                        stream.setDaiFallback(true);
                    } else if (player != null && !player.isPlaying() && !"banner".equals(requestedId)) {

                        player.setPlayWhenReady(autoPlay);
                    }

                } else {
                    if (onFinished != null) {
                        onFinished.onLoaded(null, null);
                    }
                }
            }

            @Override
            public void onEvent(AdsStatus status) {
                if (status == null) return;
                // The stream id is stamped on the status before forwarding so analytics tie the ad
                // event to its content.
                status.id = progressStream.getId();
                Log.e("core-player", "onEvent: " + status.currentState);
                if (eventManager != null) {
                    eventManager.invokeAdEventFromOutside(progressStream, status);
                }
                if (status.adType == 2 && status.currentState == 39 && midRoll != null) {
                    midRoll[midPos] = false;
                }

                // State 45 resumes content and state 35 pauses it; states 36 and 27 set and clear
                // the IMA ad flag.
                if (status.currentState == 45 && player != null && !player.isPlaying()) {

                    player.setPlayWhenReady(autoPlay);
                }

                if (status.currentState == 35) {
                    pause();
                } else if (status.currentState == 36) {
                    haveImaAd = true;
                } else if (status.currentState == 27) {
                    haveImaAd = false;
                }
            }
        };
    }

    /**
     * Null entries are skipped; each config goes through the duplicate check and source build of
     * addToQueue.
     */
    public void addToQueue(@NonNull MediaConfig[] mediaConfig) {
        for (MediaConfig config : mediaConfig) {
            if (config != null)
                addToQueue(config);
        }
    }

    /**
     * A registered callback gets the seek in place of the player, so the player does not move in
     * that case.
     */
    public void seekTo(int mediaItemIndex, long position) {
        if (player != null) {
            if (playerCallback != null) {
                playerCallback.onSeek(mediaItemIndex, position);
            } else {
                player.seekTo(mediaItemIndex, position);
            }
        }
    }

    /**
     * The duplicate check is an exact, case-sensitive id comparison, unlike findStream. The config
     * is inserted only if its source can be built, and an index past the end throws from
     * streams.add before mediaSource changes.
     */
    public void addAtIndex(@NonNull MediaConfig config, int idx) {
        // checking if stream id already available.
        for (MediaConfig mediaConfig : streams) {
            if (config.getId().equals(mediaConfig.getId()))
                return;
        }

        MediaSource mediaSourceLocal = getMediaSource(config);

        if (mediaSourceLocal != null) {
            streams.add(idx, config);
            mediaSource.addMediaSource(idx, mediaSourceLocal);
        }
    }

    /**
     * Appends the config and its source to the end of the queue, skipping exact-id duplicates and
     * configs whose source cannot be built.
     */
    @Override
    public void addToQueue(@NonNull MediaConfig config) {
        // checking if stream id already available.
        for (MediaConfig mediaConfig : streams) {
            if (config.getId().equals(mediaConfig.getId()))
                return;
        }

        MediaSource mediaSourceLocal = getMediaSource(config);

        if (mediaSourceLocal != null) {
            streams.add(config);
            mediaSource.addMediaSource(mediaSourceLocal);
        }
    }

    @Override
    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Maps the player's current window to a config through the child's media id. A window past the
     * queue falls back to the concatenation's own id; null without a player.
     */
    public MediaConfig getCurrentPlaying() {
        if (player != null) {
            Log.d(TAG, "getCurrentPlaying: size " + mediaSource.getSize());
            String id;
            if (mediaSource.getSize() > 0 && player.getCurrentWindowIndex() < mediaSource.getSize()) {
                id = mediaSource.getMediaSource(player.getCurrentWindowIndex()).getMediaItem().mediaId;
            } else {
                id = mediaSource.getMediaItem().mediaId;
            }
            return findStream(id);
        }
        return null;
    }

    @Override
    public void playMedia(MediaConfig[] progressStream, RenderingObjects renderingObjects, Pair<Integer, Long> position, IMediaStatus listener) {
        // Reloads the config first. Everything after runs on the main thread once it answers: a
        // new ImaAdHost, reset mid-roll flags and the config's API key, if it has one.
        ConfigLoader.get().init(ConfigLoader.get().getAPIkey(), ConfigLoader.get().getPolicyEnforceConfig().getGDPREnabled(),
                true,
                CoreUtilsBase.getPlayerVersion(), (data, err) -> mainHandler.post(() -> {

            ExoPlayerFactory.releaseAdLoader();
            imaAdHost = new ImaAdHost(CoreUtilsBase.getLastContextUsingReflection());
            imaAdHost.destroyAdIfRunning();
            baseMediaSource = null;
            midRoll = null;

            MediaConfig config = progressStream[position.first];
            CorePlayer.this.mediaConfig = config;
            if (config != null && !TextUtils.isEmpty(config.getApiKey())) {
                ConfigLoader.get().setApiKey(config.getApiKey());
                Communicate.setApiKey(config.getApiKey());
            }

            Stream stream = ConfigLoader.get().getStream(progressStream[position.first].getId());
            // With no stream or no hurl, a simulive stream waits for its live status: -1 and 0
            // raise events 48 or 51 and pause, and 1 starts playback and syncs. Other streams
            // start at once.
            if (stream == null || TextUtils.isEmpty(stream.getHurl())) {
                if (stream != null && stream.isSimulive()) {
                    addListener(listener);
                    stream.updateLiveStatusForSimulive(new IGenericListener() {
                        @Override
                        public void onLoaded(Object dataEspecial, SAException error) {
                            if(dataEspecial != null && dataEspecial instanceof LiveStatusMDO){
                                LiveStatusMDO liveStatusMDO = (LiveStatusMDO) dataEspecial;
                                if(liveStatusMDO.getEvtstatus() == -1){
                                    invokeEventFromOutside(48);
                                    pause();
                                }else if(liveStatusMDO.getEvtstatus() == 0){
                                    invokeEventFromOutside(51);
                                    pause();
                                }else if(liveStatusMDO.getEvtstatus() == 1){
                                    autoPlay = configResolver.autoPlay();
                                    initPlayMedia(progressStream, renderingObjects, position, listener);
                                    seekSimulive(stream);
                                    play();
                                }

                            }

                        }
                    });



                } else {
                    autoPlay = configResolver.autoPlay();
                    initPlayMedia(progressStream, renderingObjects, position, listener);
                }
            } else {
                // Streams with an hurl start immediately, and a status check afterwards raises
                // event 48 or 51 for evtstatus -1 or 0 without pausing.
                autoPlay = configResolver.autoPlay();
                initPlayMedia(progressStream, renderingObjects, position, listener);
                if (eventManager != null) {
                    eventManager.getStreamStatus(progressStream[position.first].getId(), new IGenericListener() {
                        @Override
                        public void onLoaded(Object data, SAException error) {
                            if (data != null && data instanceof LiveStatusMDO) {
                                LiveStatusMDO liveStatusMDO = (LiveStatusMDO) data;
                                if (liveStatusMDO.getEvtstatus() == -1) {
                                    invokeEventFromOutside(48);
                                }
                                if (liveStatusMDO.getEvtstatus() == 0) {
                                    invokeEventFromOutside(51);
                                }
                            }

                        }
                    });
                }
            }
        }));
    }

}
