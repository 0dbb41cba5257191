package in.til.popkorn.ui.widget;

import in.til.popkorn.ui.enuminterface.ScrollState;

/**
 * Like ObservableScrollViewCallbacks, but the scroll callback also reports the edge reached and
 * the vertical change.
 */
public interface ScrollViewListener {

    /**
     * Called when the scroll position of a view is changed.
     * Note that this may cause very frequent calls of this method,
     * so implementation of this method should be light.
     * @param edge            Edge of the scroll view that was reached.
     * @param scrollY         Current vertical scroll origin.
     * @param firstScroll     True when this is the first scroll event since when a view is touched down.
     * @param dragging        True when view touch is dragging
     * @param deltaY          Vertical scroll change.
     */
    public void onScrollChanged(ScrollViewEdge edge, int scrollY, boolean firstScroll, boolean dragging, int deltaY);

	/**
	 * Receives the current scroll state when the touch ends or is cancelled.
	 */
	void onUpOrCancelMotionEvent(ScrollState scrollState);

	void onDownMotionEvent();

}
