/*
 * Plays the GIF stream stored under VIDEO_SOURCE_GIF with a MediaPlayer that draws into a
 * caller-supplied SurfaceView, and answers the rest of the player interface mostly with no-ops or
 * fixed values. Callers construct it, call initGIF to wire the surface, overlay and MediaPlayer,
 * then call playVideo, which prepares asynchronously; onPrepared starts looping playback and sizes
 * the surface once. A one-second Timer drives calculateAnalytics, which sends LOADED and START
 * once and then PLAYING every gifInterval milliseconds through sendEvents, which fills a reused
 * map for EventManager. Taps on the surface toggle pause and play, the overlay and the timer,
 * while the lifecycle handlers save and restore the playing state and finally send EXIT and
 * release the player.
 */
package in.slike.player.slikeplayer.gifplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import in.slike.player.core.playermdo.StreamingInfo;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.utils.CoreUtilsBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SlikeGifView implements ISlikePlayer, View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private Context mContext = null;
    private SlikeConfig slikeConfig = null;
    private ISlikePlayerInternal iSlikePlayerInternal = null;
    private boolean videoStarted = false;
    private boolean isPaused = false;
    private boolean isDimenSet = false;
    /**
     * Timer ticks counted while playing since the last PLAYING event; reset to 0 each time one is
     * sent.
     */
    private int counter = 0;
    private Activity mActivity = null;
    private SurfaceView surfaceView = null;
    private MediaPlayer mMediaPlayer = null;
    private SurfaceHolder mSurfaceHolder = null;
    private String VIDEO_PATH = "";
    /**
     * Timer period in milliseconds, also multiplied by counter to estimate the play time elapsed
     * since the last report.
     */
    private int intervalCounter = 1000;
    /**
     * Last duration and position reported; getDuration and getPosition return these values, and
     * every event map carries them.
     */
    private StatusInfo statusInfo = new StatusInfo();
    /**
     * Reused by every sendEvents call, so a key from an earlier event stays until it is
     * overwritten or removed.
     */
    private HashMap<String, Object> hashMap = new HashMap<>();
    private Timer timer = null;
    private FrameLayout controlContainer;
    /**
     * Player position saved in handleOnPause and sought back to on resume when playback had not
     * been running.
     */
    private int currPosition = 0;
    private boolean wasPlaying;

    public SlikeGifView(Activity mActivity, Context mContext) {
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    /**
     * Must run before playVideo, which relies on the container and the MediaPlayer created here.
     */
    public void initGIF(ISlikePlayerInternal iSlikePlayerInternal, FrameLayout controlContainer, SurfaceView surfaceView) {
        // Starts true so that a resume arriving before any pause resumes playback.
        wasPlaying = true;
        this.iSlikePlayerInternal = iSlikePlayerInternal;
        this.surfaceView = surfaceView;
        this.surfaceView.setOnClickListener(this);
        this.controlContainer = controlContainer;
        this.controlContainer.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; only the play_layout child is moved into controlContainer,
        // which stays hidden until a pause.
        View v = inflater.inflate(R.layout.slike_gif_view, null);
        View layPlay = v.findViewById(R.id.play_layout);
        this.controlContainer.addView(layPlay);
        mSurfaceHolder = surfaceView.getHolder();
        // The callbacks attach the display to the MediaPlayer once the surface exists and detach
        // it when the surface goes away.
        mSurfaceHolder.addCallback(this);
        mMediaPlayer = new MediaPlayer();
    }

    @Override
    public void setSlikeCastListener(ISlikeCast slikeCast, String slikeId) {
        // do nothing
    }

    @Override
    public void playVideo(SlikeConfig config) {
        if (config == null) {
            return;
        }
        // Bails out when the stream map is absent; a missing GIF entry instead fails on the lookup
        // below and is caught by the generic handler.
        if (config == null || config.streamingInfo == null || config.streamingInfo.streamsHashMap == null) {
            return;
        }
        try {
            isPaused = false;
            controlContainer.setVisibility(View.GONE);

            // Assigned before the first sendEvents call, which reads slikeConfig.streamingInfo.
            this.slikeConfig = config;
            VIDEO_PATH = config.streamingInfo.streamsHashMap.get(VideoSourceType.VIDEO_SOURCE_GIF).strURL;

            if (mMediaPlayer != null) {
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_VIDEOREQUEST, null, this, SlikeAnalyticsType.S_A_T_MEDIA_GIF, true);
                mMediaPlayer.setDataSource(VIDEO_PATH);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepareAsync returns at once; playback actually begins later in onPrepared.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
            }
        } catch (IllegalArgumentException e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        } catch (IllegalStateException e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (ConfigLoader.showLogs) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the setup above threw; startTimer ignores the call while a timer
        // already exists.
        startTimer();
    }

    private void startTimer() {
        // Keeps a single Timer; cancelTimer nulls the field so that onClick can start a fresh one.
        if (timer != null) {
            return;
        }
        timer = new Timer();

        // A delay of 0 fires the first tick at once, then every intervalCounter ms on the timer
        // thread, which is why calculateAnalytics is synchronized.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                calculateAnalytics();
            }
        }, 0, intervalCounter);
    }

    @Override
    public void reloadPlayer() {
        // Resumes the existing player rather than preparing the source again.
        play(true);
    }

    @Override
    public void pause(boolean byUser) {
        if (mMediaPlayer == null) {
            return;
        }
        if (controlContainer != null) {
            controlContainer.setVisibility(View.VISIBLE);
        }
        // isPaused, not the MediaPlayer state, is what isPlaying reports.
        mMediaPlayer.pause();
        isPaused = true;
    }

    @Override
    public void play(boolean byUser) {
        if (controlContainer != null) {
            controlContainer.setVisibility(View.GONE);
        }

        if (mMediaPlayer != null) {
            isPaused = false;
            mMediaPlayer.start();
            // Looping is set again on each start so the GIF keeps repeating.
            mMediaPlayer.setLooping(true);
        }
    }

    @Override
    public void replay(boolean byUser) {
        // replay is not supported.
    }

    @Override
    public void next(boolean byUser) {
        // next is not supported.
    }

    @Override
    public void previous(boolean byUser) {
        // previous is not supported
    }

    @Override
    public void showMediaControl(boolean show) {
        // do nothing
    }

    @Override
    public void showCaptionChooser() {
        // caption is not supported in GIF
        if (ConfigLoader.showLogs) {
            Log.d("slike-player", "Gif doesn't support caption chooser");
        }
    }

    @Override
    public void showBitrateChooser(boolean byUser) {
        // Bitrate chooser is not supported
    }

    @Override
    public void switchBitrate(int bitrateInBps) {
        // do nothing
    }

    @Override
    public void updateCustomBitrate(int bitrateInBps) {
        // do nothing
    }

    @Override
    public int getPlaybackState() {
        return 0;
    }

    @Override
    public void seekTo(long milliseconds, boolean byUser) {
        if (ConfigLoader.showLogs) {
            Log.d("slike-player", "Gif has no seeking functionlity");
        }
    }

    @Override
    public boolean isPlaying() {
        // True from playVideo onward, even before preparation finishes, because it only reflects
        // pause and play calls.
        return !isPaused;
    }

    @Override
    public void setVolume(float v) {
        // volume is not supported
    }

    @Override
    public void setDeviceVolume(float v) {
        // volume is not supported
    }

    @Override
    public float getDeviceVolume() {
        return 0;
    }

    @Override
    public void handleOnDestroy(boolean isConfigChanged) {
        // Needs a live MediaPlayer; must come before releaseMediaPlayer, which nulls it.
        statusInfo.duration = mMediaPlayer.getDuration();
        // Adds the ticks since the last PLAYING report to the player position, e.g. counter 3 and
        // position 400 give 3*1000+400 = 3400.
        statusInfo.position = (intervalCounter * counter) + mMediaPlayer.getCurrentPosition();
        sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_EXIT, null, this, SlikeAnalyticsType.S_A_T_MEDIA_GIF, false);
        // The timer is stopped before the player is released and nulled, so no further ticks
        // report on it.
        cancelTimer();
        releaseMediaPlayer();
    }

    @Override
    public void handleOnCreate(Context context) {
        SlikeGlobalDataCache.getInstance().setContext(context);
    }

    @Override
    public void handleOnPause() {
        // Remembers whether playback was running so handleOnResume can restore the same state.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            wasPlaying = true;
        } else {
            wasPlaying = false;
        }
        pause(false);
        if (mMediaPlayer != null)
            currPosition = mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void handleOnResume(Context context) {
        SlikeGlobalDataCache.getInstance().setContext(context);

        // Playing before the pause means resume playback; otherwise seek to the saved position and
        // stay paused with the overlay visible.
        if (wasPlaying) {
            play(false);
            wasPlaying = true;
        } else {
            mMediaPlayer.seekTo(currPosition);
            pause(false);
            wasPlaying = false;
        }
    }

    @Override
    public boolean isFullScreen() {
        if (ConfigLoader.showLogs) {
            Log.d("slike-player", "Gif doesn't support full screen");
        }
        return false;
    }

    @Override
    public void setParent(ViewGroup container) {
        // parent container not supported in GIF
    }

    @Override
    public boolean hasParent() {
        return false;
    }

    @Override
    public void showHideControls() {
        // do nothing
    }

    @Override
    public void showFullscreen(boolean fullscreen, boolean byUser) {
        // full screen not supported.
    }

    @Override
    public void enterPIP(boolean autoEnter) {
        // PIP not supported.
    }

    @Override
    public ISlikePlayerControl getControl() {
        return null; //media control is not supported in this case
    }

    @Override
    public boolean isAdInProgress() {
        return false; //ads are not supported
    }

    @Override
    public boolean hasCaptionsAvailable() {
        return false; //caption are not supported in GIF
    }

    @Override
    public boolean hasBitratesAvailable() {
        return false; // Bitrate setting are not supported here.
    }

    @Override
    public boolean handleKeyboard(KeyEvent keyEvent, double timeDiff) {
        // Reports every key event as handled.
        return true;
    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void addInternalCallback(IPlayerEventInternal internalCallbacks) {
        //do nothing
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Playback speed is not supported
    }

    @Override
    public void setMiniControllerContainer(ViewGroup hostView, FrameLayout miniPlayerLayout) {
        // Mini controller not supported in GIF
    }

    @Override
    public void setControl(ISlikePlayerControl control) {

    }

    @Override
    public void setResizeMode(int mode) {
        //can't be active on gif
    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent ifsCallback) {
        //can't be active on gif
    }

    @Override
    public boolean isLive() {
        return false; //live is not supported here in case of GIF.
    }

    @Override
    public SlikePlayerType getPlayerType() {
        return SlikePlayerType.VIDEO_PLAYER_TYPE_GIF;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mMediaPlayer != null) {
            if (iSlikePlayerInternal != null) {
                iSlikePlayerInternal.showHideLoading(View.GONE);
                iSlikePlayerInternal.showPoster(View.GONE);
            }
            mMediaPlayer.start();
            mMediaPlayer.setLooping(true);
            // Sizing happens only on the first successful preparation; scaleVideoDimen sets
            // isDimenSet.
            if (!isDimenSet) {
                scaleVideoDimen(mp);
            }
        }

        // Called directly so LOADED and START go out at preparation; videoStarted ensures they are
        // sent only once, even if a timer tick already sent them.
        calculateAnalytics();
    }

    private synchronized void calculateAnalytics() {
        // The first call, from the timer or onPrepared, emits LOADED then START; later calls skip
        // this block.
        if (!videoStarted) {
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_LOADED, null, this, SlikeAnalyticsType.S_A_T_MEDIA_GIF, true);
            sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_START, null, this, SlikeAnalyticsType.S_A_T_MEDIA_GIF, true);
            videoStarted = true;
        }
        // Ticks while paused or not yet prepared neither count nor report.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            if (mMediaPlayer != null) {
                slikeConfig.streamingInfo.lDuration = mMediaPlayer.getDuration();
            }
            // Each tick adds one interval: with gifInterval 5000, the fifth tick reaches 5*1000
            // and sends PLAYING with position 5000, then counter returns to 0.
            counter++;
            if ((intervalCounter * counter) >= slikeConfig.gifInterval) {
                statusInfo.duration = mMediaPlayer.getDuration();
                // Position here is the play time since the previous report, not the media
                // position.
                statusInfo.position = (intervalCounter * counter);
                sendEvents(SlikeEventType.MEDIA, SlikePlayerState.SL_PLAYING, null, this, SlikeAnalyticsType.S_A_T_MEDIA_GIF, true);
                counter = 0;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            // Uses the holder saved in initGIF, which is the surface this callback belongs to.
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    public long getDuration() {
        // Returns the duration from the last event, not a live query of the player.
        if (statusInfo != null) {
            return statusInfo.duration;
        }
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public long getPosition() {
        if (statusInfo != null) {
            return statusInfo.position;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Pausing also cancels the timer so no PLAYING events accumulate; playing restarts it.
        if (isPlaying()) {
            if (controlContainer != null) {
                controlContainer.setVisibility(View.VISIBLE);
            }
            pause(false);
            cancelTimer();
        } else {
            if (controlContainer != null) {
                controlContainer.setVisibility(View.GONE);
            }
            play(false);
            startTimer();
        }
    }

    // Fits the video into the screen while keeping its aspect ratio
    private void scaleVideoDimen(MediaPlayer mp) {
        try {
            // Fits the video to the device width first, then to the height if it is too tall. E.g.
            // a 400x300 video on 1080x1920 gives scale 2.7 and 1080x810; a 300x600 video gives
            // 2160 tall, so it rescales by 3.2 to 960x1920.
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            int deviceHeight = CoreUtilsBase.getDeviceHeight() ;
            int deviceWidth = CoreUtilsBase.getDeviceWidth();
            // Width and height are swapped in landscape, so the fit is computed against the
            // current orientation.
            if (mActivity != null) {
                int Orientation = mActivity.getResources().getConfiguration().orientation;
                if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int orginal = deviceHeight;
                    int replace = deviceWidth;
                    deviceHeight = replace;
                    deviceWidth = orginal;
                }
            }
            float scale = (float) deviceWidth / (float) videoWidth;
            int heightF = (int) (scale * videoHeight);
            int widthF = (int) (scale * videoWidth);
            if (heightF > deviceHeight) {
                scale = (float) deviceHeight / (float) videoHeight;
                widthF = (int) (scale * videoWidth);
                heightF = (int) (scale * videoHeight);
            }
            // Set only on success; if anything above throws, the catch leaves it false and a later
            // preparation retries the sizing.
            isDimenSet = true;
            updateVideoDimen(widthF, heightF);
        } catch (Exception e) {
            //ignore
        }
    }

    private void updateVideoDimen(int widthF, int heightF) {
        if (surfaceView == null) {
            return;
        }
        // Full opacity makes the surface visible once it has its size.
        surfaceView.setAlpha(1.0f);

        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = widthF;
        layoutParams.height = heightF;
        // setForegroundGravity is only called on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            surfaceView.setForegroundGravity(Gravity.CENTER);
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    public void sendEvents(SlikeEventType eventType, SlikePlayerState slikePlayerState, Exception e, ISlikePlayer slikePlayer, SlikeAnalyticsType satype, boolean isUserGeneratedEvent) {
        // Marks the shared streamingInfo as an MP4 source played by the GIF player before any
        // event is built, so every event carries these values.
        slikeConfig.streamingInfo.setStreamSourceType(VideoSourceType.VIDEO_SOURCE_MP4);
        StreamingInfo streamingInfo = slikeConfig.streamingInfo;
        streamingInfo.playerType = SlikePlayerType.VIDEO_PLAYER_TYPE_GIF;
        streamingInfo.src = VideoSourceStreamType.VIDEO_SOURCE_SLIKE;

        StatusInfo ps = new StatusInfo();
        ps.isUserInitiatedEvent = isUserGeneratedEvent;
        // "ha" is the string "true" unless the config skips ads.
        String ha = slikeConfig.isSkipAds ? "false" : "true";
        ps.volume = getVolume();
        ps.adStatusInfo = null;

        Context context = SlikeGlobalDataCache.getInstance().getContext();
        // With no cached context, nothing is dispatched, even though streamingInfo has already
        // been changed above.
        if (context == null) {
            return;
        }
        int width = 0, height = 0;
        if (surfaceView != null) {
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
        }
        // Surface area in pixels; 0 when the view is missing or not yet laid out.
        int area = width * height;
        String processedArea = CoreUtilsBase.getViewAbleArea(context, area);
        putHashMap("config", slikeConfig);
        putHashMap("evt", slikePlayerState);
        putHashMap("player", slikePlayer);
        putHashMap("playererror", e == null ? null : e.getMessage());
        putHashMap("ps", ps);
        putHashMap("satype", satype);
        putHashMap("ha", ha);
        putHashMap("pa", processedArea);
        // Duration and position come from statusInfo, so callers set them before sending an event,
        // as calculateAnalytics and handleOnDestroy do.
        putHashMap("total_duration", statusInfo.duration);
        putHashMap("current_pos", statusInfo.position);
        putHashMap("buffered_pos", getBufferedPosition());


        putHashMap("currentbitrate", CoreUtilsBase.getCurrentBitrate());
        // The same map instance is passed on every dispatch.
        EventManager.dispatchEvent(eventType, slikePlayerState, hashMap, "");
        // Drops this key from the shared map after dispatch so it does not carry into the next
        // event.
        hashMap.remove("forSlikeAnalytics");
    }

    private void putHashMap(String key, Object value) {
        // Recreates the map on demand so puts never hit a null map.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        hashMap.put(key, value);
    }

    /**
     * Shares the instance lock with calculateAnalytics, so a running tick and the release do not
     * overlap.
     */
    private synchronized void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void cancelTimer() {
        try {
            if (timer == null) {
                return;
            }
            // Cancel stops future ticks, and purge then drops the cancelled tasks from the timer
            // queue.
            timer.cancel();
            timer.purge();
            timer = null;
        } catch (Exception ee) {
            // The field is cleared even on failure so the next startTimer can create a new timer.
            timer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // do nothing
    }

    @Override
    public void setCurrentPlaylistPosition(int index) {
        // current playlist position is not supported in case of GIF
    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int index) {
        return null;
    }

    @Override
    public boolean getPlayWhenReady(){
        return  false;
    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> playlist){
        //not supported
    }

}
