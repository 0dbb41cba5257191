/*
 * Adds up each vertical dy from onScrolled into scrollY and reports the running total to the
 * callbacks. A touch down, caught in onInterceptTouchEvent, marks the start of a gesture and saves
 * the offset at that moment. On up or cancel, the saved offset is compared with the current one to
 * give a direction. Nothing is tracked or reported until setScrollViewCallbacks has been called.
 */
package in.til.popkorn.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.til.popkorn.ui.enuminterface.ScrollState;

/**
 * RecyclerView that reports its vertical scroll offset, touch down and touch up (with the last
 * scroll direction) to its ObservableScrollViewCallbacks.
 */
public class ObservableRecyclerView extends RecyclerView {

    private ObservableScrollViewCallbacks callbacks;
    /**
     * This is the sum of every dy reported since creation; it is never recalculated from the
     * layout.
     */
    private int scrollY;
    private int lastScrollY;
    /**
     * This is true from a touch down until the next scroll callback, so the callbacks can tell the
     * first movement of a gesture.
     */
    private boolean firstScroll;
    private boolean dragging;

    public ObservableRecyclerView(Context context) {
        this(context, null);
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void scrollVerticallyToPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrollY += dy;
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            firstScroll = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (callbacks != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Touch down is caught while intercepting because that method sees the event even when
            // a child view goes on to handle it.
            firstScroll = dragging = true;
            lastScrollY = scrollY;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callbacks != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // For example, a touch down at offset 300 and an up at 450 give UP, an up at
                    // 200 gives DOWN, and an up at 300 gives STOP.
                    ScrollState state = scrollY > lastScrollY ? ScrollState.UP
                            : scrollY < lastScrollY ? ScrollState.DOWN : ScrollState.STOP;
                    callbacks.onUpOrCancelMotionEvent(state);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
