/*
 * Builds HLS playlist parsers for ExoPlayer. Each call to either createPlaylistParser overload
 * makes a new CustomPlaylistParser, copies in the factory's current non-sequential flag, base URL
 * and encryption flag, and wraps it in a FilteringManifestParser holding the stream keys given at
 * construction. The setters must be called before a parser is created for their values to reach
 * it.
 */
package in.slike.player.slikeplayer.exoplayer.network;

import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.Collections;
import java.util.List;

public final class CustomHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    private final List<StreamKey> streamKeys;
    /**
     * Starts empty, and setBaseURLs ignores null, so this field never holds null.
     */
    private String baseUrl = "";
    /**
     * Defaults are not encrypted, with non-sequential playlists allowed.
     */
    private boolean isEncrypted = false, allowNonSequential = true;

    public CustomHlsPlaylistParserFactory() {
        // An empty key list gives the filtering wrapper nothing to filter by.
        this(Collections.emptyList());
    }

    public void allowNonSeq(boolean allow) {
        allowNonSequential = allow;
    }

    @Override public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        CustomPlaylistParser playlistParser = new CustomPlaylistParser();
        playlistParser.allowNonSeq(allowNonSequential);
        playlistParser.setBaseURLs(baseUrl);
        playlistParser.setIsEncrypted(isEncrypted);
        return new FilteringManifestParser<>(playlistParser, streamKeys);
    }

    public void setBaseURLs(String baseURLs) {
        if (baseURLs == null)
            return;
        baseUrl = baseURLs;
    }

    public void setIsEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public CustomHlsPlaylistParserFactory(List<StreamKey> streamKeys) {
        this.streamKeys = streamKeys;
    }

    /**
     * Used for media playlists, which are parsed with their master playlist passed in; the same
     * settings are applied as in the no-argument overload.
     */
    @Override public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist) {
        CustomPlaylistParser playlistParser = new CustomPlaylistParser(masterPlaylist);
        playlistParser.allowNonSeq(allowNonSequential);
        playlistParser.setBaseURLs(baseUrl);
        playlistParser.setIsEncrypted(isEncrypted);
        return new FilteringManifestParser<>(playlistParser, streamKeys);
    }
}
