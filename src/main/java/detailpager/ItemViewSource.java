package detailpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a recycling pager: how many there are, a fresh view for a position, and
 * the same page built into a recycled view. Pages with the same non-empty view key share
 * recycled views; an empty key means the page is never recycled.
 */
public interface ItemViewSource {

    int getCount();

    String getViewKey(int position);

    Object createView(ViewGroup container, int position);

    View bindRecycledView(ViewGroup container, View recycledView, int position);
}
