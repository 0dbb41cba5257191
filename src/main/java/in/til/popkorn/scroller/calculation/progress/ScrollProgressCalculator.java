package in.til.popkorn.scroller.calculation.progress;

import android.support.v7.widget.RecyclerView;

public interface ScrollProgressCalculator {

    /**
     * Returns the given RecyclerView's current scroll progress.
     */
    float calculateScrollProgress(RecyclerView view);

}
