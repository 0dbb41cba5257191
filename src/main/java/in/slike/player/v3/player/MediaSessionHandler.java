/*
 * Keeps one media session and its ExoPlayer connector in step with a CorePlayer, publishing
 * per-item queue descriptions and the current item's metadata. createMediaSession tears down any
 * earlier session, builds a new one through getMediaSession, attaches the player and installs a
 * queue navigator. When the navigator describes the current window and wall covers are on, it
 * swaps the connector's metadata provider through updateMeta. It does this at once for a Bitmap
 * poster, or after an async image load for a String one. cleanSession detaches and releases
 * everything, after which late image callbacks do nothing because the connector is null.
 */
package in.slike.player.v3.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;

import in.slike.player.v3core.configs.ConfigResolver;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.CoreUtilsBase;

import app.image.ImageCallback;
import app.image.ImageManager;

public class MediaSessionHandler {

    /**
     * Created lazily by getMediaSession and released and nulled by cleanSession; the queue
     * navigator in createMediaSession reads this field directly, so it must exist by then.
     */
    private MediaSessionCompat mediaSession = null;

    private MediaSessionConnector mediaSessionConnector = null;
    private CorePlayer corePlayer;

    private ConfigResolver resolver = ConfigResolver.get();

    /**
     * Called by the metadata provider lambda; duration comes from whichever player the connector
     * passes in when it builds metadata.
     */
    public static MediaMetadataCompat buildMetadata(Bitmap bmp, String title, String desc, Player player) {
        return createMetadata(bmp, title, desc, player);
    }

    private static MediaMetadataCompat createMetadata(Bitmap bmp, String title, String desc, Player player) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Both branches write the album-art key, so a null bitmap is still stored under it rather
        // than the key being left out.
        if (bmp != null)
            builder.putBitmap("android.media.metadata.ALBUM_ART", bmp);
        else
            builder.putBitmap("android.media.metadata.ALBUM_ART", null);

        builder.putString("android.media.metadata.TITLE", title);
        builder.putString("android.media.metadata.DISPLAY_DESCRIPTION", desc);
        builder.putString("android.media.metadata.DISPLAY_TITLE", title);
        // Duration is read when the provider runs, so it reflects the player at that moment rather
        // than when the poster was chosen.
        builder.putLong("android.media.metadata.DURATION", player.getDuration());

        return builder.build();
    }

    private void loadImage(String url, String title, String desc) {
        // No URL means no load and no metadata change.
        if (TextUtils.isEmpty(url))
            return;

        ImageManager.INSTANCE.load(url).into(new ImageCallback() {
            @Override
            public void onSuccess(@NonNull Bitmap bitmap) {
                updateMeta(bitmap, title, desc);
            }

            @Override
            public void onError(@NonNull Exception e) {

            }
        });

    }

    private void updateMeta(Bitmap bmp, String title, String desc) {
        // Replaces the whole provider, so each rebuild pairs this fixed art, title and description
        // with a fresh duration. A null connector makes this a no-op, which also covers image
        // loads that finish after cleanSession.
        if (mediaSessionConnector != null)
            mediaSessionConnector.setMediaMetadataProvider(player -> buildMetadata(bmp, title, desc, player));
    }

    /**
     * The player is detached before the session is released; repeated calls do nothing extra since
     * each step checks for null.
     */
    public void cleanSession() {
        if (mediaSessionConnector != null)
            mediaSessionConnector.setPlayer(null);
        if (mediaSession != null)
            mediaSession.release();

        mediaSessionConnector = null;
        mediaSession = null;
    }

    public void createMediaSession(CorePlayer corePlayer) {
        // When sessions are disabled, an existing connector loses its player, preparer and
        // navigator and its session is released; with no connector, the session field is left as
        // is.
        if (!resolver.useMediaSession()) {
            if (mediaSessionConnector != null) {
                mediaSessionConnector.setPlayer(null);
                mediaSessionConnector.setPlaybackPreparer(null);
                mediaSessionConnector.setQueueNavigator(null);
                mediaSessionConnector = null;
                if (mediaSession != null)
                    mediaSession.release();
                mediaSession = null;
            }
            return;
        }

        // Stored before the navigator is built because the navigator looks up per-window configs
        // through this field when descriptions are requested.
        this.corePlayer = corePlayer;
        // Starts from a fresh session every time, so the null check below always creates a new
        // connector.
        cleanSession();

        if (mediaSessionConnector == null)
            mediaSessionConnector = new MediaSessionConnector(getMediaSession());

        mediaSessionConnector.setPlayer(corePlayer.getPlayer());
        // getMediaSession has just set mediaSession, so the navigator is bound to the new session.
        TimelineQueueNavigator queueNavigator = new TimelineQueueNavigator(mediaSession) {

            @Override
            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                // Windows without a config get a null description.
                MediaConfig config = MediaSessionHandler.this.corePlayer.getMediaConfigAt(windowIndex);
                if (config != null) {
                    String title = resolver.getMediaTitle(config), desc = resolver.getMediaDesc(config);
                    builder.setTitle(title);
                    builder.setDescription(desc);

                    builder.setMediaId(config.getId());

                    // When seeking through the session is disabled, the description extras carry a
                    // duration of -1.
                    if (resolver.disableSessionSeek()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(MediaMetadataCompat.METADATA_KEY_DURATION, -1);
                        builder.setExtras(bundle);
                    }

                    // This updates the metadata whenever the current window's description is
                    // requested. A String poster is loaded asynchronously and applied only on
                    // success; on failure the earlier metadata stays.
                    if (resolver.enableWallCover() && windowIndex == player.getCurrentWindowIndex()) {
                        // A poster that is neither Bitmap nor String leaves the metadata
                        // unchanged.
                        if (config.getPoster() != null) {
                            if (config.getPoster() instanceof Bitmap)
                                updateMeta( (Bitmap)config.getPoster(), title, desc);
                            else if (config.getPoster() instanceof String)
                                loadImage((String) config.getPoster(), title, desc);
                        } else
                            updateMeta(null, title, desc);
                    }

                    return builder.build();
                }

                return null;
            }

        };
        mediaSessionConnector.setQueueNavigator(queueNavigator);
    }

    /**
     * Creates the session with the last known context and the tag "ExoPlayer"; later calls return
     * the same instance until cleanSession nulls it.
     */
    public MediaSessionCompat getMediaSession() {
        if (mediaSession == null)
            mediaSession = new MediaSessionCompat(CoreUtilsBase.getLastContextUsingReflection(), "ExoPlayer");
        return mediaSession;
    }
}
