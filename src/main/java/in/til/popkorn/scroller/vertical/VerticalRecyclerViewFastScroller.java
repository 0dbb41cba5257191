/*
 * Turns a touch's y into a fraction of the handle's travel and places the handle at a given
 * fraction. Both are measured over the height left after the handle.
 */
package in.til.popkorn.scroller.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.til.popkorn.scroller.AbsRecyclerViewFastScroller;

/**
 * The fast scroller for a vertical list: the bar runs top to bottom.
 */
public class VerticalRecyclerViewFastScroller extends AbsRecyclerViewFastScroller {

    public VerticalRecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getScrollProgress(MotionEvent event) {
        float travel = getHeight() - mHandle.getHeight();
        if (travel <= 0) {
            return 0f;
        }
        // Centres the handle on the finger and clamps the result to 0..1. For example, height 1000
        // and a 40 px handle give a travel of 960, so a touch at y 500 gives (500 - 20) / 960 =
        // 0.5.
        float progress = (event.getY() - mHandle.getHeight() / 2f) / travel;
        return Math.max(0f, Math.min(1f, progress));
    }

    @Override
    public void moveHandleToPosition(float scrollProgress) {
        mHandle.setY(scrollProgress * (getHeight() - mHandle.getHeight()));
    }
}
