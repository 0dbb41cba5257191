/*
 * Starts image work for views and lists. The blurImage methods launch a BlurImageLoaderTask that
 * sets a view's background from a URL. cacheImages downloads a window of list items ahead of time
 * through Glide, and records their ids in a caller-owned set so repeated calls skip them. The load
 * methods build a photo URL by putting the photo id into TaltaTecUrls.photoUrl in place of
 * "<photoid>" and sizing it with the screen density, height, width and a resize mode
 * (AppConfig.defaultTabId when empty). They pass that URL to a TOIImageView, fall back to a direct
 * URL, or reset the view, and always leave it visible.
 */
package com.ixvevel.etimes.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.ixvevel.etimes.common.application.ETimesApplication;
import com.ixvevel.etimes.common.taltatec.TaltaTecUrls;
import com.ixvevel.etimes.common.model.ListItem;
import com.ixvevel.etimes.feature.photo.showcase.StringResolver;
import com.sybezo.imageloader.imageview.TOIImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import app.config.AppConfig;
import app.home.section.PlaceholderUtils;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoadUtil {
    /**
     * The thread-pool executor lets several loads run at once instead of queuing on AsyncTask's
     * default serial executor.
     */
    public static void blurImage(Resources res,View view, String imageUrl) {
        BlurImageLoaderTask itmTask = null;
        itmTask = new BlurImageLoaderTask(view,res);
        itmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
    }
    /**
     * Same as blurImage, except that blurRadius is also given to the task's constructor.
     */
    public static void blurImageWithSize(Resources res,View view, String imageUrl, int blurRadius) {
        BlurImageLoaderTask itmTask = null;
        itmTask = new BlurImageLoaderTask(view,res,blurRadius);
        itmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
    }

    /**
     * Handles positions from startOffset up to but not including startOffset + count, clipped to
     * the list size; for example, size 10, startOffset 8 and count 5 handle positions 8 and 9
     * only. A null list or a count of zero or less does nothing.
     */
    public static void cacheImages(Context context, ArrayList<ListItem> itemsList, Set<String> cacheUrls, int startOffset, int count, StringResolver stringResolver) {
        if (itemsList != null && count > 0) {
            for (int i = startOffset; i < itemsList.size(); i++) {
                // only the count items starting at startOffset are downloaded
                if (i < (startOffset + count)) {
                    ListItem item = itemsList.get(i);
                    // Duplicates are detected by item id, not by resolved URL; the id is added
                    // before the download starts, so a later overlapping call skips it even if
                    // this download fails.
                    if (!cacheUrls.contains(item.getId())) {
                        cacheUrls.add(item.getId());
                        // The URL comes from the caller's resolver, given the item id and resize
                        // mode.
                        final String url = stringResolver.resolve(item.getId(), item.getResizemode());
                        Log.d("ImageUtils", "downloadImagesForCaching, position : " + i + ", url : " + url);

                        // The downloaded file is only logged; the call is made for the download
                        // itself.
                        Glide.with(context)
                                .asFile()
                                .format(DecodeFormat.PREFER_RGB_565)
                                .load(url)
                                .into(new CustomTarget<File>() {
                                    @Override
                                    public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
                                        Log.d("ImageUtils", "downloadImagesForCaching, onResourceReady , url : " + url);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                        Log.d("ImageUtils", "downloadImagesForCaching, onLoadCleared : , url : " + url);
                                    }
                                });
                    }
                } else {
                    // Every later index is also past the window, so the loop stops here.
                    break;
                }

            }
        }
    }


    /**
     * Source priority is the image id first, then the item's direct image URL, and the view is
     * reset when neither is set.
     */
    public static void loadListItemImage(ListItem listItem, TOIImageView toiImageView, int height, int width) {
        String url;
        if (!TextUtils.isEmpty(listItem.getImageId())) {
            url = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.photoUrl, "<photoid>", listItem.getImageId());
            String resizeMode = listItem.getResizemode();
            if (TextUtils.isEmpty(resizeMode)) {
                resizeMode = AppConfig.defaultTabId;
            }
            // Density comes from the application instance; height and width are passed through
            // unchanged to size the URL.
            url = ImageUrlUtils.buildSizedUrl(ETimesApplication.getInstance().getDensity(), height, width, url, resizeMode);
            toiImageView.loadUrl(url);
        } else if (!TextUtils.isEmpty(listItem.getImgUrl())) {
            url = listItem.getImgUrl();
            toiImageView.loadUrl(url);
        } else {
            toiImageView.reset();
        }
        // Runs in all three branches, so even a reset view becomes visible.
        toiImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other loaders, photoId is not checked for emptiness and there is no URL or reset
     * fallback.
     */
    public static void loadPhotoImage(String photoId, TOIImageView imageView, int height, int width, String resizeMode) {
        if (TextUtils.isEmpty(resizeMode)) {
            resizeMode = AppConfig.defaultTabId;
        }
        String url;
        url = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.photoUrl, "<photoid>", photoId);
        url = ImageUrlUtils.buildSizedUrl(ETimesApplication.getInstance().getDensity(), height, width, url, resizeMode);
        imageView.loadUrl(url);
        imageView.setVisibility(View.VISIBLE);
    }

    public static void loadPhotoImageOrUrl(String photoId, TOIImageView imageView, int height, int width, String url, String resizeMode) {
        if (!TextUtils.isEmpty(photoId)) {
            // The url argument is overwritten here, so a non-empty photoId always wins over a URL
            // passed by the caller.
            url = PlaceholderUtils.replaceUrlParam(TaltaTecUrls.photoUrl, "<photoid>", photoId);
            if (TextUtils.isEmpty(resizeMode)) {
                resizeMode = AppConfig.defaultTabId;
            }
            url = ImageUrlUtils.buildSizedUrl(ETimesApplication.getInstance().getDensity(), height, width, url, resizeMode);
            imageView.loadUrl(url);
        } else if (!TextUtils.isEmpty(url)) {
            imageView.loadUrl(url);
        } else {
            imageView.reset();
        }
        imageView.setVisibility(View.VISIBLE);
    }


}
