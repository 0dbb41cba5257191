package video.resolution;

import com.video.controls.video.player.MediaStreams;

/**
 * A resolution of a video ("Auto", "720p"...) and the URL of its stream.
 */
public interface ResolutionEntry extends MediaStreams.StreamOption {
    String getResolution();

    String getUrl();

    @Override
    default String getLabel() {
        return getResolution();
    }
}
