package imagesupport;

import android.graphics.Bitmap;

/**
 * Turns a bitmap fetched by Glide into one the caller may keep and change: Glide recycles the
 * bitmaps of its pool, so the loader hands on a mutable copy.
 */
public final class BitmapConverter {

    private BitmapConverter() {
    }

    public static Bitmap convert(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, true);
    }
}
