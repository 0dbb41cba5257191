/*
 * Plays a single clip URL in a looping MediaPlayer on a SurfaceView that it inflates into the
 * given parent, and times playback itself with a one-second Timer up to a configured duration,
 * then reports completion. The constructor runs init, which creates the event manager and the
 * player. playMedia stores the config and calls loadMedia, which resolves the URL and prepares the
 * player in setArtwork. onPrepared then sizes the view and may start playback. State changes go to
 * listeners as integer event codes through EventManager and are mirrored in lastPlayerStatus. Many
 * SLPlayer methods only forward to PlayerActionHelper or PlayerBaseHelper, or are empty.
 */
package in.slike.player.v3.tp;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import in.slike.player.v3.ResourceIds;
import in.slike.player.v3.SLPlayer;
import in.slike.player.v3.analytics.EventManager;
import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.PlayerActionHelper;
import in.slike.player.v3.PlayerBaseHelper;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IGenericListener;
import in.slike.player.v3core.IMediaStatus;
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
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class GifyPlayerFragment implements SLPlayer, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, View.OnClickListener {


    private final String TAG = GifyPlayerFragment.class.getName();
    private SurfaceView surfaceView = null;
    /**
     * Controls whether playback starts or continues: playInt sets it true, pauseInt and stop set
     * it false, init reloads it from ConfigResolver, and the first onPrepared starts playback only
     * when it is true.
     */
    private boolean autoplay = true;
    private EventManager eventManager = null;
    /**
     * Debounce flag for loadMedia: it is set on entry and cleared by a handler message 500 ms
     * later, or by stop, so repeated loads inside that window are ignored.
     */
    private boolean isMediaLoading = false;

    /**
     * Set when the player reports prepared; the timer advances position only while it is true.
     */
    private boolean isMediaLoaded = false;
    private MediaConfig config = null;
    private Handler handler;
    /**
     * Fires every second off the main thread while playing; startTimer and stopTimer own its
     * lifetime and null it once it is cancelled.
     */
    private Timer timer = null;

    /**
     * Position in milliseconds as counted by timer ticks, not read from MediaPlayer; seekTo keeps
     * it within 0..duration.
     */
    private long position = 0;
    /**
     * Fixed play length in milliseconds, taken in init from the player config's GIF meme duration;
     * reaching it ends playback even though the clip itself loops.
     */
    private long duration = 0;
    /**
     * Set by startTimer and cleared by stopTimer, so it tracks whether the tick timer runs rather
     * than what the player is doing.
     */
    private boolean playing = false;
    private long videoLoadTime = 0;
    /**
     * Measured only once: the first onPrepared stores the delay since videoLoadTime, and later
     * prepares keep that value.
     */
    private long timeToLaodVideo = 0;

    /**
     * Counts calls to restart.
     */
    private int videoPlayedCounter = 0;
    /**
     * Guards scaleVideoDimen so the surface is sized from the first prepared video only.
     */
    private boolean isDimenSet = false;
    private boolean isFullscreen = false;
    private boolean isInitialized = false;
    /**
     * Set by stop so the next init starts playback even when autoplay is off; init clears it
     * again.
     */
    private boolean isBackground = false;
    private View view;
    private ImageView imageView;
    private FrameLayout play_layout;

    private MediaPlayer mediaPlayer;
    /**
     * Mirrors the event code of the latest state change and is returned by getState.
     */
    private int lastPlayerStatus;

    /**
     * The layout is inflated without a root and then added to parent, and the play/pause overlay
     * stays disabled until a timer tick enables it. init runs last, after the surface callback is
     * registered.
     */
    public GifyPlayerFragment(Context context, FrameLayout parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(ResourceIds.layout.slk_gif_fragment, null);
        surfaceView = view.findViewById(ResourceIds.id.surfaceView);
        play_layout = view.findViewById(ResourceIds.id.play_layout);
        play_layout.setEnabled(false);
        play_layout.setOnClickListener(this);
        surfaceView.getHolder().addCallback(this);

        imageView = view.findViewById(ResourceIds.id.gif_button);

        parent.addView(view);
        init();
    }

    private void clearPlayer() {

        pauseInt();
    }

    /**
     * Runs on the Timer thread, so it only makes a cheap isPlaying check there, returning on the
     * IllegalStateException a player in a bad state throws. The real work is posted to the main
     * thread, where the check is repeated because the player may have been paused or released in
     * between.
     */
    private void timerHandler() {

        MediaPlayer player = mediaPlayer;
        try {
            if (player == null || !player.isPlaying())
                return;
        } catch (IllegalStateException e) {
            return;
        }
        getHandler().post(() -> {

                    if (mediaPlayer == null || !mediaPlayer.isPlaying())
                        return;
                    // A tick that finds position 0 enables the play/pause overlay, so the overlay
                    // becomes clickable once playback is actually running.
                    if (position == 0) {
                        play_layout.setEnabled(true);
                    }
                    // Time advances by one second per tick. With duration 5000 and a start at 0,
                    // ticks bring position to 1000, 2000, 3000, 4000 and 5000, and the fifth tick
                    // ends playback.
                    if (isMediaLoaded) position += 1000;

                    invokeEventFromOutside(5);
                    lastPlayerStatus = 5;

                    // Because the clip loops, playback ends only by this count: the player is
                    // paused, the timer stopped, event 14 sent, and the completion listener
                    // reports 12 when it runs.
                    if (position >= duration) {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        stopTimer();
                        invokeEventFromOutside(14);
                        onMediaCompleted(((obj, excep) -> {
                            invokeEventFromOutside(12);
                            lastPlayerStatus = 12;
                        }));
                        lastPlayerStatus = 14;
                    }

                }
        );
    }

    /**
     * Lazily creates a main-looper handler; timer ticks and the loading reset are posted through
     * it, and stop drops all of its pending messages.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Removing before adding keeps this callback registered only once, since the constructor
     * already added it. A surface that already exists will not call surfaceCreated for a new
     * registration, so the display is set here when the surface is valid.
     */
    private void attachSurface() {
        SurfaceHolder holder = surfaceView.getHolder();
        holder.removeCallback(this);
        holder.addCallback(this);
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }


    private void invokeErrorFromOutside(SAException exception) {

        if (eventManager != null)
            eventManager.invokeErrorFromOutside(config, exception);
    }

    private void invokeEventFromOutside(int event) {

        if (eventManager != null)
            eventManager.invokeEventFromOutside(event);
    }

    /**
     * Sends events 1, 2 and 4, then resolves the URL. A config with a non-empty TPID plays
     * config.getURL() directly; otherwise the URL comes from the video unit of the stream stored
     * for the config id. A missing stream, unit or URL reports code 404, a thrown exception 406,
     * and a null config 406.
     */
    private void loadMedia() {

        if (isMediaLoading)
            return;

        invokeEventFromOutside(1);

        invokeEventFromOutside(2);

        isMediaLoading = true;
        lastPlayerStatus = 2;
        invokeEventFromOutside(4);
        lastPlayerStatus = 4;

        // Clears the debounce after 500 ms whether or not loading succeeded, so retry can load
        // again.
        getHandler().postDelayed(() -> isMediaLoading = false, 500);

        if (config != null) {
            String tpId = config.getTPID();
            if (!TextUtils.isEmpty(tpId)) {
                setArtwork(config.getURL());
            } else {
                try {
                    Stream stream = ConfigLoader.get().getStream(config.getId());
                    if (stream != null) {
                        StreamUnit streamUnit = stream.getVideo(config);
                        if (streamUnit != null) {
                            String videoUrl = streamUnit.getURL();
                            if (!TextUtils.isEmpty(videoUrl)) {
                                setArtwork(videoUrl);
                            } else {
                                invokeErrorFromOutside(new SAException("Media not found", 404));
                            }
                        } else {
                            invokeErrorFromOutside(new SAException("Media not found", 404));
                        }
                    } else {
                        invokeErrorFromOutside(new SAException("Media not found", 404));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    invokeErrorFromOutside(new SAException("Error while playing meme. Media not found", 406));
                }

            }
        } else {
            invokeErrorFromOutside(new SAException("Config not found", 406));
        }

    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio: it scales to full width
     * and, if that is too tall, to full height instead. A 480x270 video on a 1080x1920 portrait
     * screen becomes 1080x607, which fits. A 720x1280 video in landscape (1920 wide, 1080 high)
     * becomes 1920x3413 by width, which is too tall, so it is sized by height to 607x1080.
     */
    private void scaleVideoDimen(MediaPlayer mediaPlayer) {

        try {

            float imageScaleX, imageScaleY;

            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            int deviceHeight = CoreUtilsBase.getDeviceHeight();
            int deviceWidth = CoreUtilsBase.getDeviceWidth();

            // Swap the device dimensions in landscape
            if (CoreUtilsBase.getActivity() != null && CoreUtilsBase.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Swaps the two values without a temporary: with width 1080 and height 1920, t is
                // 3000, height becomes 1080 and width becomes 1920.
                int t = deviceWidth + deviceHeight;
                deviceHeight = t - deviceHeight;
                deviceWidth = t - deviceHeight;
            }


            imageScaleX = videoWidth * (deviceWidth / (float) videoWidth);
            imageScaleY = videoHeight * (deviceWidth / (float) videoWidth);

            if ((int) imageScaleY > deviceHeight) {

                imageScaleX = videoWidth * (deviceHeight / (float) videoHeight);
                imageScaleY = videoHeight * (deviceHeight / (float) videoHeight);

            }

            // The flag is set before the size is applied, so this sizing runs at most once per
            // fragment.
            isDimenSet = true;
            updateVideoDimen((int) imageScaleX, (int) imageScaleY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaPlayer accepts setDataSource only in its idle state. The player is reset first so that
     * it is idle again.
     */
    private void setArtwork(String url) {

        if (mediaPlayer != null) {
            try {
                videoLoadTime = System.currentTimeMillis();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnErrorListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                invokeErrorFromOutside(new SAException("Error while playing media", 404));
            }
        }
    }

    /**
     * stopTimer runs first, so any running timer is cancelled and a new one is created, with
     * playing ending true. The first tick runs at once (delay 0), then every 1000 ms.
     */
    private void startTimer() {
        stopTimer();

        if (!playing) playing = true;

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerHandler();
                }
            }, 0, 1000);
        }
    }

    /**
     * Cancelling stops future ticks, but a tick already posted to the handler still runs and
     * rechecks isPlaying.
     */
    private void stopTimer() {

        if (playing) playing = false;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Makes the surface fully opaque and applies the computed size; setForegroundGravity exists
     * only from API 23 (M), so centering is skipped below that.
     */
    private void updateVideoDimen(int width, int height) {

        if (surfaceView == null)
            return;
        surfaceView.setAlpha(1.0f);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            surfaceView.setForegroundGravity(Gravity.CENTER);
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean addListener(IMediaStatus listener) {
        if (eventManager != null)
            return eventManager.addListener(listener, "");
        return false;
    }

    @Override
    public void addToQueue(int pos, MediaConfig videoUnit) {
        PlayerActionHelper.applyPlayerConfig(this, pos, videoUnit);
    }

    @Override
    public void close() {

    }

    @Override
    public void fastForward() {

        // Adds the configured forward step to the counted position, and seekTo clamps the sum to
        // duration.
        long forward = ConfigLoader.get().getPlayerConfig().getForward();
        seekTo(position + forward);
    }

    @Override
    public AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener listener) {
        return PlayerActionHelper.createAudioTrackAdapter(this, listener);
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
        }
        return eventManager.getLastStatus();
    }

    @Override
    public PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener listener) {
        return PlayerActionHelper.createPlaybackQualityAdapter(this, listener);
    }

    @Override
    public PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener listener) {
        return PlayerActionHelper.createPlaybackSpeedAdapter(this, listener);
    }

    @Override
    public Object getPlayer() {
        return mediaPlayer;
    }

    @Override
    public int getPlayerType() {
        return 18;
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
    public TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener listener) {
        return PlayerActionHelper.createTextTrackAdapter(this, listener);
    }

    /**
     * Reports the music stream volume as a percentage with integer division, so level 7 of 15
     * gives 700 / 15 = 46. Any failure, including a missing context or a zero maximum, yields 0.
     */
    @Override
    public int getVolume() {
        int volume = 0;

        try {

            AudioManager audioManager = (AudioManager) Objects.requireNonNull(CoreUtilsBase.getLastContextUsingReflection()).getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                volume = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return volume;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    /**
     * Called from the constructor and safe to call again, because the event manager and player are
     * created only when absent. Each call restarts the load clock, refreshes duration from config,
     * and starts playback when autoplay is configured or stop marked the player as backgrounded.
     */
    public void init() {
        if (eventManager == null) {
            eventManager = new EventManager(this);
            eventManager.enableTimer(false);
        }

        videoLoadTime = System.currentTimeMillis();

        duration = ConfigLoader.get().getPlayerConfig().getGifMemeDuration();

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            attachSurface();
        }
        autoplay = ConfigResolver.get().autoPlay();
        if (autoplay || isBackground) {
            playInt();
        }
        isBackground = false;
    }

    @Override
    public boolean isMuted() {
        return PlayerActionHelper.isPlayerReady(this);
    }

    @Override
    public void mute(boolean isMuted) {
        PlayerActionHelper.setPlayerFlag(this, isMuted);
    }

    @Override
    public void next() {
        PlayerBaseHelper.resetBase(this);
    }

    /**
     * Toggles by the player's actual state; play and pause already drive the timer through playInt
     * and pauseInt, so the calls here only start or stop it once more.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceIds.id.play_layout) {
            if (mediaPlayer.isPlaying()) {
                pause();
                stopTimer();
            } else {
                startTimer();
                play();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        stopTimer();
        invokeErrorFromOutside(new SAException("Error while playing media", 404));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onMediaCompleted(IGenericListener status) {
        PlayerBaseHelper.notifyBaseLoaded(this, status);
    }

    /**
     * Runs on every prepare, but the load time and the sizing are taken only the first time, and
     * the isInitialized guard limits autoplay here to the first prepare as well.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        if (timeToLaodVideo == 0) {
            timeToLaodVideo = System.currentTimeMillis() - videoLoadTime;
            if (eventManager != null) eventManager.updateMediaLoadTime((int) (timeToLaodVideo));
        }

        if (mediaPlayer != null && !isDimenSet) {
            scaleVideoDimen(mp);
        }

        // The image view that pause shows is hidden once the media is ready.
        imageView.setVisibility(View.GONE);

        isMediaLoaded = true;

        if (!isInitialized) {
            isInitialized = true;
            if (autoplay) playInt();
        }

    }

    @Override
    public void onRecommendClick(RecommendVidData data) {
        PlayerActionHelper.applyRecommendedVideo(this, data);
    }

    /**
     * Shows the image view and reports event 7 on top of pauseInt, which only stops the timer and
     * player and clears autoplay; stop and clearPlayer use pauseInt directly.
     */
    @Override
    public void pause() {
        imageView.setVisibility(View.VISIBLE);
        pauseInt();
        invokeEventFromOutside(7);
        lastPlayerStatus = 7;
    }

    public void pauseInt() {

        stopTimer();

        if (mediaPlayer != null) mediaPlayer.pause();

        autoplay = false;
    }

    @Override
    public void play() {
        // Starts through playInt, then hides the image view and reports event 6.
        playInt();
        imageView.setVisibility(View.GONE);

        invokeEventFromOutside(6);
        lastPlayerStatus = 6;
    }

    public void playInt() {
        /*
         * play Video
         */

        if (mediaPlayer != null) {
            // The timer starts before the player. With no player, only autoplay is set to true.
            startTimer();
            mediaPlayer.start();
        }

        autoplay = true;
    }

    @Override
    public void playMedia(MediaConfig[] sources, RenderingObjects renderingObjects, Pair seekLog, IMediaStatus listener) {
        PlayerBaseHelper.loadBaseMedia(this, sources, renderingObjects, seekLog, listener);
    }

    @Override
    public void playNext() {
        PlayerBaseHelper.startBase(this);
    }

    @Override
    public void playPreview(MediaConfig vidUnit, RenderingObjects renderingObjects, Long seekPos,
                            Long previewDuration, Pair seekLog, IMediaStatus listener) {
        PlayerActionHelper.startPlayback(this, vidUnit, renderingObjects, seekPos, previewDuration, seekLog, listener);
    }

    @Override
    public void playPrevious() {
        PlayerBaseHelper.pauseBase(this);
    }

    @Override
    public void playSimulive(MediaConfig vid) {
        PlayerActionHelper.prepareMedia(this, vid);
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
    public void removeListener(IMediaStatus status) {

        if (eventManager != null)
            eventManager.removeListener(status);
    }

    /**
     * Resets only the counted position; the looping player is resumed without seeking.
     */
    @Override
    public void restart() {
        position = 0;
        videoPlayedCounter += 1;
        playInt();
        if (eventManager != null) eventManager.sendReplayEvent();
    }

    @Override
    public void retry() {
        // Reloads through loadMedia, which ignores calls inside its 500 ms debounce window.
        loadMedia();
    }

    @Override
    public void rewind() {

        // Adds the configured rewind value to the counted position, as fastForward does, and
        // seekTo clamps the result to 0..duration.
        long rewind = ConfigLoader.get().getPlayerConfig().getRewind();
        seekTo(position + rewind);
    }

    /**
     * Clamps to 0..duration before seeking: with duration 5000, a request of 7000 becomes 5000 and
     * -2000 becomes 0. The int cast fits the millisecond argument of MediaPlayer.seekTo, and event
     * 11 follows.
     */
    @Override
    public void seekTo(long position) {

        this.position = position;
        if (this.position > duration) {
            this.position = duration;
        }
        if (this.position < 0) this.position = 0;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) this.position);
        }
        invokeEventFromOutside(11);
        lastPlayerStatus = 11;

    }

    @Override
    public void seekToEdge() {
        PlayerActionHelper.stopPlayer(this);
    }

    @Override
    public boolean setBitrate(String optionName) {
        return PlayerBaseHelper.isBaseSourceSupported(this, optionName);
    }

    @Override
    public void setRecommendData(ArrayList list) {
        PlayerActionHelper.updatePlaylist(this, list);
    }

    @Override
    public void setRenderingObject(RenderingObjects renderingObjects) {

        PlayerActionHelper.bindRenderingObjects(this, renderingObjects);
    }

    @Override
    public boolean setSpeed(String optionName) {
        return PlayerBaseHelper.isBaseSourceValid(this, optionName);
    }

    @Override
    public void setVolume(int i) {

    }

    @Override
    public void share() {

        invokeEventFromOutside(21);

    }

    @Override
    public void showFullscreen() {

        // Sends 18 when isFullscreen is set and 19 otherwise; the flag itself is not changed here.
        if (isFullscreen) {
            invokeEventFromOutside(18);
        } else {
            invokeEventFromOutside(19);
        }
    }

    /**
     * isBackground is set so that the next init plays again. Removing handler messages drops
     * pending ticks and the 500 ms loading reset, so isMediaLoading is cleared here.
     */
    @Override
    public void stop() {
        isBackground = true;
        invokeEventFromOutside(7);
        pauseInt();
        getHandler().removeCallbacksAndMessages(null);
        isMediaLoading = false;
        clearPlayer();
        // Releasing and nulling the player makes the next init or playMedia build a new one and
        // reattach the surface.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (surfaceView.getHolder() != null) {
            surfaceView.getHolder().removeCallback(this);
        }

        // Events 16 and then 17 go out before the listeners are cleared, so current listeners
        // still receive them.
        lastPlayerStatus = 16;
        invokeEventFromOutside(lastPlayerStatus);

        lastPlayerStatus = 17;
        invokeEventFromOutside(lastPlayerStatus);
        eventManager.clearListeners();

        autoplay = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                               int arg3) {

        // Forwards the new surface width and height to listeners.
        if (eventManager != null) {
            eventManager.sendVideoSize(arg2, arg3, 0, 0f);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Binds the player to the surface each time the surface is created; surfaceDestroyed
        // unbinds it, so the player does not keep drawing to a dead surface.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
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

    @Override
    public void addToQueue(MediaConfig videoUnit) {
        PlayerActionHelper.loadPlayerConfig(this, videoUnit);
    }

    /**
     * Entry point for a new clip. It stores the config, starts the counted position at
     * seekLog.second, registers the listener (creating the event manager if none exists), and
     * makes sure a player is attached to the surface before loading.
     */
    @Override
    public void playMedia(MediaConfig vidUnit, RenderingObjects objects, Pair<Integer, Long> seekLog,
                          TrackingAttributes attrs, IMediaStatus listener) {

        this.config = vidUnit;

        if (seekLog != null) {
            position = seekLog.second;
        }
        if (eventManager == null) {
            eventManager = new EventManager(this);
            eventManager.enableTimer(false);
        }
        eventManager.addListener(listener);

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            attachSurface();
        }

        loadMedia();

    }

}
