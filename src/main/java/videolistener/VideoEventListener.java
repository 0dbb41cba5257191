/*
 * Bridges playback callbacks from both ExoPlayer and the YouTube player into a ControlAction
 * receiver. For ExoPlayer, onPlaybackStateChanged reports start and completion once per listener
 * instance, guarded by two flags and skipped while the SimpleVideoPlayer suppresses event
 * reporting. YouTube start and end callbacks dispatch directly with a "youtube" payload and no
 * guard, and fullscreen changes pass their boolean straight through. attach() hands this listener
 * to the SimpleVideoPlayer given at construction.
 */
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
 * to Player.Listener's defaults.
 */
public class VideoEventListener implements Player.Listener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.OnFullscreenListener {
    /**
     * Set after the first start dispatch and never cleared in this class, so each listener reports
     * an ExoPlayer start at most once.
     */
    private boolean startReported = false;
    /**
     * Same one-shot guard for the ExoPlayer completion dispatch.
     */
    private boolean endReported = false;
    /**
     * Target of every dispatch; the first argument is the event code, the second an optional
     * payload.
     */
    private ControlAction receiver;
    /**
     * Queried for suppression and playing state, and receives this listener in attach.
     */
    private SimpleVideoPlayer videoPlayer;

    public VideoEventListener(ControlAction receiver, SimpleVideoPlayer videoPlayer) {
        this.receiver = receiver;
        this.videoPlayer = videoPlayer;
    }

    /**
     * Registers this object as the player's event listener; the constructor alone does not.
     */
    public void attach() {
        videoPlayer.setEventListener(this);
    }

    /**
     * Left empty, so ad starts are not reported to the receiver.
     */
    @Override
    public void onAdStarted() {

    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
        Player.Listener.super.onAudioSessionIdChanged(i);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onBuffering(boolean b) {

    }

    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {
        Player.Listener.super.onDeviceVolumeChanged(i, b);
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    /**
     * Forwards the new fullscreen state as the payload on every change, with no guard.
     */
    @Override
    public void onFullscreen(boolean b) {
        receiver.dispatch(13, b);
    }

    @Override
    public void onIsLoadingChanged(boolean b) {

    }

    @Override
    public void onIsPlayingChanged(boolean b) {
        Player.Listener.super.onIsPlayingChanged(b);
    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onLoadingChanged(boolean b) {
        Player.Listener.super.onLoadingChanged(b);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long l) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(l);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int i) {
        Player.Listener.super.onMediaItemTransition(mediaItem, i);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean b, int i) {
        Player.Listener.super.onPlayWhenReadyChanged(b, i);
    }

    /**
     * Playback speed changes are swallowed rather than forwarded.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Example: STATE_READY while isPlaying() is true dispatches 11 once; a later STATE_READY after
     * a pause dispatches nothing because startReported is already true.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        // While reporting is suppressed, state changes are dropped and the flags stay unset, so a
        // start or end can still be reported later.
        if (!videoPlayer.isEventReportingSuppressed()) {
            // ENDED is checked first; the two branches are exclusive since each call carries one
            // state value.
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
        Player.Listener.super.onPlaybackSuppressionReasonChanged(i);
    }

    /**
     * Player errors dispatch nothing to the receiver.
     */
    @Override
    public void onPlayerError(PlaybackException error) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException playbackException) {
        Player.Listener.super.onPlayerErrorChanged(playbackException);
    }

    @Override
    public void onPlayerStateChanged(boolean b, int i) {
        Player.Listener.super.onPlayerStateChanged(b, i);
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    /**
     * This three-argument overload replaces the default with nothing, while the single-int
     * overload below still forwards to the default.
     */
    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }
    @Override
    public void onPositionDiscontinuity(int i) {
        Player.Listener.super.onPositionDiscontinuity(i);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int i) {
        Player.Listener.super.onRepeatModeChanged(i);
    }

    @Override
    public void onSeekBackIncrementChanged(long l) {
        Player.Listener.super.onSeekBackIncrementChanged(l);
    }

    @Override
    public void onSeekForwardIncrementChanged(long l) {
        Player.Listener.super.onSeekForwardIncrementChanged(l);
    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
        Player.Listener.super.onShuffleModeEnabledChanged(b);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean b) {
        Player.Listener.super.onSkipSilenceEnabledChanged(b);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onSurfaceSizeChanged(int i, int i1) {
        Player.Listener.super.onSurfaceSizeChanged(i, i1);
    }

    /**
     * Timeline changes, like track changes below, are overridden to do nothing.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int i) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    /**
     * Unlike the ExoPlayer path, this dispatches every time the YouTube player reports an end,
     * ignoring endReported and suppression.
     */
    @Override
    public void onVideoEnded() {
        this.receiver.dispatch(12, "youtube");
        Log.d(VideoEventListener.class.getName(), "VIDEO_PLAY_COMPLETE - youtube");
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    /**
     * Likewise unguarded: each YouTube start dispatches 11, and the "youtube" payload
     * distinguishes it from the ExoPlayer start, which sends null.
     */
    @Override
    public void onVideoStarted() {
        this.receiver.dispatch(11, "youtube");
        Log.d(VideoEventListener.class.getName(), "VIDEO_PLAY_START - youtube");
    }

    @Override
    public void onVolumeChanged(float v) {
        Player.Listener.super.onVolumeChanged(v);
    }

    /**
     * Raw List overload of onCues, forwarded to the interface default alongside the CueGroup
     * version.
     */
    @Override
    public void onCues(List list) {
        Player.Listener.super.onCues(list);
    }

}
