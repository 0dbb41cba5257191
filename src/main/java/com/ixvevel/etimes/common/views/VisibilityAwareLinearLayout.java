/*
 * A LinearLayout that turns changes in its window's visibility into calls to setActive: true when
 * the window becomes visible, false when it becomes gone or invisible. setActive does nothing
 * here, so subclasses supply the behaviour. The constructors keep the context and a LayoutInflater
 * for them to use.
 */
package com.ixvevel.etimes.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class VisibilityAwareLinearLayout extends LinearLayout {

    public Context context;

    public LayoutInflater inflater = null;

    public VisibilityAwareLinearLayout(Context context) {
        this(context, null);
    }


    public VisibilityAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    protected void setActive(boolean active){
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            setActive(true);
        } else if (visibility == GONE || visibility == INVISIBLE) {
            setActive(false);
        }
    }
}
