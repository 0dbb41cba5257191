package com.library.controls.custompager.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.library.controls.custompager.CustomViewPager;
import com.library.controls.custompager.transform.VerticalBaseTransformer;

/**
 * A pager whose pages follow each other from top to bottom: touches reach the pager with their
 * axes swapped, and the pages are moved from the horizontal slots the pager gives them to
 * vertical ones. OnNextItemLoaded hears when a later page becomes the current one.
 */
public class VerticalViewPager extends ViewPager {

    public interface OnNextItemLoaded {
        void onNextItemLoad();
    }

    private OnNextItemLoaded onNextItemLoaded;
    private final CustomViewPager.SwipeTracker swipeTracker;
    private int lastPosition;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeTracker = new CustomViewPager.SwipeTracker(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, new VerticalBaseTransformer() {
            @Override
            protected void onTransform(View view, float position) {
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position > lastPosition && onNextItemLoaded != null) {
                    onNextItemLoaded.onNextItemLoad();
                }
                lastPosition = position;
            }
        });
    }

    public void setOnNextItemLoaded(OnNextItemLoaded listener) {
        this.onNextItemLoaded = listener;
    }

    public void registerUserSwipeListener(CustomViewPager.UserSwipeListener listener) {
        swipeTracker.setListener(listener);
    }

    /**
     * Maps the touch onto the swapped axes: a vertical drag becomes the horizontal drag the pager
     * pages on.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        }
        return ev;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        swipeTracker.track(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
