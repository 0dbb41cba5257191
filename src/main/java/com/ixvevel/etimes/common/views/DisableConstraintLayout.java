/*
 * A ConstraintLayout that can be switched off: it dims to half opacity and swallows touches until
 * it is switched back on.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

// ignores touches while disabled
public class DisableConstraintLayout extends ConstraintLayout {
    private boolean disabled;
    public DisableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event before any child, or this layout's own touch handling,
        // sees it.
        if (disabled) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disabled) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Alpha 0.5 marks the disabled state, and enabling the layout restores full opacity.
     */
    public void setDisable(boolean disable) {
        this.disabled = disable;
        if (this.disabled) {
            setAlpha(0.5f);
        } else {
            setAlpha(1.0f);
        }
    }
}
