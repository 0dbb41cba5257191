/*
 * Wraps one ExoPlayer SimpleExoPlayer and drives it from a Streams entry. It builds the player on
 * the main looper with its own track selection, buffering and bandwidth settings, and turns the
 * stream URL into a DASH, HLS or progressive media source, caching sources by load id. A load runs
 * through loadVideo, updateTimeCode, initializePlayer (posted to mainHandler), setUpPlayer,
 * onPlayerInitialized, updateListeners, setSurface and finally preparePlayer. The inner
 * SlikeComponentListener forwards player, video and caption events to an ISlikeComponentListener,
 * and re-prepares the source itself for source errors it treats as recoverable. Fields such as
 * streams, strID, timeCode, playerNeedsSource, isTimelineStatic and the stored track override
 * carry state between these steps.
 */
package in.slike.player.slikeplayer.exoplayer.player;

import android.content.Context;
import android.graphics.Point;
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

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.playermdo.Streams;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.exoplayer.bitrate.TrackSelectionHelperRev;
import in.slike.player.slikeplayer.exoplayer.crypto.EncryptedFileDataSourceFactory;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikeComponentListener;
import in.slike.player.slikeplayer.exoplayer.network.AutoAdvancingFakeClock;
import in.slike.player.slikeplayer.exoplayer.network.CustomHlsMediaSource;
import in.slike.player.slikeplayer.exoplayer.network.CustomHlsPlaylistParserFactory;
import in.slike.player.slikeplayer.exoplayer.network.CustomPolicy;
import in.slike.player.slikeplayer.exoplayer.network.HlsManifestExt;
import in.slike.player.slikeplayer.exoplayer.network.StreamBandwidthMeter;
import in.slike.player.slikeplayer.exoplayer.slikeokay.OkHttpDataSourceFactory;
import in.slike.player.slikeplayer.mfless.HLSManifestLess;
import in.slike.player.slikeplayer.mfless.ManifestlessSourceFactory;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one live player at a time. destroyCorePlayer releases it, and a later loadVideo
 * builds a new one that reuses the bandwidth meter, listener object and source cache kept in the
 * fields.
 */
public final class SlikeCoreExoPlayer {

    private final String TAG = SlikeCoreExoPlayer.class.getName();
    /**
     * Media sources keyed by strID, so reloading the same id can skip building a new source.
     * Entries are removed when an error is reported to the listener, and the whole map is cleared
     * when it grows past MEDIA_CHECHE_SIZE or on a SampleQueueMappingException.
     */
    private HashMap<String, MediaSource> dictMedia = new HashMap<>();
    /**
     * mainHandler is bound to the main looper in startStopThread and again in buildMediaSource.
     * eventHandler uses the looper of the thread that constructs this object. backHandler runs on
     * handlerThread.
     */
    private Handler mainHandler, eventHandler = new Handler(), backHandler;
    /**
     * One instance is registered as the player's event listener, video listener and text output.
     * It is created lazily in updateTimeCode or updateListeners.
     */
    private SlikeComponentListener componentListener = null;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Static, so every instance shares it. updateTimeCode installs it as the process-wide default
     * CookieHandler.
     */
    private static CookieManager defaultCookieManager;

    private DefaultTrackSelector trackSelector;
    /**
     * Built once in setUpPlayer and kept across player rebuilds, because it is only created while
     * null. Data source factories receive it when asked to use a bandwidth meter.
     */
    private StreamBandwidthMeter BANDWIDTH_METER;
    private TrackSelectionHelperRev trackSelectionHelper;

    /**
     * isTimelineStatic is refreshed on each timeline change. preparePlayer uses it to decide
     * whether a re-prepare keeps the position and state.
     */
    private boolean isVideoReplayed, isTimelineStatic, isLive;
    /**
     * Key into dictMedia, taken from the rid argument of loadVideo.
     */
    private String strID = "";
    /**
     * playerNeedsSource is true after a new player is built or a new load starts, and false once
     * preparePlayer has prepared a source. It picks between timeCode and the current position as
     * the seek target.
     */
    private boolean isClippedVideo = false, isPausedByuser = false, playerNeedsSource, isFullScreen = false;
    /**
     * Set by the clipped loadVideo overload and consumed by the next call of the other overload.
     * This lets the clip settings survive exactly one load.
     */
    private boolean clipLoadPending = false;
    /**
     * playerWindow is the window index used for every seek. MEDIA_CHECHE_SIZE bounds dictMedia. A
     * value of 0 stops new sources from being cached, and negative values are clamped to 0.
     */
    private int playerWindow = 0, rendererIndex = 0, MEDIA_CHECHE_SIZE = 2;
    /**
     * playerPosition is copied from the load's start time and compared with C.TIME_UNSET in
     * preparePlayer. clipStart and clipEnd are in milliseconds and are converted to microseconds
     * for ClippingMediaSource.
     */
    private long playerPosition, clipStart = 0, clipEnd = 0;
    /**
     * Reused scratch window, created in updateTimeCode and filled in onTimelineChanged to read the
     * last window's dynamic flag and duration.
     */
    private Timeline.Window window;

    private SimpleExoPlayer player = null;
    /**
     * Holds a TextureView, SurfaceView or Surface. setSurface stores any other type but attaches
     * nothing for it.
     */
    private Object surfaceView = null;
    private Streams streams = null;
    private ISlikeComponentListener eventListener = null;
    private HandlerThread handlerThread = null;
    /**
     * Last downstream format of a video or muxed track. getCurrentFormatID parses its id.
     */
    private Format currentFormat = null;

    private AudioManager audioManager = null;
    private OkHttpClient client = null;
    private Cache cache = null;

    /**
     * trackGroups, override and rendererIndex are stored by updateTrackSelection and applied again
     * after every prepare. A load with a different URL drops trackGroups and override.
     */
    private TrackGroupArray trackGroups = null;
    private DefaultTrackSelector.SelectionOverride override = null;

    /**
     * Passed to the HLS playlist parser factory on every HLS source build.
     */
    private boolean bAllowNonSeq = false;
    private float playbackSpeed = 1f;
    /**
     * criticalMode enables the jump toward the live edge in onTimelineChanged.
     * allowChunklessPreparation is read when an HLS source is built and is switched off by short
     * chunks, manifest probe failures and SampleQueueMappingException. isMediaURLChanged forces
     * preparePlayer to rebuild the source instead of using the cache.
     */
    private boolean criticalMode = false, allowChunklessPreparation = true, isMediaURLChanged = false;

    /**
     * Set by destroyCorePlayer and cleared by loadVideo. While set, onPlayerError reports every
     * error without retrying.
     */
    private boolean isKilled = false;
    /**
     * A value of -1 means no volume is pending. setPlayerVolume stores a volume here when no
     * player exists yet, and setUpPlayer applies it to the new player.
     */
    private float fVol = -1f;
    /**
     * Caption-scan cache for hasCaptionsAvailable. It is reset to -1 when the tracks change or a
     * player is built.
     */
    private int nTextType = -1;

    /**
     * Requested start offset in milliseconds for a freshly prepared source. onRenderedFirstFrame
     * zeroes it.
     */
    private long timeCode = 0;

    /**
     * Last HLS source built by buildMediaSource.
     */
    CustomHlsMediaSource hlsMediaSource;
    /**
     * Guards loadVideo against a second load while initialization is still posted. It is cleared
     * by onPlayerInitialized, stopPlayer and the same-URL reload path.
     */
    private boolean isPlayerPreparing = false;
    /**
     * intl and enableEvtStatHandling together pick the retry rule for stuck playlists and 404
     * responses in onPlayerError.
     */
    private boolean intl = false;

    private boolean enableEvtStatHandling = false;

    /**
     * Attached on mainHandler to every DASH and HLS source. It feeds the bitrate of loaded media
     * into CoreUtilsBase, which getCurrentBandwidth reads back.
     */
    private MediaSourceEventListener adaptiveMediaSourceEventListener = new MediaSourceEventListener() {
        @Override
        public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        }

        @Override
        public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // trackFormat is null for loads that belong to no track, such as playlist fetches.
            // Those loads leave the stored bitrate unchanged.
            if (mediaLoadData != null && mediaLoadData.trackFormat != null  && mediaLoadData.trackFormat != null) {
                CoreUtilsBase.setCurrentBitrate(mediaLoadData.trackFormat.bitrate);
            }
        }

        @Override
        public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        }

        @Override
        public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // Load errors are only logged here. Retrying is left to CustomPolicy and to
            // onPlayerError.
            if(ConfigLoader.showLogs )error.printStackTrace();
        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
            if (mediaLoadData != null && mediaLoadData.trackFormat != null  && mediaLoadData.trackFormat != null ) {
                // Only video or default-type formats replace currentFormat, so audio format
                // changes do not change getCurrentFormatID. The bitrate is still updated for every
                // track type.
                if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO || mediaLoadData.trackType == C.TRACK_TYPE_DEFAULT) currentFormat = mediaLoadData.trackFormat;
                CoreUtilsBase.setCurrentBitrate(mediaLoadData.trackFormat.bitrate);
            }
        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

    };

    static {
        defaultCookieManager = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER only keeps cookies whose domain matches the server that sent
        // them.
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Callback for the end of player setup. Every call in the shown code passes true.
     */
    private interface IInitializePlayer {
        void result(boolean b);
    }

    /**
     * Receives player, video and caption callbacks. It forwards them to eventListener when one is
     * set and adds its own error recovery and HLS chunk-duration probe.
     */
    public final class SlikeComponentListener extends Player.DefaultEventListener implements VideoListener, TextOutput {

        /**
         * chunckDur stays -1 until the first usable HLS manifest is measured, then the probe stops
         * for this listener instance. excCounter counts retries for stuck playlists and 404
         * responses.
         */
        int chunckDur = -1;
        int excCounter = 0;

        /**
         * Runs on each timeline change until chunckDur is set. Non-HLS manifests, empty playlists
         * and a first segment with no positive duration leave chunckDur at -1, so the probe runs
         * again next time.
         */
        private void updateChunkDur(Object manifest) {
            if (chunckDur == -1) {
                try {
                    if (manifest instanceof HlsManifestExt) {
                        HlsManifestExt hlsManifestExt = (HlsManifestExt) manifest;

                        if (hlsManifestExt.mediaPlaylist != null && hlsManifestExt.mediaPlaylist.segments != null && !hlsManifestExt.mediaPlaylist.segments.isEmpty()) {

                            if (hlsManifestExt.mediaPlaylist.segments.get(0).durationUs > 0) {
                                // Divides the first segment's whole seconds by the segment count,
                                // using integer division. With 6,000,000 µs and 4 segments this is
                                // 6 / 4 = 1, which disables chunkless preparation. With 3 segments
                                // it is 2, which keeps it on.
                                chunckDur = (int) (hlsManifestExt.mediaPlaylist.segments.get(0).durationUs / 1000000 / hlsManifestExt.mediaPlaylist.segments.size());

                                if (chunckDur <= 1) {
                                    allowChunklessPreparation = false;
                                    // The value 3 is stored globally for code outside this class.
                                    SlikeGlobalDataCache.getInstance().setChunckDurSegment(3);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the manifest also disables chunkless preparation
                    // for HLS sources built afterwards.
                    if(ConfigLoader.showLogs )e.printStackTrace();
                    allowChunklessPreparation = false;
                }
            }
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParams) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // After destroyCorePlayer, or with no player, nothing is retried. The cached source is
            // dropped and the error is passed on.
            if (isKilled || player == null) {
                if (strID != null) {
                    dictMedia.remove(strID);
                }
                if(eventListener != null)eventListener.onPlayerError(error);
                return;
            }

            // inCatch marks the error as final, so the cached source is dropped and the listener
            // is told. Branches that call preparePlayer leave it false.
            boolean inCatch = false;
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE: {
                    if(ConfigLoader.showLogs )Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().toString());

                    // This unbraced if governs the whole else-if chain below. A source error with
                    // no cause matches no branch, so inCatch stays false and the error is neither
                    // retried nor reported.
                    if(error.getCause()!= null)
                    if (error.getCause() instanceof BehindLiveWindowException) {
                        // Playback fell out of the live window. Re-preparing reuses the cached
                        // source, and with a dynamic timeline the prepare resets position and
                        // state, so playback resumes inside the window.
                        preparePlayer(null);
                        break;
                    } else if (error.getCause() instanceof HlsPlaylistTracker.PlaylistStuckException) {
                        // With event-stat handling on, a non-intl session retries and an intl
                        // session reports the error.
                        if (enableEvtStatHandling) {
                            if (!intl) {
                                preparePlayer(null);
                                inCatch = false;
                                break;
                            }
                            inCatch = true;
                        } else {
                            // Without event-stat handling, each stuck playlist triggers a retry
                            // until the counter reaches Integer.MAX_VALUE. At that point the
                            // counter is reset and the error is reported once.
                            if (excCounter < Integer.MAX_VALUE) {
                                excCounter++;
                                preparePlayer(null);
                            } else {
                                excCounter = 0;
                                inCatch = true;
                            }
                        }
                        break;
                    } else if (error.getCause() instanceof HlsPlaylistTracker.PlaylistResetException) {
                        preparePlayer(null);
                        inCatch = false;
                        break;
                    } else if (error.getCause() instanceof HttpDataSource.HttpDataSourceException && error.getMessage() != null && error.getMessage().contains("unexpected end")) {
                        preparePlayer(null);
                        inCatch = false;
                        break;
                    } else if (error.getCause() instanceof HttpDataSource.HttpDataSourceException && error.getMessage() != null && error.getMessage().contains("Response code: 404")) {
                        // The same retry rules as for a stuck playlist apply to a 404 response.
                        if (enableEvtStatHandling) {
                            if (!intl) {
                                preparePlayer(null);
                                inCatch = false;
                                break;
                            }
                            inCatch = true;
                        } else {
                            if (excCounter < Integer.MAX_VALUE) {
                                excCounter++;
                                preparePlayer(null);
                            } else {
                                excCounter = 0;
                                inCatch = true;
                            }
                        }
                        break;
                    } else if (error.getCause() instanceof IllegalStateException) {
                        // An IllegalStateException cause is retried by a plain re-prepare.
                        preparePlayer(null);
                        inCatch = false;
                        break;
                    } else if (error.getCause() instanceof SampleQueueMappingException) {
                        // Chunkless preparation is turned off and every cached source is dropped,
                        // so the re-prepare builds a new HLS source with the flag now false.
                        allowChunklessPreparation = false;
                        if (dictMedia != null) dictMedia.clear();

                        preparePlayer(null);
                        inCatch = false;
                        break;
                    } else {
                        // Any other source cause is treated as final.
                        inCatch = true;
                    }
                    break;
                }
                case ExoPlaybackException.TYPE_RENDERER: {
                    // Renderer and unexpected errors are never retried. Other error types leave
                    // inCatch false and are not reported.
                    if(ConfigLoader.showLogs )Log.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                    inCatch = true;
                    break;
                }
                case ExoPlaybackException.TYPE_UNEXPECTED: {
                    if(ConfigLoader.showLogs )Log.e(TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                    inCatch = true;
                    break;
                }
            }
            if (inCatch) {
                if (strID != null) {
                    // Dropping the cached source makes the next load of this id build a fresh one.
                    dictMedia.remove(strID);
                }
                if(eventListener != null)eventListener.onPlayerError(error);
            }
        }

        /**
         * Runs later on mainHandler and calls eventListener without checking it again. Only onCues
         * posts it, after checking for a listener.
         */
        private void dispatchCues(List<Cue> cues) {
            eventListener.onCues(cues);
        }

        @Override
        public void onRenderedFirstFrame() {
            // The requested start offset is used once. After the first frame, a re-prepare seeks
            // to the current position on a static window.
            if (timeCode > 0) timeCode = 0;

            if(eventListener != null)eventListener.onRenderedFirstFrame();
        }

        @Override
        public void onLoadingChanged(boolean b) {
            if(eventListener != null)eventListener.onLoadingChanged(b);
        }

        @Override
        public void onCues(List<Cue> cues) {
            // Cues are posted to the main handler rather than passed on inline. They are dropped
            // when there is no listener or no mainHandler yet.
            if (eventListener != null && mainHandler != null) {
                mainHandler.post(() -> dispatchCues(cues));
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            updateChunkDur(manifest);
            // An empty or missing timeline counts as not static. Only the last window's dynamic
            // flag decides the value.
            isTimelineStatic = timeline != null && timeline.getWindowCount() > 0 && !timeline.getWindow(timeline.getWindowCount() - 1, window).isDynamic;

            if(eventListener != null)eventListener.onTimelineChanged(timeline, manifest);
            // In critical mode, a short live window is cut back to the live edge when the player
            // is too far behind. For example, with a 60,000 ms window, position 30,000 and a max
            // seek time of 20,000, the gap of 30,000 exceeds 20,000, so the player seeks to the
            // default position.
            if(criticalMode && isPlaying() && window.getDurationMs() <= ( 60*1000) && (window.getDurationMs() - player.getCurrentPosition() )> SlikeGlobalDataCache.getInstance().getMaxSeekTime() ){
                seekToDefaultPosition();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if(eventListener != null)eventListener.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if(eventListener != null)eventListener.onPositionDiscontinuity();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // New tracks may add or remove captions, so the caption cache is reset.
            nTextType = -1;
            if(eventListener != null)eventListener.onTracksChanged(trackGroups, trackSelections);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if(eventListener != null)eventListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    /**
     * Runs on the main thread through initializePlayer and builds the player only once. The audio
     * manager is fetched even when a player already exists. With no context and no audio manager
     * it returns without calling the callback, so onPlayerInitialized does not run.
     */
    private void setUpPlayer(Context context, IInitializePlayer iInitializePlayer) {
        if (audioManager == null) {
            if (context == null) return;
            audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        }

        if (player == null) {
            // The same clock instance drives the bandwidth meter, adaptive track selection and
            // analytics collector.
            AutoAdvancingFakeClock clock = new AutoAdvancingFakeClock();
            if (BANDWIDTH_METER == null)
                BANDWIDTH_METER = new StreamBandwidthMeter.Builder(context).setInitialBitrateEstimate("IN").setClock(clock).build();

            boolean wifi = CoreUtilsBase.isOnWifi(context);
            boolean is2g = CoreUtilsBase.is2g(context);

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context).setAllowedVideoJoiningTimeMs(5000);

            @SuppressWarnings("all") AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(20_000, 10_000, 10_000, 0.5f, 0.5f, 2000, clock);

            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            trackSelectionHelper = new TrackSelectionHelperRev(trackSelector, videoTrackSelectionFactory);

            PriorityTaskManager priorityTaskManager = new PriorityTaskManager();
            // Registers a task at priority 0 with the manager the player is given below.
            priorityTaskManager.add(0);

            // Buffers 15 to 50 s, starts after 2.5 s and resumes after a rebuffer at 5 s. No back
            // buffer is kept. The 8000-byte target gives way to the time limits because time is
            // prioritized over size.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                    .setBackBuffer(0, false)
                    .setBufferDurationsMs(15000,50000,2500,5000)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .setTargetBufferBytes(8 * 1000)
                    .createDefaultLoadControl();

            DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.getParameters().buildUpon();
            // On 2G the lowest bitrate is forced. On other non-Wi-Fi networks video is capped at
            // 800,000 bit/s, or at the stored 4G limit for live streams when that is positive. On
            // Wi-Fi there is no cap.
            if (is2g) {
                parametersBuilder.setForceLowestBitrate(true);
            } else if (!wifi) {
                parametersBuilder.setExceedRendererCapabilitiesIfNecessary(false);
                // Reads the flag set by setLiveStatus, so that must happen before the player is
                // built to change the cap.
                if (isLiveStream()) {
                    parametersBuilder.setMaxVideoBitrate(SlikeGlobalDataCache.getInstance().getLowBitrate4G() > 0 ? SlikeGlobalDataCache.getInstance().getLowBitrate4G() : 800_000);
                } else {
                    parametersBuilder.setMaxVideoBitrate(800_000);
                }
            }

            // Undoes the false set above only on paths where it was not set, so this works as a
            // per-network choice.
            if (wifi || is2g) parametersBuilder.setExceedRendererCapabilitiesIfNecessary(true);
            // Limits video to the physical display size. The true allows either orientation when
            // matching.
            parametersBuilder.setViewportSizeToPhysicalDisplaySize(context, true);
            parametersBuilder.setAllowVideoMixedMimeTypeAdaptiveness(true);

            parametersBuilder.setExceedVideoConstraintsIfNecessary(true);
            // Adaptive switches are limited to formats that can change without interrupting
            // playback.
            parametersBuilder.setAllowVideoNonSeamlessAdaptiveness(false);
            parametersBuilder.setPreferredTextLanguage("en");

            trackSelector.setParameters(parametersBuilder.build());


            SimpleExoPlayer.Builder builder1 = new SimpleExoPlayer.Builder(context, renderersFactory);
            builder1.setBandwidthMeter(BANDWIDTH_METER);
            builder1.setTrackSelector(trackSelector);
            builder1.setLoadControl(loadControl);
            // Player callbacks arrive on the main thread, which is the same thread setUpPlayer and
            // the posted cue dispatch use.
            builder1.setLooper(Looper.getMainLooper());
            // With lazy preparation off, the source starts preparing as soon as prepare is called.
            builder1.setUseLazyPreparation(false);
            builder1.setAnalyticsCollector(new AnalyticsCollector(clock));

            player = builder1.build();

            player.setPriorityTaskManager(priorityTaskManager);
            // Foreground mode keeps renderer resources held while the player is idle or paused.
            player.setForegroundMode(true);
            nTextType = -1;

            @C.AudioContentType int audioContentType =
                    streams != null && streams.sourceType == VideoSourceType.VIDEO_SOURCE_MP3
                            ? C.CONTENT_TYPE_SPEECH
                            : C.CONTENT_TYPE_MOVIE;

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(audioContentType)
                    .build();

            // The true lets the player manage audio focus itself.
            player.setAudioAttributes(audioAttributes, true);

            // The listener hears about the new player before the component listener is attached.
            if (eventListener != null && player != null) eventListener.onPlayerCreated();
            try {
                // updateListeners later removes and re-adds this listener, so it ends up
                // registered only once.
                player.addListener(componentListener);
                if (fVol != -1) player.setVolume(fVol);
            } catch (Exception e) {
                if(ConfigLoader.showLogs )e.printStackTrace();
            }

            // A fresh player has no source, so onPlayerInitialized will prepare one.
            playerNeedsSource = true;
        }

        // Also reached when a player already existed, which makes the callback run for every
        // completed setup call.
        if (iInitializePlayer != null) iInitializePlayer.result(true);
    }

    /**
     * Uses the shared OkHttp client field, which createHttpClientCache fills, and the app name as
     * the user agent.
     */
    private OkHttpDataSourceFactory buildCustomDataSourceFactory(Context context, boolean useBandwidthMeter) {
        return new OkHttpDataSourceFactory(client, Util.getUserAgent(context.getApplicationContext(), CoreUtilsBase.getAppName(context.getApplicationContext())), useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * The only factory used for stream media. updateTimeCode builds it once and keeps it for the
     * life of this object.
     */
    private DataSource.Factory buildDataSourceFactory(Context context, boolean useBandwidthMeter) {
        return buildDefaultDataSourceFactory(context, useBandwidthMeter);
    }

    /**
     * DefaultDataSourceFactory serves file, content and asset URIs itself and sends other URIs
     * over HTTP.
     */
    private DataSource.Factory buildDefaultDataSourceFactory(Context context, boolean useBandwidthMeter) {
        return new DefaultDataSourceFactory(context, Util.getUserAgent(context, CoreUtilsBase.getAppName(context)), useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Builds a plain HTTP factory from the globally cached context instead of a passed one.
     */
    @SuppressWarnings("unused")
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(SlikeGlobalDataCache.getInstance().getContext(), CoreUtilsBase.getAppName(SlikeGlobalDataCache.getInstance().getContext())), useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Chooses the source type from the explicit extension, or else from the URL's last path
     * segment. Unsupported types throw. mainHandler is replaced with a new main-looper handler on
     * every call.
     */
    private MediaSource buildMediaSource(Context context, Streams stream, String ext) {
        mainHandler = new Handler(Looper.getMainLooper());
        boolean isEncrypted = false;
        int nType;
        String absPath = stream.getPlayableURL();
        String aesSecretKey = "";
        String aesIV = "";
        if (absPath.startsWith("content://") || absPath.startsWith("file://")) {
            // Local content may carry "&key=<key>[:<iv>]" after its path
            isEncrypted = true;
            if (absPath.indexOf("&key=") != -1) {
                String[] _Arr = absPath.split("&key=");
                if (_Arr.length == 2) {
                    aesSecretKey = _Arr[1];
                    absPath = _Arr[0];
                    if (aesSecretKey.contains(":")) {
                        _Arr = aesSecretKey.split(":");
                        if (_Arr.length == 2) {
                            aesSecretKey = _Arr[0];
                            aesIV = _Arr[1];
                        }
                    }
                }
            }
        }

        Uri mediaUri = Uri.parse(absPath);
        // An extension "m3u8" becomes ".m3u8", so inferContentType sees it as HLS whatever the URL
        // looks like.
        String fileExt = !TextUtils.isEmpty(ext) ? "." + ext : mediaUri.getLastPathSegment();
        nType = Util.inferContentType(fileExt);
        if (ConfigLoader.showLogs )Log.d(TAG, mediaUri.toString());
        switch (nType) {
            // SmoothStreaming-typed URIs are also built with the DASH factory.
            case C.TYPE_DASH:
            case C.TYPE_SS:
                DashMediaSource newDashMediaSource = new DashMediaSource.Factory(mediaDataSourceFactory)
                        .setLivePresentationDelayMs(30000,false)
                        .setLoadErrorHandlingPolicy(new CustomPolicy()).createMediaSource(mediaUri);
                newDashMediaSource.addEventListener(mainHandler, adaptiveMediaSourceEventListener);
                return newDashMediaSource;
            case C.TYPE_HLS:
                DataSource.Factory dataSourceFactory = null;
                CustomHlsPlaylistParserFactory customHlsPlaylistParserFactory=new CustomHlsPlaylistParserFactory();
                // The parser gets the non-sequential flag and the URI host as its base.
                customHlsPlaylistParserFactory.allowNonSeq(bAllowNonSeq);
                customHlsPlaylistParserFactory.setBaseURLs(mediaUri.getHost());
                // Only SHLS sources mark the playlist parser as encrypted.
                if (stream.sourceType == VideoSourceType.VIDEO_SOURCE_SHLS) {
                    customHlsPlaylistParserFactory.setIsEncrypted(true);
                } else {
                    customHlsPlaylistParserFactory.setIsEncrypted(false);
                }

                // A malformed HS JSON is ignored, and the ordinary data source factory is used
                // instead.
                if (stream.hasHS()) {
                    // Build a manifest-less source from the stream's HS data
                    try {
                        JSONObject jsonObject = new JSONObject(stream.getHs());
                        HLSManifestLess manifestLess = new HLSManifestLess(jsonObject, mediaUri);
                        dataSourceFactory = new ManifestlessSourceFactory(manifestLess, mediaDataSourceFactory);
                    } catch (JSONException ignore) {
                    }
                }
                // allowChunklessPreparation is read here, so a change affects only sources built
                // later, not ones already in dictMedia.
                hlsMediaSource = new CustomHlsMediaSource.Factory(dataSourceFactory != null ? dataSourceFactory : mediaDataSourceFactory)
                        .setAllowChunklessPreparation(allowChunklessPreparation)
                        .setLoadErrorHandlingPolicy(new CustomPolicy())
                        .setPlaylistParserFactory(customHlsPlaylistParserFactory)
                        .createMediaSource(mediaUri);
                hlsMediaSource.addEventListener(mainHandler, adaptiveMediaSourceEventListener);
                return hlsMediaSource;
            case C.TYPE_OTHER:
                MediaSource mainSource;
                if (isEncrypted) {
                    // A key means local files are decrypted on read. Without one, a plain default
                    // factory with a fixed user agent reads them.
                    if (!aesSecretKey.isEmpty()) {
                        DataSource.Factory encryptedDataSourceFactory =
                                new EncryptedFileDataSourceFactory(context, aesSecretKey, aesIV);
                        return new ProgressiveMediaSource.Factory(encryptedDataSourceFactory)
                                .setLoadErrorHandlingPolicy(new CustomPolicy())
                                .createMediaSource(mediaUri);
                    } else {
                        mainSource = new ProgressiveMediaSource.Factory(
                                new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayerInfo")))
                                .setLoadErrorHandlingPolicy(new CustomPolicy())
                                .createMediaSource(mediaUri);
                        return mainSource;
                    }
                } else {
                    // Remote progressive media goes through the shared factory, which may carry
                    // the bandwidth meter.
                    mainSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                            .setLoadErrorHandlingPolicy(new CustomPolicy())
                            .createMediaSource(Uri.parse(mediaUri.toString()));

                    return mainSource;
                }
            default: {
                // preparePlayer catches this and reports it to the listener as a player error.
                throw new IllegalStateException("Unsupported type: " + nType);
            }
        }
    }

    /**
     * Runs after setup on the main thread, or inline when the player already existed. It attaches
     * listeners and the stored surface, then prepares only when a source is still needed. The
     * preparing flag is cleared even when the result is false.
     */
    private void onPlayerInitialized(Context context, boolean result) {
        if (result) {
            updateListeners();
            if(playerNeedsSource) {
                setSurface(surfaceView);
                preparePlayer(context);
            }
        }

        isPlayerPreparing = false;
    }

    /**
     * Builds the OkHttp client once, with a 10 × 1024 × 1024 = 10,485,760-byte disk cache in the
     * app-private directory "slikeokcache".
     */
    private void createHttpClientCache(Context context) {
        if (client != null) return;

        File cacheDir = context.getDir("slikeokcache", Context.MODE_PRIVATE);
        cache = new Cache(cacheDir, 10 * 1024 * 1024);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        client = builder.build();
    }

    /**
     * With an existing player and a callback, the callback runs at once on the caller's thread.
     * Otherwise setup is posted to mainHandler, which must already exist. updateTimeCode creates
     * it before this runs in loadVideo.
     */
    private void initializePlayer(Context context, IInitializePlayer iInitializePlayer) {
        if (context == null) return;

        if (hasPlayer() && iInitializePlayer != null) {
            iInitializePlayer.result(true);

            return;
        }

        mainHandler.post(() -> setUpPlayer(context, iInitializePlayer));
    }

    private boolean isLiveStream() {
        return isLive;
    }

    /**
     * Starting creates the main handler and a background HandlerThread, each only if missing.
     * Stopping empties the background queue and ends the thread.
     */
    private void startStopThread(boolean isStart) {
        if (isStart) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());

            if (handlerThread == null) {
                handlerThread = new HandlerThread(SlikeCoreExoPlayer.class.getSimpleName());
                handlerThread.start();
                backHandler = new Handler(handlerThread.getLooper());
            }
        } else {
            // StopThread
            if (backHandler != null) {
                backHandler.removeCallbacksAndMessages(null);
                backHandler = null;
            }

            if (handlerThread != null) {
                // quitSafely, available from API 18, lets messages that are already due finish.
                // Older systems quit at once.
                if (Build.VERSION.SDK_INT >= 18) handlerThread.quitSafely();
                else {
                    try {
                        handlerThread.quit();
                    } catch (Exception ignore) {
                    }
                }

                handlerThread = null;
            }
        }
    }

    /**
     * Removes, then re-adds the component listener as event listener, video listener and text
     * output, so repeated loads never register it twice. Removal failures are ignored.
     */
    private void updateListeners() {
        if (hasPlayer()) {
            if (componentListener == null) {
                componentListener = new SlikeComponentListener();
            }

            try {
                player.removeListener(componentListener);
                player.removeTextOutput(componentListener);
                player.removeVideoListener(componentListener);
            } catch (Exception ignore){}

            // This detaches the video surface. The callers set it again right after this call.
            player.setVideoSurface(null);
            player.addVideoListener(componentListener);
            player.addListener(componentListener);
            player.addTextOutput(componentListener);
        }
    }

    /**
     * Sets up per-load state before the player is initialized. The surface is stored first, and is
     * attached now only if a player exists.
     */
    private void updateTimeCode(Context context, Object viewType, long timeCode, ISlikeComponentListener listener) {
        setSurface(viewType);
        playerPosition = timeCode;

        if (mediaDataSourceFactory == null)
            mediaDataSourceFactory = buildDataSourceFactory(context, true);

        // Makes sure mainHandler exists before initializePlayer posts to it.
        startStopThread(true);

        if (window == null) window = new Timeline.Window();

        // Installs the shared cookie manager process-wide, and only when another handler is in
        // place.
        if (CookieHandler.getDefault() != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }

        // Each load replaces the listener that receives all forwarded events.
        eventListener = listener;
        if (componentListener == null) {
            componentListener = new SlikeComponentListener();
        }
    }

    /**
     * Detaches the video output and forgets the stream without stopping the player. The next
     * preparePlayer does nothing until a new load supplies streams.
     */
    public void clearCurrentMedia(Context context) {
        setSurface(null);
        streams = null;
    }

    /**
     * isKilled is set first, so errors raised while stopping are reported directly instead of
     * retried. The source cache, bandwidth meter and listener object are kept for a later
     * loadVideo, which builds a new player.
     */
    public void destroyCorePlayer() {
        isKilled = true;
        stopPlayer();

        if (player != null) {
            player.clearVideoSurface();
            player.release();
        }

        player = null;
        audioManager = null;
        trackSelector = null;
        surfaceView = null;

        startStopThread(false);
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public long getBufferedPosition() {
        if (hasPlayer()) {
            return player.getBufferedPosition();
        }

        return 0;
    }

    /**
     * Returns the last bitrate recorded by the media source listener, not a bandwidth measurement.
     */
    public int getCurrentBandwidth() {
        return CoreUtilsBase.getCurrentBitrate();
    }

    /**
     * Returns the current video format id as a number. An id such as "abc" fails to parse and
     * gives 0, as does the absence of a format.
     */
    public int getCurrentFormatID() {
        if (currentFormat == null) return 0;

        try {
            return Integer.valueOf(currentFormat.id);
        } catch (NumberFormatException ignored) {
        }

        return 0;
    }

    /**
     * Returns a 0–100 percentage computed with integer division. With 7 of 15 steps it gives 700 /
     * 15 = 46. Without the field's audio manager the second step throws, the exception is
     * swallowed and 0 is returned.
     */
    public float getDeviceVolume() {
        float devVol = 0;
        try {
            if (audioManager != null) {
                devVol = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }
            AudioManager audioManager = (AudioManager) SlikeGlobalDataCache.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100) / (this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
            devVol = currentVolume;
        } catch (Exception ignored) {
        }
        return devVol;
    }

    public long getDuration() {
        if (hasPlayer()) return player.getDuration();

        return 0;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    /**
     * Requires a player. Without one this throws.
     */
    public Looper getPlayerLooper() {
        return player.getApplicationLooper();
    }

    public boolean getPlayerPreparationStatus() {
        return isPlayerPreparing;
    }

    /**
     * Returns (0, 0) when there is no player or no video format yet.
     */
    public Point getPlayerSize() {
        if (player == null) return new Point();

        Format videoFormat = player.getVideoFormat();
        if (videoFormat == null) return new Point();

        return new Point(videoFormat.width, videoFormat.height);
    }

    public float getPlayerVolume() {
        if(player != null){
            if(ConfigLoader.showLogs )Log.d(TAG,"getPlayerVolume: player.getVolume() " + player.getVolume());
        }
        return player != null ? player.getVolume() : 0.0f;
    }

    public long getPosition() {
        if (hasPlayer()) return player.getCurrentPosition();

        return 0;
    }

    public int getRendererType(int index) {
        if (player == null) return 0;

        return player.getRendererType(index);
    }

    public int getState() {
        if (player == null) return Player.STATE_IDLE;

        return player.getPlaybackState();
    }

    public Streams getStreams() {
        return streams;
    }

    public TrackSelectionHelperRev getTrackSelectionHelper() {
        return trackSelectionHelper;
    }

    public DefaultTrackSelector getTrackSelector(){
        return trackSelector;
    }

    /**
     * Besides reading, this syncs the player volume to the device ratio. With 5 of 15 steps the
     * player volume becomes 0.333 without touching the device volume.
     */
    public float getVolume() {
        try {
            if (player != null) {
                if (audioManager != null) {
                    float devVol = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                    if (devVol != player.getVolume())
                        setVolume(devVol, false);
                }

                return player.getVolume();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Looks for a text renderer among renderers that have tracks, stopping at the first one. When
     * none is found, nTextType keeps the type of the last renderer scanned.
     */
    public boolean hasCaptionsAvailable() {
        if (player != null && trackSelector != null) {
            MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();

            if (trackInfo == null) return false;

            // nTextType caches the result. Once a text renderer is found, this returns true
            // without scanning until the tracks change or a new player is built.
            if (nTextType == C.TRACK_TYPE_TEXT) return true;

            for (int i = 0; i < trackInfo.getRendererCount(); i++) {
                TrackGroupArray trackGroupArray = trackInfo.getTrackGroups(i);

                if (trackGroupArray != null && trackGroupArray.length != 0) {
                    nTextType = player.getRendererType(i);
                    if (nTextType == C.TRACK_TYPE_TEXT) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public boolean isBuffering() {
        return player != null && player.getPlaybackState() == Player.STATE_BUFFERING;
    }

    public boolean isEnded() {
        return player != null && player.getPlaybackState() == Player.STATE_ENDED;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isIdle() {
        return player != null && player.getPlaybackState() == Player.STATE_IDLE;
    }

    /**
     * Derived from the player: a dynamic window with unknown duration. The isLive field set by
     * setLiveStatus is separate and is read by isLiveStream.
     */
    public boolean isLive() {
        return hasPlayer() && player.isCurrentWindowDynamic() && getDuration() == C.TIME_UNSET;
    }

    /**
     * True in every state except idle.
     */
    public boolean isLoaded() {
        return player != null && (player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED  || player.getPlaybackState() == Player.STATE_BUFFERING);
    }

    public boolean isLoading() {
        return player != null && player.isLoading();
    }

    public boolean isPausedByuser() {
        return isPausedByuser;
    }

    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    public boolean isVideoReplayed() {
        return isVideoReplayed;
    }

    /**
     * Clip times are in milliseconds. The load always starts at 0, and clipLoadPending keeps
     * isClippedVideo from being reset by the overload called next.
     */
    public void loadVideo(Context context, Streams streams, String rid, Object object, long clipStartTime, long clipEndTime, boolean isClipped, ISlikeComponentListener listener) {
        isClippedVideo = isClipped;
        this.clipStart = clipStartTime;
        this.clipEnd = clipEndTime;
        clipLoadPending = true;
        loadVideo(context, streams, rid, object, 0, listener);
    }

    /**
     * Only acts while playing or buffering, so pausing an idle or ended player changes nothing.
     */
    public void pause() {
        if (isPlaying() || isBuffering()) {
            setPlayWhenReady(false);
        }
    }

    public void play() {
        if (!isPlaying()) {
            setPlayWhenReady(true);
        }
    }

    public void preparePlayer(@Nullable Context context) {
        try {
            if (this.streams == null || player == null) return;

            MediaSource mediaSource = this.strID == null ? null : dictMedia.get(this.strID);
            if (mediaSource == null || isMediaURLChanged) {
                isMediaURLChanged = false;
                mediaSource = buildMediaSource(context, streams, streams.getExt());
                // A negative size is treated as 0, which stops caching.
                if (MEDIA_CHECHE_SIZE < 0) MEDIA_CHECHE_SIZE = 0;

                // With the limit 2, the map fills to 3 entries. Adding the fourth clears the map
                // first, leaving it with 1 entry.
                if (dictMedia.size() > MEDIA_CHECHE_SIZE) {
                    dictMedia.clear();
                }

                if (MEDIA_CHECHE_SIZE > 0) {
                    dictMedia.put(this.strID, mediaSource);
                }
            }

            // Read before prepare, because a prepare that resets the position would lose the
            // current one.
            long seekPosition = playerNeedsSource ? timeCode : player.getCurrentPosition();
            if (isClippedVideo) {
                // Milliseconds become microseconds, so a 5,000 ms start becomes 5,000,000 µs. The
                // clipped source is prepared with the default reset flags.
                ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource, clipStart * 1000, clipEnd * 1000);
                player.prepare(clippingMediaSource);
            } else {
                // A static timeline keeps position and state across the re-prepare. A dynamic or
                // unknown one resets both.
                player.prepare(mediaSource, !isTimelineStatic, !isTimelineStatic);
            }
            playerNeedsSource = false;

            // Reapplies the user's stored track override after every prepare.
            if (override != null) {
                DefaultTrackSelector.Parameters defaultParams = trackSelector.getParameters();
                DefaultTrackSelector.ParametersBuilder builder = defaultParams.buildUpon();
                builder.setSelectionOverride(rendererIndex, trackGroups, override);
                trackSelector.setParameters(builder.build());
            }

            // Live streams skip the seek and start where the prepared source places them.
            if (!isLiveStream()) {
                // playerPosition selects the default-position path. The seek below uses timeCode
                // for a new source and the current position for a re-prepare.
                if (playerPosition == C.TIME_UNSET) {
                    player.seekToDefaultPosition(playerWindow);
                } else if (!player.isCurrentWindowDynamic()) {
                    player.seekTo(playerWindow, seekPosition);
                }
            }
        } catch (Exception e) {
            if(ConfigLoader.showLogs )e.printStackTrace();
            // Checked exceptions are wrapped in a RuntimeException so they can be reported as an
            // unexpected player error.
            if (eventListener != null) eventListener.onPlayerError(ExoPlaybackException.createForUnexpected(e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e)));
        }
    }

    /**
     * Unlike seekTo, this seeks without checking that media is loaded.
     */
    public void restart(long time, boolean state) {
        if (hasPlayer()) {
            player.seekTo(time);
            player.setPlayWhenReady(state);
        }
    }

    /**
     * Ignored while the player is idle, when isLoaded is false.
     */
    public void seekTo(long millis) {
        if (hasPlayer() && isLoaded() && player != null)
            player.seekTo(millis);
    }

    /**
     * Jumps to the default position of the window in playerWindow, which is the live edge for a
     * live window.
     */
    public void seekToDefaultPosition() {
        if( hasPlayer() && isLoaded()){
            player.seekToDefaultPosition(playerWindow);
        }
    }

    public void setCriticalMode(boolean enable) {
        if (criticalMode != enable) {
            criticalMode = enable;
        }
    }

    /**
     * The value is a raw volume step and is truncated, so 7.9 becomes step 7. Flags 0 change it
     * without showing system UI.
     */
    public void setDeviceVolume(float devVol) {
        if (devVol < 0) return;

        if (audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) devVol, 0);
    }

    public void setEnableEvtStatHandling(boolean enableEvtStatHandlign) {
        enableEvtStatHandling = enableEvtStatHandlign;
    }

    public void setFullScreen(boolean fullscreen) {
        isFullScreen = fullscreen;
    }

    public void setIntl(boolean intl) {
        this.intl = intl;
    }

    public void setLiveStatus(boolean isLive){
        this.isLive=isLive;
    }

    public void setPausedByuser(boolean val) {
        isPausedByuser = val;
    }

    public void setPlayWhenReady(boolean newState) {
        if (hasPlayer() && player != null) player.setPlayWhenReady(newState);
    }

    /**
     * Pitch stays at 1. The speed is stored even without a player, where the call throws and is
     * logged.
     */
    public void setPlaybackSpeed(float speed) {
        try {
            playbackSpeed = speed;
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1f);
            player.setPlaybackParameters(playbackParameters);
        } catch (Exception e) {
            if(ConfigLoader.showLogs )e.printStackTrace();
        }
    }

    /**
     * Without a player, the volume waits in fVol until setUpPlayer applies it.
     */
    public void setPlayerVolume(float volume) {
        if (volume < 0) return;

        if (player != null) player.setVolume(volume);
        else fVol = volume;
    }

    /**
     * Stores the view even without a player, so onPlayerInitialized can attach it later. A null
     * view clears the player's output.
     */
    public void setSurface(Object view) {
        surfaceView = view;

        if (hasPlayer()) {
            if (surfaceView != null) {
                if (surfaceView instanceof TextureView) {
                    player.setVideoTextureView((TextureView) surfaceView);
                } else if (surfaceView instanceof SurfaceView) {
                    player.setVideoSurfaceView((SurfaceView) surfaceView);
                } else if (surfaceView instanceof Surface) {
                    player.setVideoSurface((Surface) surfaceView);
                }

                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } else {
                player.clearVideoSurface();
            }
        }
    }

    public void setVideoReplayed(boolean state) {
        isVideoReplayed = state;
    }

    /**
     * Volume is a 0–1 fraction. With setDeviceVolume it also sets the device step: 0.5 × 15 = 7.5,
     * truncated to 7. Nothing happens without a player.
     */
    public void setVolume(float volume, boolean setDeviceVolume) {
        if (volume < 0) return;

        if (player != null) {
            if (audioManager != null && setDeviceVolume)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);

            if (player != null) player.setVolume(volume);
        }
    }

    /**
     * Clearing streams makes preparePlayer a no-op until the next load. The player is stopped but
     * kept, so a later load can prepare it again.
     */
    public void stopPlayer() {
        streams = null;
        isPlayerPreparing = false;
        isPlayerPreparing = false;

        if (player != null) {
            player.removeTextOutput(componentListener);
            player.removeListener(componentListener);

            player.clearVideoSurface();
            player.setVideoSurface(null);
            player.setVideoTextureView(null);

            player.setPlayWhenReady(false);
            player.stop();
        }
    }

    /**
     * Requires loaded streams. It switches to the secondary URL and forces a new source, which
     * replaces the cached one under the same id. It only acts when on the primary URL.
     */
    public void switchToDVR() {
        if (streams.isPrimary()) {
            streams.switchToSecondary(true);
            isMediaURLChanged = true;
            preparePlayer(null);
        }
    }

    /**
     * The reverse of switchToDVR. It only acts when not already on the primary URL.
     */
    public void switchToLive() {
        if (!streams.isPrimary()) {
            streams.switchToSecondary(false);
            isMediaURLChanged = true;
            preparePlayer(null);
        }
    }

    /**
     * Stores the choice so preparePlayer can reapply it. It returns the first track index of the
     * override, or -1 when overrides are cleared or no selector exists. Clearing removes overrides
     * for every renderer.
     */
    public int updateTrackSelection(int rendererIndex, TrackGroupArray trackGroups, DefaultTrackSelector.SelectionOverride override) {
        if (trackSelector == null) return -1;

        this.rendererIndex = rendererIndex;
        this.trackGroups = trackGroups;
        this.override = override;
        if (override != null) {
            DefaultTrackSelector.Parameters defaultParams = trackSelector.getParameters();
            DefaultTrackSelector.ParametersBuilder builder = defaultParams.buildUpon();
            builder.setSelectionOverride(this.rendererIndex, this.trackGroups, this.override);
            trackSelector.setParameters(builder.build());
            return this.override.tracks[0];
        } else {
            DefaultTrackSelector.Parameters defaultParams = trackSelector.getParameters();
            DefaultTrackSelector.ParametersBuilder builder = defaultParams.buildUpon();
            builder.clearSelectionOverrides();
            trackSelector.setParameters(builder.build());
        }
        return -1;
    }

    /**
     * Main entry point for playback. It records the start offset, guards against concurrent loads,
     * and picks one of three cases: a first load, a new URL, or a same-URL reload on the existing
     * player.
     */
    public void loadVideo(Context context, Streams streams, String rid, Object object, long timeMS, @Nullable ISlikeComponentListener listener) {
        timeCode = timeMS;
        isKilled = false;
        // Reads and consumes the flag set by the clipped overload.
        boolean clipLoad = clipLoadPending;
        clipLoadPending = false;

        // A null view only detaches output. isPlayerPreparing is left unchanged, but timeCode and
        // isKilled have already been updated.
        if (object == null) {
            setSurface(null);

            return;
        }

        if(ConfigLoader.showLogs )Log.d(TAG, "isPlayerPreparing: "+ isPlayerPreparing+":"+ streams.getPlayableURL());
        // A load that is still initializing wins, and this call is dropped.
        if (isPlayerPreparing) return;

        isPlayerPreparing = true;
        if (!clipLoad) isClippedVideo = false;

        updateTimeCode(context, object, timeMS, listener);
        playerNeedsSource = true;
        // No previous URL, or no new one, adopts the new streams as is.
        if(this.streams == null || this.streams.getPlayableURL() == null || streams ==null || streams.getPlayableURL() == null ){
            this.streams = streams;
            playerNeedsSource = true;
        }else if(!this.streams.getPlayableURL().equalsIgnoreCase(streams.getPlayableURL())){
            // A different URL drops the stored track override so it is not applied to the new
            // stream.
            trackGroups = null;
            override = null;
            this.streams = streams;
        }else {
            if (hasPlayer()) {
                // A same-URL reload on an existing player clears overrides, reattaches,
                // re-prepares with the cached source and seeks to the requested time. It returns
                // without changing strID.
                DefaultTrackSelector.Parameters defaultParams = trackSelector.getParameters();
                DefaultTrackSelector.ParametersBuilder builder = defaultParams.buildUpon();
                builder.clearSelectionOverrides();
                trackSelector.setParameters(builder.build());

                updateListeners();
                setSurface(surfaceView);
                preparePlayer(context);
                player.seekTo(timeMS);
                if (hasPlayer()) {
                    isPlayerPreparing = false;
                    return;
                }
            }
        }
        // Reached on first loads, URL changes and same-URL loads without a player.
        this.strID = rid;
        // With an existing player the callback runs inline, so preparation happens before this
        // returns. Otherwise it happens later on the main thread.
        initializePlayer(context, result -> onPlayerInitialized(context, result));
    }
}
