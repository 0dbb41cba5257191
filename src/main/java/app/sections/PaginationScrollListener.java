/*
 * Triggers loading of the next page when a list scrolled by a LinearLayoutManager nears its end.
 * The `loading` flag blocks repeat triggers until the subclass calls `setLoading(false)`, and
 * `currentPage` starts at 2 and advances only through `nextPage()`.
 */
package app.sections;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private int totalItemCount, lastVisiblePosition;
    private int threshold = 1;
    private boolean loading;
    protected int currentPage = 2;

    protected void onLoadMore(int currentPage) {
    }

    public void nextPage() {
        this.currentPage = currentPage + 1;
    }

    protected void onScrollChanged(int dx, int dy) {
    }

    public void setLoading(boolean pagingLoading) {
        this.loading = pagingLoading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            // The last visible index plus threshold is compared with the item count. For example,
            // with 20 items, the last visible index at 19 and a threshold of 1, 20 <= 20, so
            // onLoadMore(currentPage) fires once.
            if (!loading && totalItemCount <= (lastVisiblePosition + threshold)) {
                loading = true;
                onLoadMore(currentPage);
            }
        }
        onScrollChanged(dx, dy);
    }
}
