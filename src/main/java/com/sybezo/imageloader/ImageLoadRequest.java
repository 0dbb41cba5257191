/*
 * Holds the settings for one image load: URL, an optional target size, a placeholder, a callback
 * and a force-load flag. Chained setters set these values, and each returns the same request.
 * load(ImageView) hands the request and the view to an ImageLoader, which reads the settings back
 * through the getters and starts the load.
 */
package com.sybezo.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import imagesupport.ImageLoaderProvider;

public class ImageLoadRequest {
    private String url;
    private int width;
    private int height;
    private ImageLoader.ImageLoadCallback callback;
    private Drawable placeholder;
    private boolean centerCrop = false;
    private boolean cacheEnabled = false;
    private boolean skipMemoryCache = false;
    private boolean forceLoad;
    private int fadeDuration;

    public ImageLoadRequest() {
        // Constructing a request creates the shared ImageLoader if none exists yet.
        fadeDuration = ImageLoader.getInstance().getConfig().getFadeDuration();
        ImageLoader.getInstance().getConfig().getDiskCacheStrategy();
        forceLoad=false;
    }

    public int getHeight() {
        return height;
    }

    public ImageLoader.ImageLoadCallback getCallback() {
        return callback;
    }

    public int getWidth() {
        return width;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The request itself is passed on, so any setter called after this runs affects only later
     * loads.
     */
    public void load(ImageView target) {
        ImageLoader requestManager = ImageLoader.getInstance();
        // A hosting context that supplies its own loader takes precedence over the shared one
        if (target.getContext() instanceof ImageLoaderProvider) {
            ImageLoaderProvider activity = (ImageLoaderProvider) target.getContext();
            requestManager = activity.getImageLoader();
        }
        requestManager.load(this, target);
    }

    public boolean isForceLoad() {
        return forceLoad;
    }

    public ImageLoadRequest setCallback(ImageLoader.ImageLoadCallback callback) {
        this.callback = callback;
        return this;
    }

    public ImageLoadRequest setUrl(String url) {
        this.url = url;
        return this;
    }
    /**
     * ImageLoader applies the size only when height is non-zero, so setUrlWithSize(url, 300, 0)
     * loads at the image's own size.
     */
    public ImageLoadRequest setUrlWithSize(String url,int width, int height) {
        this.width = width;
        this.height = height;
        this.url = url;
        return this;
    }


    public ImageLoadRequest setPlaceholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }


    /**
     * When true, ImageLoader skips Glide's memory cache for this request; the disk cache is still
     * used.
     */
    public ImageLoadRequest setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
        return this;
    }
}
