/*
 * Click handler for the error status view: it retries the failed load, reloading the photo view's
 * image into the same image view the load callback held.
 */
package com.ixvevel.etimes.feature.photo.showcase;

import android.view.View;

import app.filterui.ViewClickListener;

class ShowCaseReloadCallback implements ViewClickListener {

    final ShowCaseImageLoadCallback callback;

    ShowCaseReloadCallback(ShowCaseImageLoadCallback showCaseImageLoadCallback) {
        callback = showCaseImageLoadCallback;
    }

    @Override
    public void onClick(View view) {
        ShowCasePhotoView.loadImageFor(callback.photoView, callback.imageView);
    }
}
