/*
 * Pairs a master HLS playlist with one media playlist so both travel together as a single value.
 */
package in.slike.player.slikeplayer.exoplayer.network;

import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

public class HlsManifestExt {
    public final HlsMasterPlaylist masterPlaylist;
    public final HlsMediaPlaylist mediaPlaylist;

    /**
     * No null checks, so either field may be null.
     */
    public HlsManifestExt(HlsMasterPlaylist masterPlaylist, HlsMediaPlaylist mediaPlaylist) {
        this.masterPlaylist = masterPlaylist;
        this.mediaPlaylist = mediaPlaylist;
    }
}
