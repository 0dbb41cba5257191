package com.video.controls.video.player;

/**
 * The streams of one video at its resolutions.
 */
public final class MediaStreams {
    private MediaStreams() {
    }

    /** One stream: its resolution label ("Auto", "480p"...) and URL. */
    public interface StreamOption {
        String getLabel();

        String getUrl();
    }
}
