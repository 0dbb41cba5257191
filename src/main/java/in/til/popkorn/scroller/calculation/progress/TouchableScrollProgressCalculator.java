/*
 * Adds a way to derive scroll progress from a touch event.
 */
package in.til.popkorn.scroller.calculation.progress;

import android.view.MotionEvent;

public interface TouchableScrollProgressCalculator extends ScrollProgressCalculator {

    float calculateScrollProgress(MotionEvent event);

}
