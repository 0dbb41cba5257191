/*
 * A FrameLayout that intercepts every touch event, so its children never receive touches and each
 * event goes to this layout's own onTouchEvent instead.
 */
package com.ixvevel.etimes.feature.showpage.core.htmlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class InlineWebviewFrameLayout extends FrameLayout {
    public InlineWebviewFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return true;
    }
}
