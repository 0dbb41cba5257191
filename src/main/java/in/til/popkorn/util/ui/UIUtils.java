/*
 * Defers work until a view has been laid out, when its measured size is known.
 */
package in.til.popkorn.util.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public class UIUtils {

    /** Runs the action once, after the view's next layout pass. */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the action one-shot; layout passes recur, and
                // the action would otherwise run on each.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
