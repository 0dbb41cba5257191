/*
 * Plays one ad video from a stored path through an Android MediaPlayer drawn on an inflated
 * SurfaceView, behind the ISlikeVideoPlayer interface. setVideoPath only stores the path; play()
 * marks the state PLAYING, resets the player and prepares it asynchronously, and onPrepared starts
 * it only if PLAYING is still requested. The surface callbacks attach and detach the display as
 * the surface comes and goes. Natural completion, an unhandled error or a failed data source all
 * end in onCompletion, which notifies every registered PlayerCallback. stopPlayback releases the
 * single MediaPlayer, after which position and duration read 0 and play does nothing.
 */
package in.slike.player.ads.ima;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import in.slike.player.ads.R;
import in.slike.player.v3core.ConfigLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdsMediaPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, ISlikeVideoPlayer {
    /**
     * Callbacks are notified in the order they were added; add does not filter duplicates, so a
     * callback added twice hears each completion twice.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<>(1);
    /**
     * Requested state rather than the player's own state; onPrepared reads it to decide whether a
     * finished preparation should start playback.
     */
    private PlaybackState mPlaybackState;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created once in init and set to null by releaseMediaPlayer; each method null-checks it, so
     * after release they return 0 or do nothing.
     */
    private MediaPlayer mMediaPlayer;
    private MediaController mMediaController;
    protected final String TAG = this.getClass().getName();
    private SurfaceView surfaceView = null;
    /**
     * Empty until setVideoPath is called; playVideo passes it to setDataSource unchanged.
     */
    private String VIDEO_PATH = "";

    public AdsMediaPlayer(Context context) {
        this(context, null);
    }

    public AdsMediaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before init, because init looks up surfaceViewad by id.
        LayoutInflater.from(context).inflate(R.layout.ads_media_player_view, (ViewGroup) getRootView());
        init();
    }

    private void init() {
        mPlaybackState = PlaybackState.STOPPED;
        surfaceView = findViewById(R.id.surfaceViewad);
        mSurfaceHolder = surfaceView.getHolder();
        // surfaceCreated will then hand this holder to the player, so video can render once the
        // surface exists.
        mSurfaceHolder.addCallback(this);
        mMediaPlayer = new MediaPlayer();
        mMediaController = new MediaController(getContext());
        mMediaController.setAnchorView(this);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning false leaves the error unhandled, so MediaPlayer follows it with
                // onCompletion and callbacks are told the ad ended.
                return false;
            }
        });
    }

    /**
     * Does nothing once the player has been released, since it is never recreated here; a failed
     * setDataSource is logged and reported to callbacks as completion.
     */
    private void playVideo() {
        if (mMediaPlayer != null) {
            try {

                // reset puts the player back in the idle state, which setDataSource requires when
                // a clip was already played or completed.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(VIDEO_PATH);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Returns at once; playback begins later in onPrepared, not here.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
            } catch (IOException e) {
                if (ConfigLoader.showLogs)
                    e.printStackTrace();
                onCompletion(mMediaPlayer);
            }
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }

    @Override
    public int getCurrentPosition() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion sets STOPPED without releasing; a later stopPlayback() still releases the
        // player.
        mPlaybackState = PlaybackState.STOPPED;
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onCompleted();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mMediaPlayer != null) {
            // Detaching the display keeps the player from drawing into a surface that is being
            // destroyed.
            mMediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mMediaPlayer != null && mPlaybackState == PlaybackState.PLAYING) {
            // Playback starts when preparation finishes only if play is still requested.
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        // Setting PAUSED first also covers a pending prepare: onPrepared then sees PAUSED and does
        // not start.
        mPlaybackState = PlaybackState.PAUSED;
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void play() {
        // Every call starts the clip over from its beginning, since playVideo resets and prepares
        // again.
        mPlaybackState = PlaybackState.PLAYING;
        playVideo();
    }

    @Override
    public void disablePlaybackControls() {

    }

    @Override
    public void enablePlaybackControls() {

    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.remove(callback);
    }

    @Override
    public void resume() {
        // Calls start directly without preparing, so it expects a player that was already
        // prepared, as after pause.
        mPlaybackState = PlaybackState.PLAYING;
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void seekTo(int seekProgress) {

    }

    @Override
    public void setVideoPath(String videoPath) {
        // Only stored; it takes effect on the next play().
        VIDEO_PATH = videoPath;
    }

    @Override
    public void stopPlayback() {
        // The player made in init is released here whatever the state, also before any play() or
        // after completion; only an already released player returns early.
        if (mMediaPlayer == null) {
            return;
        }

        if (ConfigLoader.showLogs) {
            Log.d(TAG, "stopPlayback called, release the media player");
        }
        releaseMediaPlayer();
        mPlaybackState = PlaybackState.STOPPED;

    }

    private enum PlaybackState {
        STOPPED,
        PAUSED,
        PLAYING
    }
}
