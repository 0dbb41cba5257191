package in.slike.player.v3.tracksetting;

import android.content.res.Resources;

/**
 * Names audio, video and text tracks for the settings lists (ExoPlayer's provider, under the SDK's
 * name, so that it also serves as the SDK's TrackNameProvider).
 */
public class DefaultTrackNameProvider extends com.google.android.exoplayer2.ui.DefaultTrackNameProvider implements TrackNameProvider {
    public DefaultTrackNameProvider(Resources resources) {
        super(resources);
    }
}
