/*
 * Marks an image view for rounded-corner loading; ImageLoader checks for this type and adds a
 * RoundedCorners transform, while loading is inherited unchanged.
 */
package com.sybezo.imageloader.glide;

import android.content.Context;
import android.util.AttributeSet;

import com.sybezo.imageloader.ImageLoadRequest;
import com.sybezo.imageloader.imageview.TOIImageView;

public class RoundedCornersImageView extends TOIImageView {

    public RoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void load(ImageLoadRequest imageRequest) {
        super.load(imageRequest);
    }
}
