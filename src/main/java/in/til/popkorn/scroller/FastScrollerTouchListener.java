/*
 * Turns each touch on the fast scroller into a jump. The scroller converts the event to a progress
 * value, scrolls the list there and moves its handle to match. The section indicator, when there
 * is one, fades in on press and out on release.
 */
package in.til.popkorn.scroller;

import androidx.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import in.til.popkorn.scroller.sectionindicator.SectionIndicator;

class FastScrollerTouchListener implements View.OnTouchListener {

    private final AbsRecyclerViewFastScroller mFastScroller;

    public FastScrollerTouchListener(AbsRecyclerViewFastScroller fastScroller) {
        mFastScroller = fastScroller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            SectionIndicator sectionIndicator = mFastScroller.getSectionIndicator();

            showOrHideIndicator(sectionIndicator, event);

            float scrollProgress = mFastScroller.getScrollProgress(event);

            mFastScroller.scrollTo(scrollProgress, true);
            mFastScroller.moveHandleToPosition(scrollProgress);
        } catch (Exception e) {

        }

        // Returns true for every event, so the later move and up events keep arriving here.
        return true;
    }

    private void showOrHideIndicator(@Nullable SectionIndicator sectionIndicator, MotionEvent event) {
        if (sectionIndicator != null) {
            // Other actions, such as moves, leave the alpha unchanged.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    sectionIndicator.animateAlpha(1f);
                    break;
                case MotionEvent.ACTION_UP:
                    sectionIndicator.animateAlpha(0f);
                    break;
            }
        }
    }
}
