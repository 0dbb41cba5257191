/*
 * A zoomable image view that loads URLs through ImageLoadRequest. The drawable it holds at
 * construction serves as the placeholder for every load.
 */
package com.sybezo.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

import gesture.ZoomableImageView;

public class TOIGestureImageView extends ZoomableImageView {


    /**
     * The blue background is applied only when setDebugMode(true) is called; setting false later
     * does not remove it.
     */
    private boolean debugMode;
    private Drawable drawable;

    public TOIGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void applyDebugBackground() {
        if (debugMode) {
            setBackgroundColor(0xFF0000FF);
        }
    }

    private void initialize() {
        applyDebugBackground();
        // Captured once, so changing the drawable later does not change the placeholder.
        drawable = getDrawable();
    }

    public void loadUrl(String url, ImageLoader.ImageLoadCallback callback) {
        new ImageLoadRequest().setPlaceholder(drawable).setCallback(callback).setUrl(url).load(this);
    }


    public void clearImage() {
        // Cancels any pending load and releases the image Glide put into this view.
        Glide.with(this).clear(this);
    }

    public void resetZoom() {
        getAttacher().update();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        applyDebugBackground();
    }
}
