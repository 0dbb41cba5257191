/*
 * Hides a FloatingActionButton while nested scrolling moves content down and shows it again when
 * the scroll moves up. onStartNestedScroll claims vertical scrolls, so CoordinatorLayout then
 * delivers onNestedScroll calls to this behavior. The (Context, AttributeSet) constructor is the
 * form CoordinatorLayout needs to create a behavior named in layout XML.
 */
package com.ixvevel.etimes.feature.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    public ScrollAwareFABBehavior() {
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout
            , @NonNull FloatingActionButton child
            , @NonNull View target
            , int dxConsumed
            , int dyConsumed
            , int dxUnconsumed
            , int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // The visibility checks stop each scroll event from restarting a hide or show animation
        // that is already in the wanted state.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // user is scrolling down, and the FAB is currently visible -> hide the FAB
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Leaves the button INVISIBLE rather than GONE. CoordinatorLayout skips GONE
                    // children when it dispatches nested scrolls, so the show branch below would
                    // otherwise never run again.
                    fab.setVisibility(View.INVISIBLE);

                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // user is scrolling up, and the FAB is currently not visible -> show the FAB
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
        // Returning true for the vertical axis is what subscribes this behavior to the rest of the
        // scroll callbacks; other axes defer to the superclass.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }
}
