/*
 * Derives a scroll progress value from a RecyclerView's current state.
 */
package in.til.popkorn.scroller.calculation.progress;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollProgressCalculator {

    float calculateScrollProgress(RecyclerView view);

}
