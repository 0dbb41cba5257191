/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.internal;

import android.view.View;

public final class Utils {
    private Utils() {}

    public static final class VisibilityTracker {
        private VisibilityTracker() {}

        /** Told which view of an ad shows its content, inside which root, to follow its visibility. */
        public interface VisibilityChecker {
            void trackView(View rootView, View adView);
        }
    }
}
