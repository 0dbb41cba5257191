/*
 * Wraps an embedded YouTube player view behind the SLPlayer interface and runs in one of two
 * modes, chosen by the shared player config's out-of-page flag. In in-page mode this object
 * receives the library's player and fullscreen callbacks. After onReady hands over the
 * YouTubePlayer, initListeners sets up audio, and loadMedia cues the video by the config's TPID or
 * by a stream unit's URL. Each library state change becomes a numeric status sent through
 * EventManager, and a one-second timer runs while playing. In out-of-page mode the callbacks are
 * never registered; playMedia instead makes the poster and play icon open the video outside the
 * app. stop tears everything down through clearPlayer.
 */
package in.slike.player.v3.tp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.image.ImageManager;

import in.slike.player.v3.PlayerActionHelper;
import in.slike.player.v3.PlayerBaseHelper;
import in.slike.player.v3.R;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.VolumeChangeReceiver;
import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3.analytics.TrackingAttributes;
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
import in.slike.player.v3core.commoncore.JourneyCodes;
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

import org.jetbrains.annotations.NotNull;

/**
 * Implements the player interface and both library listener interfaces, so every player and
 * fullscreen callback lands on this one object and reads or changes its shared fields.
 */
public class YTPlayerView implements SLPlayer, FullscreenListener, YouTubePlayerListener {
    private final String TAG = YTPlayerView.class.getName();
    /**
     * Set by the library's fullscreen callbacks and flipped early by showFullscreen; stop reads it
     * to leave fullscreen before tearing down.
     */
    private boolean isFullscreen = false;

    private View view;
    private YouTubePlayerView ytPlayerView;
    private YouTubePlayer ytPlayer;
    /**
     * nCurrentTime and vidDuration hold milliseconds, converted from the library's float seconds.
     * videoLoadTime is the timestamp stamped in initYT, and timeToLaodVideo is the gap measured up
     * to the first onReady; once it is non-zero it is never measured again.
     */
    private long nCurrentTime = 0L, videoLoadTime = 0, timeToLaodVideo = 0, vidDuration = 0;
    /**
     * Makes the VIDEO_CUED handling run once per load; restart clears it so a later cue can run it
     * again.
     */
    private boolean isLoaded = false;
    /**
     * Assigned only by the in-page branch of playMedia; while it is null, invokeEventFromOutside
     * sends nothing.
     */
    private MediaConfig config = null;
    private AudioManager audioManager = null;
    private VolumeChangeReceiver volumeChangeReceiver;

    /**
     * boolean to restrict multiple requests
     */
    private boolean isMediaLoading = false;
    /**
     * defines player should start on open or not
     */

    private boolean autoplay = true;
    /**
     * Created lazily by initYT or playMedia with its own timer disabled, because this class sends
     * progress ticks from its own executor. clearPlayer sets it to null, after which every event
     * and listener call here does nothing.
     */
    private EventManager eventManager = null;

    /**
     * A single-thread scheduler that ticks every second while playing; mainHandler moves each tick
     * onto the main looper before the event is sent.
     */
    private ScheduledExecutorService executor = null;
    private Handler mainHandler;

    /**
     * Set only by stop, so the pause that stop issues does not clear autoplay in the PAUSED
     * branch.
     */
    private boolean onPause = false;
    /**
     * Set when onReady arrives while a player is already held; the next PLAYING state sends a
     * replay event first and then clears it.
     */
    private boolean sendReplay = false;
    /**
     * Set when a cued video is left waiting for the user, so that PLAYING also reports the end of
     * that wait.
     */
    private boolean clickRequired = false;
    /**
     * Last numeric status, returned by getState; it stays 0 until the first state is recorded.
     */
    private int lastPlayerStatus;
    private ImageView poster = null;
    private ImageView playIcon = null;
    private TextView ytmessgae = null;
    private TrackingAttributes attributes = null;
    private RelativeLayout outer_view = null;
    boolean destroyed = false;

    public YTPlayerView(Context context, FrameLayout mScreenContainer, Lifecycle lifecycle) {

        // The layout is inflated without a parent and then added to the caller's container, so the
        // container owns the whole player UI.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.slk_yt_fragment, null);
        ytPlayerView = view.findViewById(R.id.ytview);
        poster = view.findViewById(R.id.poster_yt);
        playIcon = view.findViewById(R.id.play_btn);
        ytmessgae = view.findViewById(R.id.ytmessgae);
        outer_view = view.findViewById(R.id.outer_view);
        mScreenContainer.addView(view);

        // In-page mode registers for library callbacks and starts load timing. Out-of-page mode
        // only reveals the poster, play icon and message.
        if (!ConfigLoader.get().getPlayerConfig().isYtOutOfPage()) {
            ytPlayerView.addYouTubePlayerListener(this);
            ytPlayerView.addFullscreenListener(this);
            // One-shot layout listener: after the first layout it stores the measured player size
            // in the shared config and removes itself, so later layouts do not overwrite the size.
            // The null check covers a release by clearPlayer before that first layout pass.
            ytPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getPlayerView() == null)
                        return;
                    getPlayerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ConfigLoader.get().getPlayerConfig().setPlayer_width(getPlayerView().getMeasuredWidth());
                    ConfigLoader.get().getPlayerConfig().setPlayer_height(getPlayerView().getMeasuredHeight());
                }
            });

            initYT();
        } else {
            poster.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            ytmessgae.setVisibility(View.VISIBLE);
            // The configured link text replaces the layout's message only when it is non-empty.
            if (!ConfigLoader.get().getPlayerConfig().getExternalLinkText().isEmpty()) {
                ytmessgae.setText(ConfigLoader.get().getPlayerConfig().getExternalLinkText());
            }
            // Nothing in out-of-page mode starts playback on its own, so autoplay is cleared.
            autoplay = false;
        }
    }

    private YouTubePlayerView getPlayerView() {
        return ytPlayerView;
    }

    /**
     * Stamps videoLoadTime here; onReady subtracts it from the time of the first ready callback to
     * get the load time.
     */
    private void initYT() {
        if (eventManager == null) {
            eventManager = new EventManager(this);
            eventManager.enableTimer(false);
        }
        videoLoadTime = System.currentTimeMillis();
    }

    @Override
    public boolean addListener(IMediaStatus listener) {
        // Returns false while no event manager exists, that is, before initYT or playMedia has
        // run, or after stop.
        if (eventManager != null) {
            return eventManager.addListener(listener, "");
        }
        return false;
    }

    @Override
    public void addToQueue(MediaConfig config) {
        PlayerActionHelper.loadPlayerConfig(this, config);
    }

    @Override
    public void addToQueue(int position, MediaConfig config) {
        PlayerActionHelper.applyPlayerConfig(this, position, config);
    }

    @Override
    public void close() {

    }

    /**
     * Unhooks and releases the library player and view, unregisters the volume receiver, clears
     * event listeners and drops the event manager. Afterwards the null checks elsewhere turn most
     * calls into no-ops, so the instance cannot play again.
     */
    private void clearPlayer() {
        if (ytPlayer != null) {
            ytPlayer.removeListener(this);
            ytPlayer = null;
        }

        if (ytPlayerView != null) {
            ytPlayerView.removeYouTubePlayerListener(this);
            ytPlayerView.removeFullscreenListener(this);
            ytPlayerView.release();
            ytPlayerView = null;
        }

        if (volumeChangeReceiver != null) {
            CoreUtilsBase.getLastContextUsingReflection().unregisterReceiver(volumeChangeReceiver);
            volumeChangeReceiver = null;
        }

        if (eventManager != null) {
            eventManager.clearListeners();
        }

        eventManager = null;
        ytPlayer = null;

    }

    @Override
    public void fastForward() {
        if (ytPlayer == null)
            return;

        // Positions are kept in milliseconds, while seekTo takes seconds plus the configured
        // forward step. Example: nCurrentTime 20000 with forward 10 seeks to 30.0. Nothing happens
        // once the position has reached the duration.
        if (nCurrentTime < vidDuration) {
            ytPlayer.seekTo(nCurrentTime / 1000.0F + ConfigLoader.get().getPlayerConfig().getForward());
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

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public MediaConfig getCurrent() {
        return this.config;
    }

    @Override
    public String getCurrentBitrate() {
        return PlayerBaseHelper.getDefaultQuality(this);
    }

    @Override
    public long getDuration() {
        return vidDuration;
    }

    @Override
    public Status getLastStatus() {
        if (eventManager == null)
            return null;
        return eventManager.getLastStatus();
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createPlaybackQualityAdapter(this, updateSettingsListener);
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createPlaybackSpeedAdapter(this, updateSettingsListener);
    }

    @Override
    public Object getPlayer() {
        return ytPlayer;
    }

    @Override
    public int getPlayerType() {
        // Returns 20 when the config carries a TPID; returns 7 otherwise, including when config is
        // null.
        return config != null && !TextUtils.isEmpty(config.getTPID()) ? 20 : 7;
    }

    @Override
    public long getPosition() {
        // Returns the last value pushed by onCurrentSecond rather than querying the player.
        return nCurrentTime;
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
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener updateSettingsListener) {
        return PlayerActionHelper.createTextTrackAdapter(this, updateSettingsListener);
    }

    @Override
    public int getVolume() {
        // audioManager is set only in initListeners, which first runs from onReady.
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
        // Reads the shared config flag, which mute updates only while a player exists.
        return ConfigLoader.get().getPlayerConfig().isMute();
    }

    @Override
    public void mute(boolean flag) {
        // Before onReady there is no player, and the call changes neither the config nor the
        // player and sends no event.
        if (ytPlayer != null) {
            ConfigLoader.get().getPlayerConfig().setMute(flag);
            if (flag)
                ytPlayer.mute();
            else
                ytPlayer.unMute();

            if (eventManager != null) {
                eventManager.sendMute(flag);
            }
        }
    }

    /**
     * Runs its body once, guarded by audioManager being null. It is called from onReady after
     * ytPlayer is assigned, so the mute and setVolume calls below reach the player. If the config
     * asks for mute, or (on API 23 and up) the music stream is already muted, the player is muted.
     * Otherwise the resolver's volume is applied to both the system stream and the player. Any
     * exception is printed and swallowed.
     */
    private void initListeners() {
        if (audioManager == null) {
            try {
                audioManager = (AudioManager) Objects.requireNonNull(CoreUtilsBase.getLastContextUsingReflection()).getSystemService(Context.AUDIO_SERVICE);
                // isStreamMute exists only from API 23, so older devices decide by the config flag
                // alone.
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
                    } else
                        mute(true);
                }

                // Listens for system volume-change broadcasts on the application context;
                // clearPlayer unregisters this receiver.
                volumeChangeReceiver = new VolumeChangeReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.media.VOLUME_CHANGED_ACTION");
                CoreUtilsBase.getLastContextUsingReflection().getApplicationContext().registerReceiver(volumeChangeReceiver, filter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void next() {
        PlayerBaseHelper.resetBase(this);
    }

    @Override
    public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {

    }

    @Override
    public void onCurrentSecond(@NotNull YouTubePlayer youTubePlayer, float v) {
        // Converts seconds to milliseconds, truncating. Example: 3.75 becomes 3750.
        nCurrentTime = (long) (v * 1000);
    }

    @Override
    public void onError(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerError playerError) {
        // Errors are ignored until onReady has supplied a player; otherwise a generic SAException
        // with code 406 is reported through the event manager.
        if (ytPlayer == null)
            return;

        String foo = String.format("YouTube id provided is not supported unless embedded in Slike CMS (%1$s)", playerError.toString());
        invokeErrorFromOutside(new SAException("There was an error in the YouTubePlayer", 406));
    }

    @Override
    public void onMediaCompleted(IGenericListener listener) {
        PlayerBaseHelper.notifyBaseLoaded(this, listener);
    }

    @Override
    public void onPlaybackQualityChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlaybackQuality playbackQuality) {

    }

    @Override
    public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlaybackRate playbackRate) {

    }

    @Override
    public void onReady(@NotNull YouTubePlayer ivPlayer) {

        // A null ytPlayer marks the first ready callback. A later one, with a player already held,
        // is treated as a replay when the next PLAYING arrives.
        boolean firstTimeReady = ytPlayer == null;
        ytPlayer = ivPlayer;
        initListeners();
        if (firstTimeReady) {
            // Load time is measured only once. Example: videoLoadTime 1000 and a ready callback at
            // 3500 give 2500 ms, after which videoLoadTime is reset to 0.
            if (timeToLaodVideo == 0) {
                timeToLaodVideo = (int) (System.currentTimeMillis() - videoLoadTime);
                videoLoadTime = 0;
                if (eventManager != null) {
                    eventManager.updateMediaLoadTime((int) timeToLaodVideo);
                }
            }
            // Status 1 goes out only if playMedia has already set config, because
            // invokeEventFromOutside drops events without it.
            invokeEventFromOutside(1);

            // attributes come from playMedia; if onReady runs first they are still null and
            // nothing is forwarded.
            if (attributes != null) {
                HashMap<String, String> data = new HashMap<>();
                data.put("chs", attributes.getPageSection());
                data.put("tpl", attributes.getPageTemplateSection());
                data.put("msid", attributes.getMsid());
                KMMCommunication.setHashmapData(data);
            }

        } else {
            sendReplay = true;
        }
        // Runs on every ready callback, so the current config is cued again after a repeat ready.
        loadMedia();
    }

    @Override
    public void onRecommendClick(RecommendVidData listener) {
        PlayerActionHelper.applyRecommendedVideo(this, listener);
    }

    @Override
    public void onStateChange(@NotNull YouTubePlayer ivPlayer, @NotNull PlayerConstants.PlayerState playerState) {
        Log.d("YT onStateChange ", "Video queued playerState :: " + playerState);
        // cueVideo loads without playing. On the first cue this branch sends 2 and 42, then either
        // plays or leaves the video waiting for the user, according to the autoplay value that
        // loadMedia set. It then records and sends status 4.
        if (playerState == PlayerConstants.PlayerState.VIDEO_CUED) {
            if (!isLoaded) {
                invokeEventFromOutside(2);
                invokeEventFromOutside(42);
                isLoaded = true;

                // If autoplay is true but no player is held, neither branch runs and the video
                // stays cued.
                if (ytPlayer != null && autoplay) {
                    ytPlayer.play();
                } else if (!autoplay) {
                    clickRequired = true;
                    KMMCommunication.sendMediaStatus(JourneyCodes.USER_WAIT);
                }
                lastPlayerStatus = 4;
                invokeEventFromOutside(4);
            }
        } else if (playerState == PlayerConstants.PlayerState.PLAYING) {
            // A pending replay is sent before status 6, so lastPlayerStatus is briefly 13 and then
            // 6. Setting autoplay lets later cues start playing, and startTimer does nothing if a
            // timer is already running.
            KMMCommunication.setAdt("1");
            if (clickRequired) {
                KMMCommunication.sendMediaStatus(JourneyCodes.USER_WAIT_END);
            }
            config.getAdEligible("");
            if (sendReplay) {
                invokeReplayEvent();
                lastPlayerStatus = 13;
                sendReplay = false;
            }
            invokeEventFromOutside(6);
            lastPlayerStatus = 6;
            autoplay = true;
            startTimer();
        } else if (playerState == PlayerConstants.PlayerState.BUFFERING) {

            // Progress ticks stop while buffering; the next PLAYING restarts them.
            stopTimer();

            invokeEventFromOutside(8);
            lastPlayerStatus = 8;
        } else if (playerState == PlayerConstants.PlayerState.PAUSED) {

            // A pause that does not come from stop clears autoplay; loadMedia sets it again from
            // ConfigResolver before the next cue.
            if (!onPause)
                autoplay = false;

            stopTimer();

            invokeEventFromOutside(7);
            lastPlayerStatus = 7;
        } else if (playerState == PlayerConstants.PlayerState.ENDED) {

            stopTimer();

            // lastPlayerStatus is set to 12 first, and then 14, 12 and 15 are sent in that order.
            lastPlayerStatus = 12;
            invokeEventFromOutside(14);
            invokeEventFromOutside(12);
            invokeEventFromOutside(15);
        }
    }

    @Override
    public void onVideoDuration(@NotNull YouTubePlayer youTubePlayer, float v) {
        // Same seconds-to-milliseconds truncation as onCurrentSecond; fastForward compares against
        // this value.
        vidDuration = (long) (v * 1000);
    }

    @Override
    public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String s) {

    }

    @Override
    public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float v) {
    }

    /**
     * Does nothing when there is no event manager, for example after stop.
     */
    private void invokeErrorFromOutside(SAException t) {
        if (eventManager != null) {
            eventManager.invokeErrorFromOutside(config, t);
        }
    }

    private void invokeEventFromOutside(int newStatus) {
        // Events need an event manager and a config with a non-empty id. Nothing is sent before
        // in-page playMedia, after stop, or at any time in out-of-page mode unless an error path
        // creates the manager.
        if (eventManager != null && config != null && !TextUtils.isEmpty(config.getId()) && getCurrent() != null) {
            eventManager.invokeEventFromOutside(newStatus);
        }
    }

    private void invokeReplayEvent() {
        if (eventManager != null)
            eventManager.sendReplayEvent();
    }

    @Override
    public void onEnterFullscreen(@NotNull View fullscreenView, @NotNull kotlin.jvm.functions.Function0<kotlin.Unit> exitFullscreen) {
        // Only the flag and status 18 are recorded; the library's exit callback is not kept, so
        // leaving fullscreen goes through toggleFullscreen.
        isFullscreen = true;
        invokeEventFromOutside(18);
    }

    @Override
    public void onExitFullscreen() {
        isFullscreen = false;
        invokeEventFromOutside(19);
    }

    @Override
    public void pause() {
        // The status is sent right away, even when no player exists and playPauseInt therefore
        // does nothing.
        playPauseInt(false);
        invokeEventFromOutside(7);
    }

    @Override
    public void play() {
        playPauseInt(true);
        invokeEventFromOutside(6);
    }

    @Override
    public void playMedia(MediaConfig[] configs, RenderingObjects playerPropertiesListener, Pair<Integer, Long> resume, IMediaStatus listener) {
        PlayerBaseHelper.loadBaseMedia(this, configs, playerPropertiesListener, resume, listener);
    }

    /**
     * Out-of-page mode only wires click handlers and never assigns config. In-page mode stores
     * config and the listener and cues the media once a player exists.
     */
    @Override
    public void playMedia(MediaConfig config, RenderingObjects playerPropertiesListener, Pair<Integer, Long> resume, TrackingAttributes attributes, IMediaStatus listener) {
        this.attributes = attributes;
        if (ConfigLoader.get().getPlayerConfig().isYtOutOfPage()) {
            String ytId;
            // With a TPID, a click first tries the YouTube app's URI scheme. If no activity
            // handles it, ActivityNotFoundException is caught and the web watch page is opened
            // instead.
            if (!TextUtils.isEmpty(config.getTPID())) {
                ytId = config.getTPID();
                final String tpYtid = ytId;
                View.OnClickListener openExternal = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click first records "yt" as "1" through KMMCommunication, then
                        // launches the intent.
                        HashMap<String, String> data = new HashMap<>();
                        data.put("yt", "1");
                        KMMCommunication.setHashmapData(data);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + tpYtid));
                        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + tpYtid));
                        try {
                            CoreUtilsBase.getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            CoreUtilsBase.getActivity().startActivity(web);
                        }
                    }
                };
                playIcon.setOnClickListener(openExternal);
                outer_view.setOnClickListener(openExternal);
            } else {
                try {
                    Stream stream = ConfigLoader.get().getStream(config.getId());
                    // A missing stream or stream unit returns without setting click handlers, so
                    // the poster area does nothing when tapped.
                    if (stream == null)
                        return;
                    if (stream.getImage() != null && !stream.getImage().isEmpty()) {
                        // An image value not starting with https gets "https:" prepended; only
                        // that branch sets FIT_CENTER scaling.
                        if (!stream.getImage().startsWith("https")) {

                            ImageManager.INSTANCE.with(CoreUtilsBase.getLastContextUsingReflection()).load("https:" + stream.getImage()).scaleType(ImageView.ScaleType.FIT_CENTER).into(poster);
                        } else {
                            ImageManager.INSTANCE.with(CoreUtilsBase.getLastContextUsingReflection()).load(stream.getImage()).into(poster);
                        }
                    }
                    StreamUnit streamUnit = stream.getVideo(config);
                    if (streamUnit == null)
                        return;
                    // The unit's URL is used as the YouTube id for both intents and becomes an
                    // empty string when the URL is empty.
                    ytId = !TextUtils.isEmpty(streamUnit.getURL()) ? streamUnit.getURL() : "";
                    HashMap<String, String> data = new HashMap<>();
                    data.put("yt", "1");
                    final String finalYtid = ytId;
                    playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            KMMCommunication.setHashmapData(data);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + finalYtid));
                            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + finalYtid));
                            try {
                                CoreUtilsBase.getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                CoreUtilsBase.getActivity().startActivity(web);
                            }
                        }
                    });
                    outer_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            KMMCommunication.setHashmapData(data);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + finalYtid));
                            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + finalYtid));
                            try {
                                CoreUtilsBase.getActivity().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                CoreUtilsBase.getActivity().startActivity(web);
                            }
                        }
                    });
                } catch (Exception e) {
                    // In out-of-page mode the listener is attached only here, so it hears this 406
                    // error but no events from a successful setup.
                    if (eventManager == null) {
                        eventManager = new EventManager(this);
                        eventManager.enableTimer(false);
                    }
                    eventManager.addListener(listener);
                    eventManager.invokeErrorFromOutside(config, new SAException("Error while playing YT video. Media not found", 406));
                    return;
                }
            }
        } else {
            // Config and listener are stored even before the player is ready. If no player exists
            // yet, onReady will call loadMedia later with this config.
            this.config = config;
            if (eventManager == null) {
                eventManager = new EventManager(this);
                eventManager.enableTimer(false);
            }

            eventManager.addListener(listener);

            if (ytPlayer == null)
                return;

            loadMedia();
        }

    }

    @Override
    public void playNext() {
        PlayerBaseHelper.startBase(this);
    }

    @Override
    public void playPreview(MediaConfig mediaConfig, RenderingObjects playerPropertiesListener, Long seekFrom, Long seekTo, Pair<Integer, Long> resume, IMediaStatus listener) {
        PlayerActionHelper.startPlayback(this, mediaConfig, playerPropertiesListener, seekFrom, seekTo, resume, listener);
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
        PlayerBaseHelper.releaseBase(this);
    }

    @Override
    public void removeFromQueueByID(String id) {
        PlayerActionHelper.selectSource(this, id);
    }

    @Override
    public void removeListener(IMediaStatus listener) {
        if (eventManager != null)
            eventManager.removeListener(listener);
    }

    @Override
    public void restart() {
        if (ytPlayer != null) {
            // Clearing isLoaded lets the next VIDEO_CUED send the load events again; the restart
            // itself seeks to 0 and plays directly.
            isLoaded = false;
            ytPlayer.seekTo(0.0F);
            ytPlayer.play();
        }
    }

    @Override
    public void retry() {
        // Ignored while an earlier loadMedia is within its 500 ms loading window.
        loadMedia();
    }

    @Override
    public void rewind() {
        if (ytPlayer == null)
            return;

        // Only runs past the start. Example: nCurrentTime 20000 with rewind 10 seeks to 10.0
        // seconds.
        if (nCurrentTime > 0) {
            ytPlayer.seekTo(nCurrentTime / 1000.0F - ConfigLoader.get().getPlayerConfig().getRewind());
        }
    }

    private void loadMedia() {
        // The no-argument Handler binds to the calling thread's looper, so loadMedia has to be
        // called on a looper thread.
        final Handler handler = new Handler();
        // isMediaLoading blocks repeat calls until the first poll, 500 ms later, clears it.
        if (isMediaLoading)
            return;

        // autoplay is refreshed from ConfigResolver before cueing, because the VIDEO_CUED branch
        // reads it to decide whether to play.
        autoplay = ConfigResolver.get().autoPlay();
        isMediaLoading = true;

        // polls the position every second and stops playback once the clip end is passed
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isMediaLoading = false;
                // With clipend at 30, polling repeats every second until the position passes 30
                // 000 ms. It then seeks to 0 and stops. With clipend at 0, polling continues only
                // while the position is 0 and ends silently once playback moves.
                if (getPosition() <= ConfigLoader.get().getPlayerConfig().getClipend() * 1000L) {
                    handler.postDelayed(this, 1000);
                } else if (ConfigLoader.get().getPlayerConfig().getClipend() > 0) {
                    handler.removeCallbacks(this);
                    seekTo(0);
                    stop();
                }
            }
        }, 500);

        if (config != null) {
            // A TPID takes precedence over the stream's URL. Both paths cue from the configured
            // clipstart, in seconds, and return quietly when no player is held, even though the
            // polling runnable was already posted.
            if (!TextUtils.isEmpty(config.getTPID())) {

                if (ytPlayer == null)
                    return;

                ytPlayer.cueVideo(config.getTPID(), ConfigLoader.get().getPlayerConfig().getClipstart());
            } else {
                try {
                    Stream stream = ConfigLoader.get().getStream(config.getId());
                    if (stream == null) return;

                    StreamUnit unit = stream.getVideo(config);
                    if (unit == null) return;

                    if (!TextUtils.isEmpty(unit.getURL())) {

                        if (ytPlayer == null)
                            return;

                        ytPlayer.cueVideo(unit.getURL(), ConfigLoader.get().getPlayerConfig().getClipstart());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    invokeErrorFromOutside(new SAException("Error while playing YT video. Media not found", 406));
                }


            }
        } else {
            // A null config is reported as a 406 error instead of being cued.
            invokeErrorFromOutside(new SAException("Config not found", 406));
        }
    }

    /**
     * newposition is in milliseconds and is turned into seconds for the player, as in
     * fastForward and rewind.
     */
    @Override
    public void seekTo(long newposition) {
        // Converts milliseconds to the player's seconds; status 11 is sent and stored only when a
        // player exists.
        if (ytPlayer == null)
            return;

        ytPlayer.seekTo(newposition / 1000.0F);
        invokeEventFromOutside(11);
        lastPlayerStatus = 11;
    }

    @Override
    public void seekToEdge() {

    }

    @Override
    public boolean setBitrate(String bitrate) {
        return PlayerBaseHelper.isBaseSourceSupported(this, bitrate);
    }

    @Override
    public void setRecommendData(ArrayList<RecommendVidData> recommendVidData) {
        PlayerActionHelper.updatePlaylist(this, recommendVidData);
    }

    @Override
    public void setRenderingObject(RenderingObjects listener) {
        PlayerActionHelper.bindRenderingObjects(this, listener);
    }

    @Override
    public boolean setSpeed(String speed) {
        return PlayerBaseHelper.isBaseSourceValid(this, speed);
    }

    @Override
    public void setVolume(int vol) {
        // The system volume is always updated, but the player's own volume only once onReady has
        // supplied it.
        CoreUtilsBase.updateVolume(audioManager, vol);
        if (ytPlayer != null)
            ytPlayer.setVolume(vol);
    }

    @Override
    public void share() {
        // Sharing only emits status 21; no share action runs here.
        invokeEventFromOutside(21);
    }

    @Override
    public void showFullscreen() {
        if (ytPlayerView == null)
            return;
        // The flag flips immediately, before the library confirms the change; the library's enter
        // and exit callbacks then set it again.
        boolean fullscreenButtonClicked = isFullscreen;
        isFullscreen = !fullscreenButtonClicked;
        if (ytPlayer != null)
            ytPlayer.toggleFullscreen();
    }

    @Override
    public void stop() {
        // Leaves fullscreen before the teardown so the view is not released while still in
        // fullscreen.
        if (ytPlayer != null && isFullscreen) {
            ytPlayer.toggleFullscreen();
        }
        // All events go out before clearPlayer, because clearPlayer drops the event manager and
        // later events would be silently discarded. onPause is set before the pause so the PAUSED
        // branch keeps autoplay.
        lastPlayerStatus = 16;
        invokeEventFromOutside(16);
        lastPlayerStatus = 17;
        invokeEventFromOutside(17);
        onPause = true;

        stopTimer();

        invokeEventFromOutside(7);
        playPauseInt(false);
        // Resets the shared clip range, so the next media starts from 0 and the loadMedia poll no
        // longer stops playback at the old end.
        ConfigLoader.get().getPlayerConfig().setClipstart(0);
        ConfigLoader.get().getPlayerConfig().setClipend(0);
        clearPlayer();
    }

    private void startTimer() {
        // Only one executor runs at a time; the first tick fires immediately and then one follows
        // every 1000 ms.
        if (executor == null) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }

            executor = Executors.newScheduledThreadPool(1);
            executor.scheduleAtFixedRate(() -> timerHandler(), 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Removes ticks already posted to the main looper, stops the executor, and clears it so the
     * next startTimer creates a new one.
     */
    private void stopTimer() {
        if (executor != null) {
            if (mainHandler != null)
                mainHandler.removeCallbacksAndMessages(null);

            executor.shutdownNow();
            executor = null;
        }
    }

    private void timerHandler() {
        // Runs on the executor thread and posts status 5 to the main looper.
        mainHandler.post(() -> invokeEventFromOutside(5));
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
    public void updateChapterPlayback(String id) {
        PlayerActionHelper.setPlayerTitle(this, id);
    }

    private void playPauseInt(boolean flag) {
        // Does nothing before onReady or after stop, since ytPlayer is null then.
        if (ytPlayer == null)
            return;
        if (flag)
            ytPlayer.play();
        else
            ytPlayer.pause();
    }

}
