package in.til.popkorn.ui.widget;

import in.til.popkorn.ui.enuminterface.ScrollState;

/**
 * Receiver for an observable scroll view's scroll position and touch down, up and cancel events.
 * Scroll callbacks can arrive on every frame.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * Called when the scroll position of a view is changed.
     * Note that this may cause very frequent calls of this method,
     * so implementation of this method should be light.
     *
     * @param scrollY         Current vertical scroll origin.
     * @param firstScroll     True when this is the first scroll event since when a view is touched down.
     * @param dragging        True when view touch is dragging
     */
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when a down motion event is received.
     */
    public void onDownMotionEvent();

    /**
     * Called on an up or cancel motion event with the current scroll state.
     */
    public void onUpOrCancelMotionEvent(ScrollState scrollState);

}
