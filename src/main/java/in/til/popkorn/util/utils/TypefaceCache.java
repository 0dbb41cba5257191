/*
 * Creates each style's typeface on its first request, then returns that same instance from a
 * static SparseArray keyed by style.
 */
package in.til.popkorn.util.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Typefaces by style number, made once: 0 regular, 1 medium, 2 bold.
 */
public class TypefaceCache {

    private static final SparseArray<Typeface> CACHE = new SparseArray<>();

    /**
     * Synchronized because SparseArray is not thread-safe; otherwise two threads could both miss
     * the cache and both insert.
     */
    public static synchronized Typeface getTypeface(Context context, int style) {
        Typeface typeface = CACHE.get(style);
        if (typeface == null) {
            switch (style) {
                case 1:
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                    break;
                case 2:
                    typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                    break;
                // Any style other than 1 or 2 gets the regular typeface, cached under its own key:
                // style 5 adds a second regular entry.
                default:
                    typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            }
            CACHE.put(style, typeface);
        }
        return typeface;
    }
}
