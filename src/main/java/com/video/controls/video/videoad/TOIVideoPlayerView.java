/*
 * Holds at most one player child at a time, because each play call first runs stopPlayback.
 * stopPlayback releases the stream player or the YouTube view, empties the frame and reports a
 * stop if something was there. For a stream, each call builds a fresh VideoPlayer and
 * StyledPlayerView, and the player's listener turns playing, ending and errors into events. For a
 * YouTube id, a YouTubePlayerView loads the video once it is ready. Events reach the screen only
 * while a ControlAction is set.
 */
package com.video.controls.video.videoad;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.video.controls.video.VideoPlayer;
import com.video.controls.video.player.ControlAction;

/**
 * The video screens' player view: plays a stream (by its URL and type) in an ExoPlayer view, or a
 * YouTube video in a YouTube player view, and tells the screen's ControlAction when playback
 * starts (11), stops (12) and fails (14).
 */
public class TOIVideoPlayerView extends FrameLayout {
    /**
     * These ids are passed as eventId to ControlAction.onPlayerEvent.
     */
    public static final int EVENT_START = 11, EVENT_STOP = 12, EVENT_ERROR = 14;

    private ControlAction controlAction;
    private String apiKey;
    private VideoPlayer videoPlayer;
    private StyledPlayerView playerView;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Set on the first isPlaying of the current stream, so EVENT_START fires once per play call
     * and not after every pause and resume.
     */
    private boolean started;

    public TOIVideoPlayerView(Context context) {
        super(context);
    }

    public TOIVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAPIKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setControlAction(ControlAction controlAction) {
        this.controlAction = controlAction;
    }

    public void play(VideoPlayerController.Builder builder) {
        play(builder.build());
    }

    public void play(VideoPlayerController controller) {
        // Example: calling play while a YouTube video is running releases that view and sends
        // EVENT_STOP, and only then builds the stream player.
        stopPlayback();
        videoPlayer = new VideoPlayer(getContext());
        playerView = new StyledPlayerView(getContext());
        playerView.setPlayer(videoPlayer.getPlayer());
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Reset here because the flag is shared across play calls, and the new stream must send
        // its own start.
        started = false;
        videoPlayer.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying && !started) {
                    started = true;
                    event(EVENT_START, null);
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // Only the ended state counts as a stop here. Failures arrive through
                // onPlayerError instead.
                if (state == Player.STATE_ENDED) event(EVENT_STOP, null);
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // The PlaybackException itself is passed as the event's data.
                event(EVENT_ERROR, error);
            }
        });
        videoPlayer.play(controller.getUrl(), controller.getType());
    }

    public void playYoutube(String videoId) {
        playYoutubeVideo(videoId);
    }

    public void playYoutubeVideo(String videoId) {
        stopPlayback();
        youTubePlayerView = new YouTubePlayerView(getContext());
        addView(youTubePlayerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Starts at 0 seconds. EVENT_START is sent when loading is requested, not when
                // frames begin to play.
                youTubePlayer.loadVideo(videoId, 0f);
                event(EVENT_START, null);
            }
        });
    }

    /** Results of screens the player opened; none is pending here. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void stop() {
        stopPlayback();
    }

    public void stopPlayback() {
        // Computed before the fields are cleared, so EVENT_STOP is sent only when a player
        // existed, and a second stop in a row sends nothing.
        boolean wasPlaying = videoPlayer != null || youTubePlayerView != null;
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
            youTubePlayerView = null;
        }
        // Removes the player children. playerView is dropped with them because its player has been
        // released.
        removeAllViews();
        playerView = null;
        if (wasPlaying) event(EVENT_STOP, null);
    }

    private void event(int id, Object data) {
        if (controlAction != null) controlAction.onPlayerEvent(id, data);
    }
}
