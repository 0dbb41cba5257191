package com.ixvevel.etimes.feature.login.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose enabled state is handed on to its children, so a disabled input view
 * disables the field and icons inside it too.
 */
public class StateEnabledFrameLayout extends FrameLayout {

    public StateEnabledFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
