/*
 * Image view that keeps its normally measured width and sets its height from a ratio given through
 * the two setters. With no positive custom height, it measures exactly like its parent class.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.sybezo.imageloader.imageview.TOIImageView;

public class TOICustomSizeImageView extends TOIImageView {

    private int customHeight;
    private int customWidth;

    public TOICustomSizeImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (customHeight > 0) {
            // Height is the width times customHeight over customWidth, using integer division: 9,
            // 16 and a width of 320 give 180. customWidth must be nonzero whenever customHeight is
            // positive.
            setMeasuredDimension(getMeasuredWidth(), (customHeight * getMeasuredWidth()) / customWidth);
        }
    }

    public void setCustomHeight(int customHeight) {
        this.customHeight = customHeight;
    }

    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }
}
