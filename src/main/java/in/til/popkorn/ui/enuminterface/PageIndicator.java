/*
 * Contract for a page indicator bound to a ViewPager; it extends the page change listener, so it
 * takes page events as well.
 */
package in.til.popkorn.ui.enuminterface;

import androidx.viewpager.widget.ViewPager;

/**
 * The two-argument setViewPager also takes a start page, and notifyDataSetChanged is for when the
 * pager's page count changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);
    
    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
    
}
