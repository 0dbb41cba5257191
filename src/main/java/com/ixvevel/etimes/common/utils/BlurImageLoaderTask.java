/*
 * Fetches an image for a view off the main thread through the shared ImageLoader and, back on the
 * main thread, sets it as that view's background. doInBackground takes the URL as its first
 * parameter and returns the bitmap, or null if loading failed or the view is gone. onPostExecute
 * applies the result only when the bitmap, the view and the resources are all still present.
 */
package com.ixvevel.etimes.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.sybezo.imageloader.ImageLoader;

import java.lang.ref.WeakReference;

public class BlurImageLoaderTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Weak references, so a pending task does not keep the view or its resources from being
     * collected; each one is checked again after loading.
     */
    private WeakReference<Resources> resourcesRef;
    private WeakReference<View> viewRef;
    private int blurRadius = -1;

    BlurImageLoaderTask(View view, Resources resources) {
        this.resourcesRef = new WeakReference<>(resources);
        this.viewRef = new WeakReference<View>(view);
    }

    BlurImageLoaderTask(View view, Resources resources, int blurRadius) {
        this(view, resources);
        this.blurRadius = blurRadius;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String url = params[0];
        Bitmap b = null;
        // The view is needed only for its Context; if it has already been collected, no load is
        // attempted, and the null result is ignored by onPostExecute.
        View view = viewRef.get();
        if (view == null) {
            return null;
        }
        try {
            // Any exception during loading is logged and leaves b null, so a failed load looks the
            // same as a missing view.
            b = ImageLoader.getInstance().getBitmap(view.getContext(), url);
        } catch (Exception e) {
            Log.d("BlurImageLoaderTask", "Image Failed");
        }

        return b;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread; the view or the resources may have been collected while the
        // load was running, so both are read again here.
        View view = viewRef.get();
        Resources resources = resourcesRef.get();
        if (bitmap != null && view != null && resources != null) {
            view.setBackground(new BitmapDrawable(resources, bitmap));
            Log.d("BlurImageLoaderTask", "Image loaded");
        }
    }
}
