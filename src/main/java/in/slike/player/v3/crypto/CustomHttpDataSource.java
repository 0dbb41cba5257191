/*
 * Extends ExoPlayer's DefaultHttpDataSource so that each HTTP source also holds the key, IV and
 * stream id of the stream it fetches. All fetching is left to the parent class, and the three
 * values are only stored and returned through the getters.
 */
package in.slike.player.v3.crypto;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import in.slike.player.v3.analytics.EventManager;

/**
 * The HTTP source of an encrypted stream: ExoPlayer's DefaultHttpDataSource that carries the
 * stream's key, IV and id for the decrypting source above it.
 */
public class CustomHttpDataSource extends DefaultHttpDataSource {
    private final String key;
    private final String iv;
    private final String streamId;
    private final EventManager eventManager;

    /**
     * The annotation silences the deprecation of the parent constructor that takes these settings
     * directly; every one of them is passed on unchanged.
     */
    @SuppressWarnings("deprecation")
    public CustomHttpDataSource(String key, String iv, String streamId, String userAgent, int connectTimeoutMillis,
                                int readTimeoutMillis, boolean allowCrossProtocolRedirects,
                                @Nullable HttpDataSource.RequestProperties defaultRequestProperties, EventManager eventManager) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        this.key = key;
        this.iv = iv;
        this.streamId = streamId;
        this.eventManager = eventManager;
    }

    public String getKey() {
        return key;
    }

    public String getIv() {
        return iv;
    }

    public String getStreamId() {
        return streamId;
    }
}
