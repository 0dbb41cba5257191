/*
 * Maps animation progress through a quintic ease-out: fast at first, settling gently at t=1.
 */
package in.til.popkorn.util.ui;

import android.view.animation.Interpolator;

class SmoothInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        // quintic ease-out: (t - 1)^5 + 1
        float x = t - 1.f;
        return x * x * x * x * x + 1.f;
    }
}
