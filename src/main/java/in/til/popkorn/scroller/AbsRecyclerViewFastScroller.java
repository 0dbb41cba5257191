/*
 * Builds a thin bar and a handle in code and links them to a RecyclerView in both directions.
 * Touches go to a FastScrollerTouchListener given this scroller, and scrollTo maps a progress
 * fraction to an adapter position and also drives the section indicator. In the other direction,
 * the scroll listener from getOnScrollListener turns the list's scroll offset into a fraction and
 * moves the handle. Subclasses set the axis through getScrollProgress and moveHandleToPosition.
 * For both directions to work, setRecyclerView must be called and the listener must be added to
 * the list, which this class does not do itself.
 */
package in.til.popkorn.scroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import in.til.popkorn.scroller.sectionindicator.SectionIndicator;

/**
 * A fast scroller beside a RecyclerView: a bar with a handle. Dragging on it scrolls the list to
 * the same fraction of its items; scrolling the list moves the handle. A section indicator, if
 * set, names the section under the handle when the adapter is a SectionIndexer.
 */
public abstract class AbsRecyclerViewFastScroller extends FrameLayout implements RecyclerViewScroller {

    protected final View mBar;
    protected final View mHandle;
    private RecyclerView mRecyclerView;
    private SectionIndicator mSectionIndicator;

    /**
     * Only vertical scroll values are read, whatever dx and dy are, so the handle follows the
     * list's vertical position.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            moveHandleToPosition(getListProgress(recyclerView));
        }
    };

    public AbsRecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public AbsRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted with the density. For example, at density 2 the bar
        // is 8 px wide and the handle is 16 by 80 px.
        float density = getResources().getDisplayMetrics().density;
        mBar = new View(context);
        // The bar is white at alpha 64 of 255 and fills the full height; the handle is solid
        // white, and both are centred horizontally.
        mBar.setBackgroundColor(Color.argb(64, 255, 255, 255));
        addView(mBar, new LayoutParams((int) (4 * density), LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER_HORIZONTAL));
        mHandle = new View(context);
        mHandle.setBackgroundColor(Color.WHITE);
        addView(mHandle, new LayoutParams((int) (8 * density), (int) (40 * density), android.view.Gravity.CENTER_HORIZONTAL));
        setOnTouchListener(new FastScrollerTouchListener(this));
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    @Nullable
    public SectionIndicator getSectionIndicator() {
        return mSectionIndicator;
    }

    public void setSectionIndicator(SectionIndicator sectionIndicator) {
        mSectionIndicator = sectionIndicator;
    }

    /** The touch's fraction of the bar, 0 at its start and 1 at its end. */
    public abstract float getScrollProgress(MotionEvent event);

    /** Places the handle at the fraction of the bar. */
    public abstract void moveHandleToPosition(float scrollProgress);

    /**
     * The fraction is the offset over the scrollable distance, which is the total range minus the
     * visible extent. For example, range 3000, extent 1000 and offset 500 give 0.25. A list that
     * fits on screen has no scrollable distance and reports 0 instead of dividing by zero.
     */
    private float getListProgress(RecyclerView recyclerView) {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void scrollTo(float scrollProgress, boolean fromTouch) {
        // With no list or adapter there is nothing to scroll, so touches before setRecyclerView do
        // nothing.
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
            return;
        }
        int itemCount = mRecyclerView.getAdapter().getItemCount();
        // The position is progress times item count, clamped to the last item. For example, 0.5 of
        // 40 items is position 20, and 1.0 would give 40 but becomes 39. An empty adapter gives
        // -1, which is clamped up to 0.
        int position = Math.max(0, Math.min(itemCount - 1, (int) (scrollProgress * itemCount)));
        mRecyclerView.scrollToPosition(position);
        // The indicator moves with the progress even when the adapter has no sections. Its title
        // changes only for a SectionIndexer adapter whose section index falls inside getSections.
        if (mSectionIndicator != null) {
            mSectionIndicator.setProgress(scrollProgress);
            if (mRecyclerView.getAdapter() instanceof SectionIndexer) {
                SectionIndexer indexer = (SectionIndexer) mRecyclerView.getAdapter();
                Object[] sections = indexer.getSections();
                int section = indexer.getSectionForPosition(position);
                // A null section array or an out-of-range index leaves the indicator's current
                // title unchanged.
                if (sections != null && section >= 0 && section < sections.length) {
                    mSectionIndicator.setSection(sections[section]);
                }
            }
        }
    }
}
