/*
 * An AppCompatImageView that loads URLs through one ImageLoadRequest it keeps for its whole life.
 * The drawable the view holds at construction becomes the placeholder for that request and for
 * reset. Every load goes through load, which skips the request when the hosting activity has been
 * destroyed. XML attributes can set the width and height scale values, which default to 4 and 3.
 */
package com.sybezo.imageloader.imageview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.sybezo.imageloader.ImageLoadRequest;
import com.sybezo.imageloader.ImageLoader;

import imagesupport.Styleables;

public class TOIImageView extends AppCompatImageView {
    protected int scaleWidth = 4;
    protected int scaleHeight = 3;
    private final Drawable placeholder;
    /**
     * Every loadUrl variant changes this same request, so settings carry over between calls. After
     * loadWithoutCache, later loadUrl calls still skip the memory cache. After loadUrlWithSize,
     * later calls keep the earlier size.
     */
    ImageLoadRequest imageRequest;
    private boolean debugMode = false;

    public TOIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDebugBackground();
        placeholder = getDrawable();
        imageRequest = new ImageLoadRequest().setPlaceholder(placeholder);
        // The TypedArray is recycled once both integers are read, after which it must not be used.
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.TOIImageView, 0, 0);
        scaleWidth = ta.getInteger(Styleables.TOIImageView_scaleWidth, scaleWidth);
        scaleHeight = ta.getInteger(Styleables.TOIImageView_scaleHeight, scaleHeight);
        Log.d("TOIImageView", "scaleWidth : " + scaleWidth);
        Log.d("TOIImageView", "scaleHeight : " + scaleHeight);
        ta.recycle();
    }

    /**
     * Reads no styled attributes, so the scale values stay at 4 and 3.
     */
    public TOIImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDebugBackground();
        placeholder = getDrawable();
        imageRequest = new ImageLoadRequest().setPlaceholder(placeholder);
    }

    /**
     * Walks the ContextWrapper chain down to an Activity. Any context that is not backed by an
     * activity, such as the application context, counts as alive.
     */
    private boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Unwrap the context until the hosting activity is reached
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        } else {
            return true;
        }
    }

    private void applyDebugBackground() {
        if (debugMode) {
            setBackgroundColor(0xFF0000FF);
        }
    }

    public void load(ImageLoadRequest mRequest) {
        // No load is started for a view whose activity has been destroyed.
        if (isActivityAlive(getContext())) {
            mRequest.load(this);
        }
    }

    public void loadUrl(String url) {
        loadUrlWithCallback(url, null);
    }

    public void loadUrlWithSize(String url, int w,int h, ImageLoader.ImageLoadCallback callback) {
        load(imageRequest.setCallback(callback).setUrlWithSize(url,w,h));
    }

    public void loadUrlWithCallback(String url, ImageLoader.ImageLoadCallback callback) {
        load(imageRequest.setCallback(callback).setUrl(url));
    }

    public void loadWithoutCache(String url) {
        loadWithoutCacheWithCallback(url, null);
    }

    public void loadWithoutCacheWithCallback(String url, ImageLoader.ImageLoadCallback callback) {
        load(imageRequest.setCallback(callback).setForceLoad(true).setUrl(url));
    }

    public void reset() {
        // Shows the placeholder and then cancels any pending load on this view.
        setImageDrawable(placeholder);
        Glide.with(this).clear(this);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        applyDebugBackground();
    }
}
