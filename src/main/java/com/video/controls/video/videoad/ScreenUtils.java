package com.video.controls.video.videoad;

import android.content.Context;

/**
 * Screen measures for the video views.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The 16:9 height of a player as wide as the screen. */
    public static int getPlayerHeight(Context context) {
        return AdLayoutUtils.getPlayerHeight(context);
    }
}
