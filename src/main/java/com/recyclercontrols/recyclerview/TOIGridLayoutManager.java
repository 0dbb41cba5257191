package com.recyclercontrols.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A GridLayoutManager whose scrolling can be switched off, as a loader row does while it shows.
 */
public class TOIGridLayoutManager extends GridLayoutManager {

    private boolean scrollingEnabled = true;

    public TOIGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollingEnabled && super.canScrollHorizontally();
    }
}
