package in.slike.player.v3.mfless;

import android.net.Uri;

import org.json.JSONObject;

/**
 * The manifest-less description ("hs") of an HLS stream and the stream's URI.
 */
public class HLSManifestLess {
    private final JSONObject description;
    private final Uri uri;

    public HLSManifestLess(JSONObject description, Uri uri) {
        this.description = description;
        this.uri = uri;
    }

    public JSONObject getDescription() {
        return description;
    }

    public Uri getUri() {
        return uri;
    }
}
