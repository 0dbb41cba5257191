/*
 * Adds no behaviour of its own: the constructor and load pass straight to TOIImageView, so images
 * load exactly as in that class.
 */
package com.sybezo.imageloader.imageview.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sybezo.imageloader.ImageLoadRequest;
import com.sybezo.imageloader.imageview.TOIImageView;

public class CircularImageView extends TOIImageView {


    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void load(ImageLoadRequest imageRequest) {
        super.load(imageRequest);
    }
}
