/*
 * Wraps ViewPager with an inner adapter built from a page count and a page-building callback.
 * Destroyed pages and position lookups go to optional listeners held by the pager. Every touch
 * passes through a SwipeTracker before normal dispatch; the tracker compares the down and up
 * points and reports a direction. onMeasure can replace the height with one derived from the width
 * and a ratio. setAdapterCount does nothing until setAdapterParams has made the adapter.
 */
package com.library.controls.custompager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.library.utils.DeviceResourceManager;

/**
 * The library's pager: it makes its own adapter from a page count and a listener that builds each
 * page, reports destroyed pages and page positions through listeners, can fix its height to a
 * width ratio, and tells a listener which way the user swiped.
 */
public class CustomViewPager extends ViewPager {

    public enum SWIPE_TYPE {
        LEFT, RIGHT, UP, DOWN
    }

    public interface OnGetViewCalledListner {
        View onGetViewCalled(int position, ViewGroup container);
    }

    public interface OnViewDestroyedListener {
        void onViewDestroyed(ViewGroup container, int position, Object object);
    }

    public interface OnGetViewPositionListener {
        int onGetViewPosition(Object object);
    }

    public interface UserSwipeListener {
        void onSwipedEvent(SWIPE_TYPE swipeType);
    }

    protected DeviceResourceManager mDeviceResourceManager;
    private PagesAdapter mPagesAdapter;
    private OnViewDestroyedListener onViewDestroyedListener;
    private OnGetViewPositionListener onGetViewPositionListener;
    private final SwipeTracker swipeTracker;
    /**
     * Stays 0 unless set, and 0 leaves onMeasure's specs untouched.
     */
    private float widthAspectRatio;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDeviceResourceManager = new DeviceResourceManager(context);
        swipeTracker = new SwipeTracker(context);
    }

    /**
     * Shows pageCount pages, each built by the listener when the pager needs it.
     */
    public void setAdapterParams(int pageCount, OnGetViewCalledListner listener) {
        // Each call makes a fresh adapter, so the count and callback of an earlier call are
        // dropped along with its pages.
        mPagesAdapter = new PagesAdapter(pageCount, listener);
        setAdapter(mPagesAdapter);
    }

    /**
     * Changes the page count of the adapter made by setAdapterParams.
     */
    public void setAdapterCount(int pageCount) {
        if (mPagesAdapter != null) {
            // After the count changes, notifying makes the pager ask getItemPosition for each live
            // page. Without a position listener every page answers POSITION_UNCHANGED and is kept.
            mPagesAdapter.count = pageCount;
            mPagesAdapter.notifyDataSetChanged();
        }
    }

    public void setOnViewDestroyedListener(OnViewDestroyedListener listener) {
        this.onViewDestroyedListener = listener;
    }

    public void setOnGetViewPositionListener(OnGetViewPositionListener listener) {
        this.onGetViewPositionListener = listener;
    }

    public void registerUserSwipeListener(UserSwipeListener listener) {
        swipeTracker.setListener(listener);
    }

    /**
     * Makes the pager as high as its width divided by the ratio (0 leaves the height to the layout).
     */
    public void setFullScreenWidthAspectRatio(float ratio) {
        this.widthAspectRatio = ratio;
        // Asks for a new layout so that onMeasure runs again with the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under UNSPECIFIED the width size holds no real width, so the given height is kept. With
        // an exact width of 1080px and a ratio of 16/9, the height becomes 1080 / 1.778, truncated
        // to 607px.
        if (widthAspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / widthAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker sees each event before the pager or a child handles it, so a swipe is
        // noticed even when a child consumes the touch.
        swipeTracker.track(ev);
        return super.dispatchTouchEvent(ev);
    }

    private class PagesAdapter extends PagerAdapter {
        int count;
        final OnGetViewCalledListner listener;

        PagesAdapter(int count, OnGetViewCalledListner listener) {
            this.count = count;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view is added to the container and also serves as the page key, which
            // isViewFromObject compares by identity.
            View view = listener.onGetViewCalled(position, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed before the listener hears of it, so the listener gets a view
            // that is already detached.
            container.removeView((View) object);
            if (onViewDestroyedListener != null) {
                onViewDestroyedListener.onViewDestroyed(container, position, object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            if (onGetViewPositionListener != null) {
                // The listener's value goes to ViewPager as is: POSITION_NONE makes it drop and
                // rebuild that page, and POSITION_UNCHANGED keeps it.
                return onGetViewPositionListener.onGetViewPosition(object);
            }
            return POSITION_UNCHANGED;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Tells its listener the main direction of each finished drag longer than the touch slop.
     */
    public static class SwipeTracker {
        private UserSwipeListener listener;
        private final int touchSlop;
        private float downX;
        private float downY;

        public SwipeTracker(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public void setListener(UserSwipeListener listener) {
            this.listener = listener;
        }

        public void track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Screen coordinates of the last DOWN; the next UP measures its distance from
                    // them.
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    // A release within the touch slop counts as a tap. For example, with a 16px
                    // slop a 10px drag reports nothing. Only UP is read, so a cancelled gesture is
                    // never reported.
                    if (listener == null || Math.max(Math.abs(dx), Math.abs(dy)) <= touchSlop) {
                        break;
                    }
                    // The larger move decides the direction, and a tie goes to horizontal. Raw y
                    // grows downward, so dy < 0 means the finger moved up. For example, dx = -80
                    // and dy = 30 reports LEFT.
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        listener.onSwipedEvent(dx < 0 ? SWIPE_TYPE.LEFT : SWIPE_TYPE.RIGHT);
                    } else {
                        listener.onSwipedEvent(dy < 0 ? SWIPE_TYPE.UP : SWIPE_TYPE.DOWN);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
