/*
 * Measures as TOIImageView does, then swaps the height for two thirds of the measured width,
 * keeping a fixed shape whatever height the parent offers.
 */
package com.sybezo.imageloader.imageview.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sybezo.imageloader.imageview.TOIImageView;

public class TOIImageView3x2 extends TOIImageView {

    public TOIImageView3x2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division truncates: a width of 300 gives height 200, and a width of 100 gives
        // 66.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 2 / 3);
    }
}
