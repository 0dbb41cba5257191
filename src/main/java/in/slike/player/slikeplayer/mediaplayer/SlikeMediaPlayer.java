/*
 * Plays one MP4 stream with Android's MediaPlayer on a SurfaceView that the caller supplies.
 * initMediaPlayer must run first: it hides the control container, adds this view to the player
 * container, registers for surface callbacks and creates the MediaPlayer. playVideo then resets
 * that player, points it at the MP4 URL and prepares it asynchronously. onPrepared hides the
 * loading indicator and poster through the ISlikePlayerInternal listener and starts playback,
 * while the surface callbacks attach and detach the display as the surface comes and goes.
 * handleOnDestroy releases the player, and every later use then finds it null and skips it.
 */
package in.slike.player.slikeplayer.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import in.slike.player.core.enums.SlikePlayerType;
import in.slike.player.core.enums.VideoSourceType;
import in.slike.player.core.interfaces.IPlayerEventInternal;
import in.slike.player.core.interfaces.IPlayerFullscreenEvent;
import in.slike.player.core.interfaces.ISlikeCast;
import in.slike.player.core.interfaces.ISlikePlayer;
import in.slike.player.core.interfaces.ISlikePlayerControl;
import in.slike.player.core.playermdo.SlikeConfig;
import in.slike.player.core.utils.SlikeGlobalDataCache;
import in.slike.player.slikeplayer.R;
import in.slike.player.slikeplayer.exoplayer.listeners.ISlikePlayerInternal;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.medialoader.MediaLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class will be implementation class for media player.
 */
public class SlikeMediaPlayer extends FrameLayout implements View.OnClickListener, ISlikePlayer, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    /**
     * Only the single-argument constructor sets mContext. initMediaPlayer inflates its layout
     * with the view's own context.
     */
    protected final String TAG = getClass().getName();
    private Context mContext;
    private Activity mActivity;
    private FrameLayout mediaPlayerLayout;
    private FrameLayout controlContainer, videoContainer;
    /**
     * Created by initMediaPlayer and set to null by releaseMediaPlayer. Every use checks for null,
     * so a released player is skipped rather than touched.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Receives loading, poster and error updates. Each call to it is guarded, so without a
     * listener those updates are dropped.
     */
    private ISlikePlayerInternal iSlikePlayerInternal;
    private SurfaceView surfaceView = null;
    /**
     * Holder of the SurfaceView passed to initMediaPlayer. playVideo attaches it only when its
     * surface is already valid; otherwise surfaceCreated attaches it later.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * MP4 URL read from the last config that had a stream map. It goes through MediaLoader before
     * it reaches the player.
     */
    private String VIDEO_PATH = "";
    /**
     * Stored only after the MP4 URL has been read, so a config without an MP4 entry leaves the
     * previous config in place.
     */
    private SlikeConfig slikeConfig = null;

    public SlikeMediaPlayer(Context context) {
        super(context);
        this.mContext = context;
    }

    public SlikeMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlikeMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Frees the native player and nulls the field, so a second call does nothing and later
     * playVideo calls find no player to feed.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setUpUI() {
        mediaPlayerLayout = findViewById(R.id.media_player_layout);
    }

    @Override
    public void handleOnPause() {

    }

    @Override
    public void handleOnResume(Context context) {
        // Stores the given context in the shared SlikeGlobalDataCache instance; nothing else
        // happens on resume.
        SlikeGlobalDataCache.getInstance().setContext(context);
    }

    @Override
    public void setParent(ViewGroup parent) {

    }

    @Override
    public boolean hasParent() {
        return false;
    }

    @Override
    public void showFullscreen(boolean shouldBeFullscreen, boolean cancelled) {

    }

    @Override
    public SlikePlayerType getPlayerType() {
        return null;
    }

    @Override
    public ISlikePlayerControl getControl() {
        return null;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void setControl(ISlikePlayerControl control) {

    }

    @Override
    public void addFullscreenCallback(IPlayerFullscreenEvent listener) {

    }

    @Override
    public void addInternalCallback(IPlayerEventInternal listener) {

    }

    @Override
    public void enterPIP(boolean allow) {

    }

    @Override
    public void showHideControls() {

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
    public void showBitrateChooser(boolean autoShowAll) {

    }

    @Override
    public boolean hasCaptionsAvailable() {
        return false;
    }

    @Override
    public void showCaptionChooser() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void setResizeMode(int resizeMode) {

    }

    @Override
    public void updateCustomBitrate(int bitrate) {

    }

    @Override
    public void switchBitrate(int pos) {

    }

    @Override
    public void replay(boolean userInitiated) {

    }

    @Override
    public void next(boolean userInitiated) {

    }

    @Override
    public void previous(boolean userInitiated) {

    }

    /**
     * Needs initMediaPlayer to have run first, because it touches controlContainer and only feeds
     * the player created there. Every exception is printed only when ConfigLoader.showLogs is set
     * and is reported to the caller as error 51, the code its error view shows for content that
     * cannot be played.
     */
    @Override
    public void playVideo(SlikeConfig slikeConfig) {
        // A null config returns at once without reporting an error.
        if (slikeConfig == null)
            return;
        try {
            // When streamingInfo or its stream map is missing, nothing happens: the controls keep
            // their visibility and no error is sent.
            if (slikeConfig != null && slikeConfig.streamingInfo != null && slikeConfig.streamingInfo.streamsHashMap != null) {
                // The controls are hidden before the URL lookup, so they stay hidden even when the
                // lookup then fails.
                controlContainer.setVisibility(GONE);
                // Only the MP4 entry is read. If the map has none, the NullPointerException ends
                // in the last catch, nothing plays and the caller is told.
                VIDEO_PATH = slikeConfig.streamingInfo.streamsHashMap.get(VideoSourceType.VIDEO_SOURCE_MP4).strURL;
                this.slikeConfig = slikeConfig;

                // After handleOnDestroy has released the player, the URL and config are still
                // recorded, but nothing is prepared and no error is raised.
                if (mMediaPlayer != null) {
                    // The player is returned to the idle state so a new source can be set.
                    mMediaPlayer.reset();
                    if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid())
                        mMediaPlayer.setDisplay(mSurfaceHolder);
                    // The player gets the string returned by MediaLoader.getURL for VIDEO_PATH,
                    // not VIDEO_PATH itself. setDataSource can throw IOException or
                    // IllegalStateException, and both are caught below.
                    mMediaPlayer.setDataSource(MediaLoader.get(getContext()).getURL(getContext(), VIDEO_PATH, false));
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepareAsync returns at once. Playback begins only in onPrepared, through
                    // the listener set on the next line.
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.setOnCompletionListener(this);
                }

            }
        } catch (IllegalArgumentException e) {
            if (ConfigLoader.showLogs)
                e.printStackTrace();
            if (iSlikePlayerInternal != null)
                iSlikePlayerInternal.onError(51);
        } catch (IllegalStateException e) {
            if (ConfigLoader.showLogs)
                e.printStackTrace();
            if (iSlikePlayerInternal != null)
                iSlikePlayerInternal.onError(51);
        } catch (IOException e) {
            if (ConfigLoader.showLogs)
                e.printStackTrace();
            if (iSlikePlayerInternal != null)
                iSlikePlayerInternal.onError(51);
        } catch (Exception e)

        {
            if (ConfigLoader.showLogs)
                e.printStackTrace();
            if (iSlikePlayerInternal != null)
                iSlikePlayerInternal.onError(51);
        }
    }

    @Override
    public void playVideo(ArrayList<SlikeConfig> list) {

    }

    @Override
    public void pause(boolean userInitiated) {

    }

    @Override
    public void play(boolean userInitiated) {

    }

    @Override
    public void setPlaybackSpeed(float speed) {

    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    @Override
    public void seekTo(long milliSeconds, boolean userInitiated) {

    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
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
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public void reloadPlayer() {

    }

    @Override
    public void showMediaControl(boolean shouldShow) {

    }

    @Override
    public int getCurrentPlaylistPosition() {
        return 0;
    }

    @Override
    public SlikeConfig getCurrentPlaylistData(int pos) {
        return null;
    }

    @Override
    public void setCurrentPlaylistPosition(int pos) {

    }

    @Override
    public void setSlikeCastListener(ISlikeCast castView, String listType) {

    }

    @Override
    public void setMiniControllerContainer(ViewGroup parentContainer, FrameLayout miniControlContainer) {

    }

    @Override
    public void setDeviceVolume(float volume) {

    }

    @Override
    public float getDeviceVolume() {
        return 0;
    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public boolean isAdInProgress() {
        return false;
    }

    @Override
    public boolean handleKeyboard(KeyEvent event, double volumeMul) {
        return false;
    }

    @Override
    public void handleOnCreate(Context context) {
        SlikeGlobalDataCache.getInstance().setContext(context);
    }

    @Override
    public void handleOnDestroy(boolean isFinishing) {
        // Only the MediaPlayer is freed. The view stays in videoContainer, so surface callbacks
        // can still arrive, and their null checks skip the player.
        releaseMediaPlayer();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Must run before playVideo, which uses controlContainer and the player created here.
     * surfaceview, controlContainer and playerContainer must not be null.
     */
    public void initMediaPlayer(ISlikePlayerInternal iSlikePlayerInternal, FrameLayout controlContainer, SurfaceView surfaceview, FrameLayout playerContainer) {
        this.iSlikePlayerInternal = iSlikePlayerInternal;
        this.surfaceView = surfaceview;
        this.surfaceView.setOnClickListener(this);

        this.controlContainer = controlContainer;
        // Controls start hidden, and playVideo hides them again for each new item.
        controlContainer.setVisibility(GONE);

        this.videoContainer = playerContainer;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.slike_media_player_view, null);
        rootView.findViewById(R.id.media_player_layout);
        // addView throws IllegalStateException if this view already has a parent, so calling this
        // a second time needs the view removed first.
        this.videoContainer.addView(SlikeMediaPlayer.this);
        videoContainer.setVisibility(VISIBLE);
        mSurfaceHolder = this.surfaceView.getHolder();
        // If the surface already exists, surfaceCreated does not fire for it; playVideo covers
        // that case by attaching the holder when its surface is valid.
        mSurfaceHolder.addCallback(this);
        // A new player in the idle state. playVideo resets it before each source so it can be
        // reused.
        mMediaPlayer = new MediaPlayer();

    }

    /**
     * This API will call for surface created.
     *
     * @param surfaceHolder
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Attaches the stored holder rather than the argument; both come from the same
        // SurfaceView, since that is the only holder this callback is registered on.
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(mSurfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    /**
     * This API will call for surface destroyed
     *
     * @param surfaceHolder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaching the display keeps the player from drawing to a surface that is being
        // destroyed.
        if (mMediaPlayer != null)
            mMediaPlayer.setDisplay(null);

    }

    /**
     * This is a event will trigger when player gets prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (ConfigLoader.showLogs)
            Log.d(TAG, "onPrepared called" + videoContainer.getVisibility());
        if (mMediaPlayer != null) {
            if (iSlikePlayerInternal != null) {
                // The loading indicator and poster are hidden just before start, so the video
                // takes their place.
                iSlikePlayerInternal.showHideLoading(GONE);
                iSlikePlayerInternal.showPoster(GONE);
            }
            // If releaseMediaPlayer has nulled the field, the UI is left unchanged and nothing
            // starts.
            mMediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }
}
