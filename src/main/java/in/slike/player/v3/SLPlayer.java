/*
 * Declares the full control surface a player exposes on top of SLPlayerBase. It covers loading
 * media with rendering targets, status callbacks and tracking data, queue edits, transport and
 * volume control, position and duration queries, and adapters for text track, audio track, quality
 * and speed settings. Only the positional addToQueue has a body: it passes this player, the
 * position and the config to PlayerActionHelper, and implementers get that behavior unless they
 * override it.
 */
package in.slike.player.v3;

import androidx.annotation.NonNull;

import in.slike.player.v3.analytics.TrackingAttributes;
import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.Status;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.Pair;

import java.util.ArrayList;

public interface SLPlayer extends SLPlayerBase {
    boolean switchToSecondary();
    boolean switchToLive();
    void updateChapterPlayback(String chapter);
    void removeFromQueueByID(@NonNull String id);
    void addToQueue(@NonNull MediaConfig config);
    default void addToQueue(int position, @NonNull MediaConfig config) {
        PlayerActionHelper.applyPlayerConfig(this, position, config);
    }
    void onRecommendClick(RecommendVidData data);
    /**
     * Overloads SLPlayerBase.playMedia, which takes an array of configs and no TrackingAttributes;
     * both forms accept an IMediaStatus for status callbacks.
     */
    void playMedia(MediaConfig media, RenderingObjects renders, Pair<Integer, Long> playConfig, TrackingAttributes trackingAttributes,
                   IMediaStatus iMediaStatus);
    void playSimulive(MediaConfig config);
    /**
     * startMs and endMs are boxed Long values, so callers can pass null.
     */
    void playPreview(MediaConfig media, RenderingObjects renders, Long startMs, Long endMs, Pair<Integer, Long> playConfig, IMediaStatus iMediaStatus);
    void setRenderingObject(RenderingObjects renderObjects);
    void setRecommendData(ArrayList<RecommendVidData> config);
    void play();
    void pause();
    void stop();
    void mute(boolean isMuted);
    void setVolume(int volume);
    int getState();
    Status getLastStatus();
    int getVolume();
    boolean isMuted();
    void seekTo(long pos);
    void seekToEdge();
    void retry();
    void restart();
    MediaConfig getCurrent();
    long getPosition();
    long getBufferedPosition();
    long getDuration();
    int getPlayerType();
    TextTrackSelectionAdapter getTextTrackAdapter(UpdateSettingsListener listener);
    AudioTrackSelectionAdapter getAudioTrackSelectionAdapter(UpdateSettingsListener listener);
    PlaybackQualityAdapter getPlaybackQualityAdapter(UpdateSettingsListener listener);
    PlaybackSpeedAdapter getPlaybackSpeedAdapter(UpdateSettingsListener listener);
}
