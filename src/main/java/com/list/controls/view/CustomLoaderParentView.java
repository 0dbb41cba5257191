/*
 * A loader row placed inside a RecyclerView that stops the list from scrolling once the row is
 * fully on screen. On attach it adds a scroll listener to the parent list and keeps that list's
 * layout manager. On detach it removes the listener, stops any scroll in progress and turns
 * scrolling back on.
 */
package com.list.controls.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.recyclercontrols.recyclerview.TOIGridLayoutManager;
import com.recyclercontrols.recyclerview.TOILinearLayoutManager;

public class CustomLoaderParentView extends LinearLayout {
    private LinearLayoutManager layoutManager;

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Stop the list from scrolling once this loader is fully visible
            if (visiblePercent(CustomLoaderParentView.this) == 100) {
                setScrollState(false);
            }
        }
    };

    public CustomLoaderParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the two custom layout managers can switch scrolling; any other manager is left as it
     * is.
     */
    private void setScrollState(boolean enable) {
        if (layoutManager != null) {
            if (layoutManager instanceof TOILinearLayoutManager) {
                ((TOILinearLayoutManager) layoutManager).setScrollEnabled(enable);
            } else if (layoutManager instanceof TOIGridLayoutManager) {
                ((TOIGridLayoutManager) layoutManager).setScrollingEnabled(enable);
            }
        }
    }

    // Percentage of the view's area visible on screen, or -1 if it is not shown
    public int visiblePercent(View v) {
        if (v.isShown()) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            double sVisible = r.width() * r.height();
            double sTotal = v.getWidth() * v.getHeight();
            // The cast truncates, so 99.9 percent becomes 99. For example, a 100 by 200 view with
            // a 100 by 100 visible part gives 50, and only full visibility reaches the 100 that
            // the listener checks for.
            return (int) (100 * sVisible / sTotal);
        } else {
            return -1;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The direct parent must be a RecyclerView whose layout manager is a LinearLayoutManager
        // or a subclass of it, or these casts throw.
        RecyclerView recyclerView = (RecyclerView) getParent();
        recyclerView.addOnScrollListener(scrollListener);
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getParent() != null) {
            RecyclerView recyclerView = (RecyclerView) getParent();
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.stopScroll();
        }
        // Runs even when there is no parent, so a list that this loader locked is unlocked when
        // the loader goes away.
        setScrollState(true);
    }
}
