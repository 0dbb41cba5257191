/*
 * Adapts Glide's bitmap and array pools to the frame decoder's buffer pool interface, so the
 * decoder's bitmaps and scratch arrays are handed out and returned through Glide. Bitmap requests
 * and releases always use the bitmap pool. The array pool may be null: then the obtain methods
 * allocate new arrays and the release methods return without doing anything.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.decoder.FrameDecoder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class BitmapPoolAdapter
        implements FrameDecoder.BufferPool {
    /**
     * May be null; every array method checks it before use, while the bitmap pool is used without
     * a check.
     */
    private final ArrayPool arrayPool;
    private final BitmapPool bitmapPool;

    public BitmapPoolAdapter(BitmapPool bitmapPool, ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public void release(@NonNull Bitmap bitmap) {
        this.bitmapPool.put(bitmap);
    }

    @Override
    @NonNull
    public byte[] obtainByteArray(int n) {
        ArrayPool pool = this.arrayPool;
        if (pool != null) {
            return pool.c(n, byte[].class);
        }
        // Without an array pool the caller gets a fresh array of exactly n elements.
        return new byte[n];
    }

    @Override
    @NonNull
    public Bitmap obtain(int n, int n2, @NonNull Bitmap.Config config) {
        return this.bitmapPool.e(n, n2, config);
    }

    @Override
    @NonNull
    public int[] obtainIntArray(int n) {
        ArrayPool pool = this.arrayPool;
        if (pool != null) {
            return pool.c(n, int[].class);
        }
        return new int[n];
    }

    @Override
    public void release(@NonNull byte[] byArray) {
        ArrayPool pool = this.arrayPool;
        // With no pool to return it to, the array is simply dropped and left to the garbage
        // collector.
        if (pool == null) {
            return;
        }
        pool.put(byArray);
    }

    @Override
    public void release(@NonNull int[] nArray) {
        ArrayPool pool = this.arrayPool;
        if (pool == null) {
            return;
        }
        pool.put(nArray);
    }
}
