/*
 * Image load callback that ties a ShowCasePhotoView to one of its gesture image views. On success
 * it hides the progress indicator, hides the status container if there is one, and resets the
 * image zoom. On error it hides progress and shows a status view in the container, with a
 * ShowCaseReloadCallback that reloads the same image view.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixvevel.etimes.common.utils.StatusViewUtils;
import com.sybezo.imageloader.ImageLoader;
import com.sybezo.imageloader.TOIGestureImageView;

import network.NetworkUtils;

class ShowCaseImageLoadCallback implements ImageLoader.ImageLoadCallback {

    final ShowCasePhotoView photoView;
    final TOIGestureImageView imageView;

    ShowCaseImageLoadCallback(ShowCasePhotoView showCasePhotoView, TOIGestureImageView imageView) {
        photoView = showCasePhotoView;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        ShowCasePhotoView.hideProgressFor(photoView);
        if (ShowCasePhotoView.getContainer(photoView) != null) {
            ShowCasePhotoView.getContainer(photoView).setVisibility(View.GONE);
        }
        imageView.resetZoom();
    }

    @Override
    public void onError() {
        ShowCasePhotoView.hideProgressFor(photoView);
        // The third argument is true when the network is not connected, so the status view can
        // tell the two failure cases apart.
        StatusViewUtils.inflateAndShow(ShowCasePhotoView.contextOf(photoView),
                ShowCasePhotoView.getContainer(photoView), !NetworkUtils.isConnected(ShowCasePhotoView.contextOf(photoView)), true, new ShowCaseReloadCallback(ShowCaseImageLoadCallback.this),
                false);
    }
}
