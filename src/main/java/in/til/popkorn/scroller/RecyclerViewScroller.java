/*
 * Lets a scroller be attached to a RecyclerView, follow its scrolling and jump to a progress
 * value.
 */
package in.til.popkorn.scroller;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewScroller {

    void setRecyclerView(RecyclerView mRecyclerView);

    RecyclerView.OnScrollListener getOnScrollListener();

    void scrollTo(float mProgress, boolean b);
}
