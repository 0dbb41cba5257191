/*
 * Measures as TOIImageView does, then swaps the height for the measured width times 12 over 32,
 * keeping a fixed shape whatever height the parent offers.
 */
package com.sybezo.imageloader.imageview.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.sybezo.imageloader.imageview.TOIImageView;

public class TOIImageView32x12 extends TOIImageView {

    public TOIImageView32x12(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The multiplication comes before the integer division, which truncates: a width of 320
        // gives height 120, and a width of 100 gives 37.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * 12 / 32);
    }
}
