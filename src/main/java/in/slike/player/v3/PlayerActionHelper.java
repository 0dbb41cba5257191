/*
 * Static helpers that act on an SLPlayer: applying or loading a MediaConfig, starting, preparing
 * and stopping playback, choosing a source, updating a playlist, and building the audio, quality,
 * speed and text track-setting adapters. As written, the void methods leave the player untouched,
 * the three status queries report false, and the adapter factories return null.
 */
package in.slike.player.v3;

import androidx.annotation.NonNull;

import in.slike.player.v3.tracksetting.AudioTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.PlaybackQualityAdapter;
import in.slike.player.v3.tracksetting.PlaybackSpeedAdapter;
import in.slike.player.v3.tracksetting.TextTrackSelectionAdapter;
import in.slike.player.v3.tracksetting.UpdateSettingsListener;
import in.slike.player.v3core.IMediaStatus;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.model.RecommendVidData;
import in.slike.player.v3core.ui.RenderingObjects;
import in.slike.player.v3core.utils.Pair;

import java.util.ArrayList;

public final class PlayerActionHelper {

    public static void applyPlayerConfig(SLPlayer player, int flag, @NonNull MediaConfig config) {}

    public static void loadPlayerConfig(SLPlayer player, @NonNull MediaConfig config) {}

    /**
     * Callers must null-check the result, because each of the four adapter factories returns null
     * rather than an adapter wired to the listener.
     */
    public static AudioTrackSelectionAdapter createAudioTrackAdapter(SLPlayer player, UpdateSettingsListener listener) { return null; }

    public static PlaybackQualityAdapter createPlaybackQualityAdapter(SLPlayer player, UpdateSettingsListener listener) { return null; }

    public static PlaybackSpeedAdapter createPlaybackSpeedAdapter(SLPlayer player, UpdateSettingsListener listener) { return null; }

    public static TextTrackSelectionAdapter createTextTrackAdapter(SLPlayer player, UpdateSettingsListener listener) { return null; }

    /**
     * This check and the paused and buffering checks below return false for any player, null
     * included, so code gated on them takes the not-ready path.
     */
    public static boolean isPlayerReady(SLPlayer player) { return false; }

    public static void setPlayerFlag(SLPlayer player, boolean enable) {}

    public static void applyRecommendedVideo(SLPlayer player, RecommendVidData data) {}

    /**
     * The start and end positions are boxed Longs and may be null; the body reads none of its
     * arguments.
     */
    public static void startPlayback(SLPlayer player, MediaConfig config, RenderingObjects ro, Long start, Long to, Pair aspectToAttachPlayer, IMediaStatus iMediaStatus) {}

    public static void prepareMedia(SLPlayer player, MediaConfig config) {}

    public static void selectSource(SLPlayer player, @NonNull String source) {}

    public static void stopPlayer(SLPlayer player) {}

    public static void updatePlaylist(SLPlayer player, ArrayList data) {}

    public static void bindRenderingObjects(SLPlayer player, RenderingObjects ro) {}

    public static boolean isPlayerPaused(SLPlayer player) { return false; }

    public static boolean isPlayerBuffering(SLPlayer player) { return false; }

    public static void setPlayerTitle(SLPlayer player, String title) {}
}
