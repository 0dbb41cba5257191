/*
 * Contract for a scrollable view that reports its scroll through ObservableScrollViewCallbacks and
 * can be scrolled by code.
 */
package in.til.popkorn.ui.enuminterface;

import android.view.ViewGroup;

import in.til.popkorn.ui.widget.ObservableScrollViewCallbacks;

/**
 * setTouchInterceptionViewGroup names a parent group for touch interception, and getCurrentScrollY
 * returns the vertical offset.
 */
public interface Scrollable {

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    public void scrollVerticallyTo(int y);

    public int getCurrentScrollY();
}
