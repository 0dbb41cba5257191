/*
 * Measures as TOIImageView does, then swaps the height for three quarters of the measured width,
 * keeping a fixed shape whatever height the parent offers.
 */
package com.sybezo.imageloader.imageview.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sybezo.imageloader.imageview.TOIImageView;

public class TOIImageView4x3 extends TOIImageView {

    public TOIImageView4x3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division truncates: a width of 400 gives height 300, and a width of 101 gives
        // 75.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 3 / 4);
    }
}
