package com.video.controls.video.videoad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the device's rotation on a video screen: turned sideways it goes landscape (full
 * screen), upright it goes back to portrait, unless the orientation is locked.
 */
public class OrientationHelper extends OrientationEventListener {
    private final Activity activity;
    private boolean locked;

    public OrientationHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void start() {
        enable();
    }

    public void lockOrientation(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (locked || orientation == ORIENTATION_UNKNOWN) return;
        boolean landscape = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
        boolean portrait = orientation < 20 || orientation > 340;
        if (landscape) {
            AdLayoutUtils.setFullScreen(activity, true);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (portrait) {
            AdLayoutUtils.setFullScreen(activity, false);
        }
    }
}
