/* Stand-in for the Colombia (CTN) ad SDK, which no registry serves: only the members the app calls. */
package com.ixvevel.colombia.android.commons;

import android.content.res.Resources;

public final class CommonUtil {
    private CommonUtil() {}

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() { return Resources.getSystem().getDisplayMetrics().widthPixels; }

    public static int getScreenHeight() { return Resources.getSystem().getDisplayMetrics().heightPixels; }
}
