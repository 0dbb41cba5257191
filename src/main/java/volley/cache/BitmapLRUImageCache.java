/*
 * Keeps bitmaps in memory under their URL for Volley's ImageLoader. The LRU limit is counted in
 * kilobytes, because sizeOf measures each bitmap through getBitmapSize.
 */
package volley.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.collection.LruCache;

import in.til.popkorn.util.utils.Utils;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLRUImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLRUImageCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Uses the byte count the platform check allows, and falls back to row bytes times height when
     * neither newer call is available.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapSize(Bitmap bitmap) {
        if (Utils.hasKitKat()) {
            return bitmap.getAllocationByteCount();
        } else if (Utils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        int bitmapByteSize = getBitmapSize(value) / 1024;
        // Integer division rounds down, so a 1000-byte bitmap gives 0; returning 1 makes every
        // entry count against maxSize.
        return (bitmapByteSize == 0) ? 1 : bitmapByteSize;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
