/*
 * Extends ExoPlayer's PlayerNotificationManager with a colourising switch and a slot for the
 * artwork bitmap. The nested Builder mirrors the library builder but returns this subclass, and it
 * creates the notification channel first when a channel name is set. setColorAndBmp stores the
 * bitmap, applies its colour and invalidates so the library rebuilds the notification.
 * getLargeIcon returns the stored bitmap to whoever builds the next content.
 */
package in.slike.player.v3.player;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.NotificationUtil;

/**
 * ExoPlayer's media notification, with the colour taken from the artwork: the loader hands the
 * palette colour and the bitmap to setColorAndBmp once they are ready.
 */
public class PlayerNotificationManager extends com.google.android.exoplayer2.ui.PlayerNotificationManager {
    /**
     * Records the value last passed through setAutoColorized; starts true.
     */
    private boolean autoColorized = true;
    /**
     * Null until setColorAndBmp first runs; each later call replaces it.
     */
    private Bitmap largeIcon;

    protected PlayerNotificationManager(Context context, String channelId, int notificationId,
                                        MediaDescriptionAdapter mediaDescriptionAdapter,
                                        @Nullable NotificationListener notificationListener,
                                        @Nullable CustomActionReceiver customActionReceiver,
                                        int smallIconResourceId, int playActionIconResourceId,
                                        int pauseActionIconResourceId, int stopActionIconResourceId,
                                        int rewindActionIconResourceId, int fastForwardActionIconResourceId,
                                        int previousActionIconResourceId, int nextActionIconResourceId,
                                        @Nullable String groupKey) {
        // Every argument goes to the library constructor unchanged; the subclass adds only its own
        // state.
        super(context, channelId, notificationId, mediaDescriptionAdapter, notificationListener, customActionReceiver,
                smallIconResourceId, playActionIconResourceId, pauseActionIconResourceId, stopActionIconResourceId,
                rewindActionIconResourceId, fastForwardActionIconResourceId, previousActionIconResourceId,
                nextActionIconResourceId, groupKey);
    }

    /** Whether the notification takes its colour from the artwork. */
    public boolean getAutoColorized() {
        return autoColorized;
    }

    public void setAutoColorized(boolean autoColorized) {
        this.autoColorized = autoColorized;
        // Forwarded so that the library applies the change to the notification as well as to the
        // flag.
        setColorized(autoColorized);
    }

    /** Applies the artwork's colour and keeps the artwork for the next update. */
    public void setColorAndBmp(int color, Bitmap bitmap) {
        largeIcon = bitmap;
        setColor(color);
        // The library's setColor refreshes only when the colour actually changes; this explicit
        // invalidate shows the new bitmap even when the colour stays the same.
        invalidate();
    }

    @Nullable
    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    /**
     * Each overridden setter calls the library setter and narrows the return type to this Builder,
     * so chained calls still end in the build below.
     */
    public static class Builder extends com.google.android.exoplayer2.ui.PlayerNotificationManager.Builder {
        public Builder(Context context, int notificationId, String channelId) {
            super(context, notificationId, channelId);
        }

        @Override
        public Builder setChannelNameResourceId(int channelNameResourceId) {
            super.setChannelNameResourceId(channelNameResourceId);
            return this;
        }

        @Override
        public Builder setChannelDescriptionResourceId(int channelDescriptionResourceId) {
            super.setChannelDescriptionResourceId(channelDescriptionResourceId);
            return this;
        }

        @Override
        public Builder setMediaDescriptionAdapter(MediaDescriptionAdapter mediaDescriptionAdapter) {
            super.setMediaDescriptionAdapter(mediaDescriptionAdapter);
            return this;
        }

        @Override
        public Builder setNotificationListener(NotificationListener notificationListener) {
            super.setNotificationListener(notificationListener);
            return this;
        }

        @Override
        public PlayerNotificationManager build() {
            // A zero resource id means no channel name was given, so no channel is created and the
            // channel id must already exist.
            if (channelNameResourceId != 0) {
                NotificationUtil.createNotificationChannel(context, channelId, channelNameResourceId,
                        channelDescriptionResourceId, channelImportance);
            }
            // Reads the library builder's protected fields, so values set through inherited
            // setters, such as icons or the group key, also reach the subclass.
            return new PlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter,
                    notificationListener, customActionReceiver, smallIconResourceId, playActionIconResourceId,
                    pauseActionIconResourceId, stopActionIconResourceId, rewindActionIconResourceId,
                    fastForwardActionIconResourceId, previousActionIconResourceId, nextActionIconResourceId, groupKey);
        }
    }
}
