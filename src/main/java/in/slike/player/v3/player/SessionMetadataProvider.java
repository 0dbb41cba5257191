/*
 * Supplies a fixed artwork, title and subtitle to an ExoPlayer MediaSessionConnector, delegating
 * the building of the session metadata to MediaSessionHandler along with the current player.
 */
package in.slike.player.v3.player;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

public final class SessionMetadataProvider implements MediaSessionConnector.MediaMetadataProvider {
    public final Bitmap artwork;
    public final String title;
    public final String subtitle;

    public SessionMetadataProvider(Bitmap artwork, String title, String subtitle) {
        this.artwork = artwork;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final MediaMetadataCompat getMetadata(Player player) {
        // The three stored values never change, so only the player argument can vary the result.
        return MediaSessionHandler.buildMetadata(this.artwork, this.title, this.subtitle, player);
    }

    @Override
    public boolean sameAs(MediaMetadataCompat metadata, MediaMetadataCompat description) {
        // Uses the interface's default comparison, adding no equality rule of its own.
        return MediaSessionConnector.MediaMetadataProvider.super.sameAs(metadata, description);
    }
}
