/*
 * Delegates all playlist parsing to ExoPlayer's DefaultHlsPlaylistParserFactory unchanged. It also
 * holds three per-stream options that are written by its setters and read back by the matching
 * getters. The options do not alter parsing here; they travel with the factory so that code
 * holding it can query them.
 */
package in.slike.player.v3.network;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Parses HLS playlists with ExoPlayer's parser, and keeps the stream's options (non-sequential
 * segments allowed, the base host, encrypted) for the sources that ask.
 */
public class CustomHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    /**
     * One default factory serves both overloads, and each call gets a new parser from it.
     */
    private final DefaultHlsPlaylistParserFactory parserFactory = new DefaultHlsPlaylistParserFactory();
    private boolean allowNonSeq;
    /**
     * Held as a single string and returned exactly as set; null until setBaseURLs is called.
     */
    private String baseURLs;
    private boolean encrypted;

    public void allowNonSeq(boolean allow) {
        this.allowNonSeq = allow;
    }

    public void setBaseURLs(String baseURLs) {
        this.baseURLs = baseURLs;
    }

    public void setIsEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isAllowNonSeq() {
        return allowNonSeq;
    }

    public String getBaseURLs() {
        return baseURLs;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return parserFactory.createPlaylistParser();
    }

    /**
     * Used once the multivariant playlist is known; the previous media playlist, when present,
     * lets ExoPlayer's parser resolve delta updates of a reloaded playlist against it.
     */
    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist,
                                                                    @Nullable com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist previousMediaPlaylist) {
        return parserFactory.createPlaylistParser(multivariantPlaylist, previousMediaPlaylist);
    }
}
