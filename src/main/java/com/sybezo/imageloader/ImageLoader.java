/*
 * Wraps Glide for two uses: loading a URL into an ImageView and fetching a Bitmap synchronously.
 * load builds Glide RequestOptions from an ImageLoadRequest and picks a rounded or circular
 * transform from the view's type. It can also report success or failure through ImageLoadCallback.
 * A lazily created shared instance carries the cache configuration that requests read at
 * construction. An instance built with an injected RequestManager uses that manager in place of
 * Glide.with.
 */
package com.sybezo.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sybezo.imageloader.glide.RoundedCornersImageView;
import com.sybezo.imageloader.imageview.customviews.CircularImageView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import imagesupport.BitmapConverter;
import imagesupport.DeepLinkInteractor;
import imagesupport.Dimens;
import transition.DrawableTransitions;

public class ImageLoader  {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageLoader instance;
    private RequestManager requestManager;
    private DeepLinkInteractor config;

    /**
     * Sets disk and memory cache sizes of 300 and 50 on a new configuration object.
     */
    public ImageLoader() {
        config = new DeepLinkInteractor();
        config.cacheSettings().setDiskCacheSize(300).setMemoryCacheSize(50);
    }

    /**
     * Leaves config null, so getConfig returns null for a loader built this way.
     */
    public ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Synchronized so two threads calling it at once cannot create two instances.
     */
    public static synchronized ImageLoader getInstance() {
        if(instance ==null ){
            instance =new ImageLoader();
        }
        return instance;
    }

    /**
     * Blocks the calling thread until Glide has decoded the bitmap or failed, then converts the
     * result with BitmapConverter. It returns null on interruption or on a load error.
     */
    private Bitmap loadBitmap(Context context, String url) {
        RequestManager requestManager1 = this.requestManager;
        if( requestManager1 == null) {
            requestManager1 = Glide.with(context.getApplicationContext());
        }
        Future futureTarget = requestManager1.asBitmap().load(url).submit();
        try {
            Bitmap bitmap= (Bitmap) futureTarget.get();
            return BitmapConverter.convert(bitmap);

        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that get cleared, so callers up the stack can still see
            // the interruption.
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including errors, so the future target is always released back
            // to Glide.
            requestManager1.clear((FutureTarget<?>) futureTarget);
        }
    }

    private void loadImage(final ImageLoadRequest request, ImageView target) {
        // Cancels any earlier load on this view first, so a reused view cannot later show an older
        // image.
        Glide.with(target.getContext()).clear(target);
        Log.d("TOIImageLoader", "IMAGE_URL : " + request.getUrl());
        // An injected manager takes precedence; otherwise Glide is bound to the view's context.
        RequestManager emptyTarget = requestManager != null ? requestManager : Glide.with(target.getContext());
        RequestOptions options = new RequestOptions()
            .placeholder(request.getPlaceholder()).format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Height is the only switch: a request built with setUrl keeps both sizes at 0 and loads
        // unresized.
        if (request.getHeight() != 0) {
            options.override(request.getWidth(), request.getHeight());
        }

        if (request.isForceLoad()) {
            options.skipMemoryCache(true);
        }

        // RoundedCornersImageView is checked first, so a view that matches both types gets rounded
        // corners only.
        if (target instanceof RoundedCornersImageView) {
            options.transform(new RoundedCorners((int) target.getContext().getResources().getDimension(Dimens.roundedCornerRadius)));
        } else if (target instanceof CircularImageView) {
            options.transform(new CircleCrop());
        }

        RequestBuilder<Drawable> requestBuilder = emptyTarget.load(request.getUrl()).transition(DrawableTransitions.create()).apply(options);

        // Both listener methods return false, so Glide still puts the image or error into the
        // target after the callback runs.
        if (request.getCallback() != null) {
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    request.getCallback().onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    request.getCallback().onSuccess(resource);
                    return false;
                }
            });
        }

        requestBuilder.into(target);
    }

    public DeepLinkInteractor getConfig() {
        return config;
    }

    public void load(ImageLoadRequest request, ImageView target) {
        loadImage(request, target);
    }

    public Bitmap getBitmap(Context context, String url) {
        return loadBitmap(context, url);
    }

    /**
     * Receives the loaded drawable on success, or a plain notification on failure, with no error
     * details.
     */
    public interface ImageLoadCallback {
        void onSuccess(Drawable drawable);

        void onError();
    }
}
