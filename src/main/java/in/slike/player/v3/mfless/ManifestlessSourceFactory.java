package in.slike.player.v3.mfless;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Data sources for a manifest-less HLS stream: its playlists and segments load through the
 * upstream factory.
 */
public class ManifestlessSourceFactory implements DataSource.Factory {
    private final HLSManifestLess manifestLess;
    private final DataSource.Factory upstream;

    public ManifestlessSourceFactory(HLSManifestLess manifestLess, DataSource.Factory upstream) {
        this.manifestLess = manifestLess;
        this.upstream = upstream;
    }

    public HLSManifestLess getManifestLess() {
        return manifestLess;
    }

    @Override
    public DataSource createDataSource() {
        return upstream.createDataSource();
    }
}
