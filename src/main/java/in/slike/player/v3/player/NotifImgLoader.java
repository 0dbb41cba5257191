/*
 * Supplies notification artwork for a media item and, when the notification is auto-colorized, a
 * dominant color taken from it. getImageBmp picks the Bitmap poster, a poster URL or the stream's
 * poster. loadImage caches one bitmap per URL and tracks the URL currently in flight. A finished
 * load either feeds a palette pass, which hands color and bitmap to the manager, or goes to the
 * caller's callback. Image and palette callbacks write the same fields as callers, and clearData
 * resets the cache and the in-flight marker.
 */
package in.slike.player.v3.player;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.Stream;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.utils.CoreUtilsBase;

import androidx.palette.graphics.Palette;

import app.image.ImageCallback;
import app.image.ImageManager;

public class NotifImgLoader {


    /**
     * Cached image for the URL in strBmp; null while loading or after a failure.
     */
    private Bitmap bmp;
    private int defaultColor = 0;
    /**
     * Copies defaultColor only at construction; a later setDefaultColor reaches it on the next
     * reset.
     */
    private int color = defaultColor;
    /**
     * strBmp is the URL the cache belongs to; strLoadingBmp is the URL currently loading, empty or
     * null when none is.
     */
    private String strBmp = "", strLoadingBmp = "";

    private void createPaletteAsync(PlayerNotificationManager manager, final Bitmap bitmap) { // Generate palette asynchronously and apply its color to the notification

        Palette.Builder builder = new Palette.Builder(bitmap);
        // Only the top-left 10x10 pixel region is sampled, with at most two colors.
        builder.maximumColorCount(2).setRegion(0, 0, 10, 10);

        builder.generate( palette -> {
                if (palette != null && manager != null) {
                    // Use generated instance

                    color = palette.getDominantColor(defaultColor);

                    manager.setColorAndBmp(color, bitmap);
                } else if (manager != null) {
                    manager.setColorAndBmp(defaultColor, bitmap);
                }
        });
    }

    /**
     * Clears the cached bitmap and color and records url as the cached URL; an auto-colorized
     * manager is also set back to the default color.
     */
    private void resetNotifImg(PlayerNotificationManager manager, String url) {
        strBmp = url;
        bmp = null;
        color = defaultColor;
        if (manager != null && manager.getAutoColorized())
            manager.setColor(defaultColor);
    }

    public void clearData() {
        resetNotifImg(null, "");
        // Null rather than empty, so the in-flight check in loadImage is skipped until a new load
        // starts.
        strLoadingBmp = null;
    }


    public Bitmap getImageBmp(PlayerNotificationManager manager,
                              MediaConfig config,
                              PlayerNotificationManager.BitmapCallback callback) {


        if (config != null)
            if (config.getPoster() != null) {
                if (config.getPoster() instanceof Bitmap) {
                    Bitmap posterBmp = (Bitmap) config.getPoster();
                    // manager is dereferenced here, so this branch needs a non-null manager.
                    if (manager.getAutoColorized())
                        createPaletteAsync(manager, posterBmp);
                    return posterBmp;
                } else if (config.getPoster() instanceof String)
                    return loadImage(manager, (String) config.getPoster(), callback);
            } else {
                // With no poster, falls back to the stream's poster looked up by the config id; a
                // poster of any other type ends in null.
                Stream stream = ConfigLoader.get().getStream(config.getId());
                if (stream != null) {
                    return loadImage(manager, stream.getPoster(), callback);
                }
            }

        return null;
    }


    public Bitmap loadImage(PlayerNotificationManager manager, final String strLoadUrl, PlayerNotificationManager.BitmapCallback callback) {
        // A repeat request for the URL already loading, compared case-insensitively, returns null
        // instead of starting a second load.
        if (strLoadingBmp != null && strLoadingBmp.equalsIgnoreCase(strLoadUrl))
            return null;

        int network = CoreUtilsBase.getMobileNetworkType(CoreUtilsBase.getLastContextUsingReflection());
        // Skip image loading on slow mobile networks
        switch (network) {
            case 2:
            case 3:
                return null;
        }

        // An empty URL clears the cache and the notification color.
        if (TextUtils.isEmpty(strLoadUrl)) {
            resetNotifImg(manager, "");
            return null;
        }

        // A cache hit returns the stored bitmap, which is null if that URL failed before.
        if (strBmp.equalsIgnoreCase(strLoadUrl))
            return bmp;
        else
            resetNotifImg(manager, "");

        // Example: the first call for A sets this to A and returns null; a second call before
        // completion stops at the in-flight check; after success strBmp is A and calls return the
        // cached bitmap.
        strLoadingBmp = strLoadUrl;

        ImageManager.INSTANCE.with(CoreUtilsBase.getLastContextUsingReflection())
                .load(strLoadUrl)
                .into(new ImageCallback() {
                    @Override
                    public void onSuccess(@NonNull Bitmap bitmap) {
                        strLoadingBmp = "";
                        if (bitmap == null) {
                            // Keeps the URL as cached with a null bitmap, so later calls for it
                            // return null without reloading.
                            resetNotifImg(manager, strLoadUrl);
                        } else {
                            bmp = bitmap;
                            strBmp = strLoadUrl;

                            // On the palette path the bitmap is delivered through setColorAndBmp,
                            // so the callback is used only otherwise.
                            if (manager != null && manager.getAutoColorized()) {
                                createPaletteAsync(manager, bmp);
                            } else if (callback != null)
                                callback.onBitmap(bmp);
                        }
                    }

                    @Override
                    public void onError(@NonNull Exception e) {
                        strLoadingBmp = "";
                        resetNotifImg(manager, "");
                        // Set after the reset so the failed URL counts as cached and is not
                        // retried.
                        strBmp = strLoadUrl;
                    }
                });

        // The reset above cleared bmp, so this returns null unless onSuccess has already run.
        return bmp;
    }


    /**
     * Does not change the current color; the new value applies at the next reset or palette
     * fallback.
     */
    public void setDefaultColor(int col) {
        defaultColor = col;
    }
}
