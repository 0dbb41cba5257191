/*
 * Wraps ExoPlayer's HlsMediaSource.Factory behind a builder of the same shape. Each setter
 * forwards to the wrapped factory and returns this for chaining, and createMediaSource builds the
 * source from whatever was set. Settings therefore affect only sources created after them.
 */
package in.slike.player.v3.network;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

/**
 * The SDK's HLS source: ExoPlayer's HlsMediaSource, built with the SDK's playlist parser and error
 * policy.
 */
public final class CustomHlsMediaSource {
    /**
     * Private constructor: the class only groups the Factory and is never instantiated.
     */
    private CustomHlsMediaSource() {
    }

    public static final class Factory {
        private final HlsMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            // The HLS source opens its playlists and its segments alike through this factory.
            factory = new HlsMediaSource.Factory(dataSourceFactory);
        }

        public Factory setAllowChunklessPreparation(boolean allow) {
            factory.setAllowChunklessPreparation(allow);
            return this;
        }

        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            factory.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        public Factory setPlaylistParserFactory(HlsPlaylistParserFactory parserFactory) {
            factory.setPlaylistParserFactory(parserFactory);
            return this;
        }

        public MediaSource createMediaSource(MediaItem mediaItem) {
            return factory.createMediaSource(mediaItem);
        }
    }
}
