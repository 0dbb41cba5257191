package interpolation;

import android.view.animation.Interpolator;

/**
 * Eases in and out: slow at both ends, fastest at the middle (cubic).
 */
public class EasingInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        if (t < 0.5f) {
            return 4f * t * t * t;
        }
        float x = 2f * t - 2f;
        return 0.5f * x * x * x + 1f;
    }
}
