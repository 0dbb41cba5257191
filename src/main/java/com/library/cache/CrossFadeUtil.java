/*
 * Clears the image disk cache through a new ImageCacheManager.ImageDiskCache, printing any
 * exception instead of passing it to the caller.
 */
package com.library.cache;

import android.content.Context;

public class CrossFadeUtil {

    public static void clearDiskCacheImages( Context context ) {
        try {
            com.library.cache.ImageCacheManager.ImageDiskCache mImageDiskCache = new com.library.cache.ImageCacheManager.ImageDiskCache();
            mImageDiskCache.clearDiskCache( context );

        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
