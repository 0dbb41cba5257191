package videolistener;

import android.util.Log;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.j1_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.youtube.player.YouTubePlayer;
import com.video.controls.video.SimpleVideoPlayer;
import com.video.controls.video.player.ControlAction;

import java.util.List;

/**
 * Turns ExoPlayer and YouTube player callbacks into receiver dispatches: 11 for play start, 12 for
 * play complete, 13 for fullscreen changes. The other callbacks are either empty or only forward
 * to j1_2.
 */
public class VideoEventListener implements Player.Listener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.OnFullscreenListener {
    private boolean startReported = false;
    private boolean endReported = false;
    private ControlAction receiver;
    private SimpleVideoPlayer videoPlayer;

    public VideoEventListener(ControlAction receiver, SimpleVideoPlayer videoPlayer) {
        this.receiver = receiver;
        this.videoPlayer = videoPlayer;
    }

    /**
     * The listener gets no player callbacks until this registers it on the video player.
     */
    public void attach() {
        videoPlayer.setEventListener(this);
    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        j1_2.a(this, audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
        j1_2.b(this, i);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        j1_2.c(this, commands);
    }

    @Override
    public void onBuffering(boolean b) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {
        j1_2.d(this, cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        j1_2.f(this, deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {
        j1_2.g(this, i, b);
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        j1_2.h(this, player, events);
    }

    @Override
    public void onFullscreen(boolean b) {
        // The fullscreen flag is passed through unchanged, whichever way it toggled.
        receiver.dispatch(13, b);
    }

    @Override
    public void onIsLoadingChanged(boolean b) {

    }

    @Override
    public void onIsPlayingChanged(boolean b) {
        j1_2.j(this, b);
    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoadingChanged(boolean b) {
        j1_2.k(this, b);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long l) {
        j1_2.l(this, l);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int i) {
        j1_2.m(this, mediaItem, i);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        j1_2.n(this, mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        j1_2.o(this, metadata);
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean b, int i) {
        j1_2.p(this, b, i);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Start and end are each dispatched at most once per listener instance, because the flags are
     * never reset. A replay on the same instance stays silent.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        // While reporting is suppressed, nothing is dispatched and neither flag is set, so a later
        // unsuppressed state change can still report.
        if (!videoPlayer.isEventReportingSuppressed()) {
            if (Player.STATE_ENDED == state && !endReported) {
                receiver.dispatch(12, null);
                Log.d(VideoEventListener.class.getName(), "VIDEO_PLAY_COMPLETE");
                endReported = true;
            } else if (Player.STATE_READY == state && videoPlayer != null && videoPlayer.isPlaying() && !startReported) {
                receiver.dispatch(11, null);
                Log.d(VideoEventListener.class.getName(), "VIDEO_PLAY_START");
                startReported = true;
            }
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        j1_2.s(this, i);
    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException playbackException) {
        j1_2.u(this, playbackException);
    }

    @Override
    public void onPlayerStateChanged(boolean b, int i) {
        j1_2.v(this, b, i);
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        j1_2.w(this, mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }
    @Override
    public void onPositionDiscontinuity(int i) {
        j1_2.x(this, i);
    }

    @Override
    public void onRenderedFirstFrame() {
        j1_2.z(this);
    }

    @Override
    public void onRepeatModeChanged(int i) {
        j1_2.A(this, i);
    }

    @Override
    public void onSeekBackIncrementChanged(long l) {
        j1_2.B(this, l);
    }

    @Override
    public void onSeekForwardIncrementChanged(long l) {
        j1_2.C(this, l);
    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
        j1_2.D(this, b);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean b) {
        j1_2.E(this, b);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onSurfaceSizeChanged(int i, int i1) {
        j1_2.F(this, i, i1);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        j1_2.H(this, trackSelectionParameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    /**
     * Unlike the ExoPlayer path, this has no once-only guard or suppression check. The "youtube"
     * payload tells the receiver which player the event came from.
     */
    @Override
    public void onVideoEnded() {
        this.receiver.dispatch(12, "youtube");
        Log.d(VideoEventListener.class.getName(), "VIDEO_PLAY_COMPLETE - youtube");
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        j1_2.J(this, videoSize);
    }

    /**
     * Fires on every YouTube start, with no startReported guard.
     */
    @Override
    public void onVideoStarted() {
        this.receiver.dispatch(11, "youtube");
        Log.d(VideoEventListener.class.getName(), "VIDEO_PLAY_START - youtube");
    }

    @Override
    public void onVolumeChanged(float v) {
        j1_2.K(this, v);
    }

    @Override
    public void onCues(List list) {
        j1_2.e(this, list);
    }

}
