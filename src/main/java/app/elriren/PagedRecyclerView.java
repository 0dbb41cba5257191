/*
 * Wraps an inflated layout holding a SwipeRefreshLayout and a CustomRecyclerView, adding a grid
 * layout, pull-to-refresh and page-by-page loading. setAdapter builds a grid whose span count is
 * the larger of setSpanCount's value and the adapter's max level, so setSpanCount must come first.
 * It also installs an internal scroll listener that records scroll counts, calls loadMoreIfNeeded
 * and forwards events to listeners from addScrollListener. Paging is gated by isLoadingMore: it
 * starts true, setLoadListener with a listener or resetPaging arms it, each request disarms it,
 * and onLoadFailed re-arms it and advances nextPage.
 */
package app.elriren;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import resources.LayoutIds;
import resources.ViewIds;
import app.recycler.MultiItemRecycleAdapter;

import com.recyclercontrols.recyclerview.CustomRecyclerView;
import com.recyclercontrols.recyclerview.TOIGridLayoutManager;

import java.util.ArrayList;

public class PagedRecyclerView {

    protected CustomRecyclerView recyclerView;
    protected PageLoadListener loadListener;

    private RefreshListener refreshListener = null;
    private Context context;
    private GridLayoutManager layoutManager;
    /**
     * Snapshot from the last onScrolled; all zero before any scroll, so an armed loadMoreIfNeeded
     * call then passes 0 + 0 >= 0 and requests a page.
     */
    private int visibleCount, totalCount, firstVisible;
    private boolean atTop;
    /**
     * Zero unless setSpanCount is called before setAdapter, the only place it is read.
     */
    private int spanCount;
    private MultiItemRecycleAdapter adapter;
    private View rootView = null;
    private SwipeRefreshLayout swipeRefresh = null;
    private Boolean refreshing = false;
    /**
     * Remembered so onScrolled can reapply it to swipeRefresh on every scroll.
     */
    private boolean swipeEnabled = true;
    private ErrorListener errorListener = null;
    /**
     * True means no page request will fire; it starts true, so nothing loads until a listener is
     * set or paging is reset.
     */
    private boolean isLoadingMore = true;
    /**
     * Page number for the next onLoadMore; resetPaging restores 2 and onLoadFailed advances it.
     */
    private int nextPage = 2;
    /**
     * Created on first add; the internal listener forwards to these after its own handling, so
     * they receive events only once setAdapter has run.
     */
    private ArrayList<RecyclerView.OnScrollListener> scrollListeners;
    private RecyclerView.OnScrollListener internalScrollListener;

    @SuppressLint("InflateParams")
    public PagedRecyclerView(Context context) {
        this.context = context;
        // Inflated with no parent; callers attach getRootView's result themselves.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate
                (LayoutIds.pagedRecyclerView, null);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) rootView.findViewById(ViewIds.recyclerView);
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks a refresh started by the swipe gesture so stopRefreshing knows to hide the
                // indicator.
                refreshing = true;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    private PageLoadListener getLoadListener() {
        return loadListener;
    }

    public void setRefreshListener(RefreshListener l) {
        refreshListener = l;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }


    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }

        scrollListeners.add(scrollListener);
    }

    public void scrollToTop() {
        // The smooth scroll is posted 100 ms later on the looper of the thread that calls
        // scrollToTop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        }, 100);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setSwipeEnabled(Boolean shouldEnable) {
        swipeEnabled = shouldEnable;
        swipeRefresh.setEnabled(shouldEnable);
    }


    public void loadMoreIfNeeded() {
        // isLoadingMore set to true marks a page request in progress
        if (!isLoadingMore && visibleCount + firstVisible >= totalCount) {

            if (getLoadListener() != null) {
                isLoadingMore = true;
                getLoadListener().onLoadMore(nextPage);
            } else {
                // With no listener, end-of-list scrolls keep loading armed and leave nextPage as it is.
                isLoadingMore = false;
            }
        }
    }

    public void stopRefreshing() {
        // Only clears the indicator for a refresh started by the swipe gesture.
        if (refreshing) {
            refreshing = false;
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Re-arms loading and moves to the following page, so after onLoadMore(2) the next trigger
     * requests 3, not 2 again.
     */
    public void onLoadFailed() {
        isLoadingMore = false;
        nextPage++;
    }

    public void stopLoading() {
        // Clearing the listener first means later end-of-list scrolls take loadMoreIfNeeded's else
        // branch and request nothing.
        setLoadListener(null);
        onLoadFailed();
    }

    public void resetPaging() {
        nextPage = 2;
        isLoadingMore = false;
    }

    public void disableLoadMore() {
        // Stays disabled until setLoadListener with a listener, onLoadFailed or resetPaging.
        isLoadingMore = true;
    }


    public void setAdapter(MultiItemRecycleAdapter adapterFromActivity) {

        try {
            this.adapter = adapterFromActivity;

            stopRefreshing();
            // e.g. max level 3 with spanCount 2 gives 3 spans, so a level-1 item spans 3 (a full
            // row) and a level-3 item spans 1.
            final int finalSpan = adapter.getMaxLevel() > spanCount ? adapter.getMaxLevel() : spanCount;
            layoutManager = new TOIGridLayoutManager(context, finalSpan);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < adapter.getItemCount()) {
                        int currentLevel = adapter.getItem(position).getLevel();
                        // integer division of the span count by the item's level
                        return (int) Math.ceil(finalSpan / currentLevel);
                    }else{
                        Log.d("recycler", "position exceeding size : "+position+" size :"+adapter.getItemCount());
                        // Positions past the adapter's count get a span of 0 instead of reading a
                        // missing item.
                        return 0;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);

            if (this.recyclerView != null) {
                this.recyclerView.setAdapter(adapterFromActivity);
            }

            // Registers the refresh callback again; setOnRefreshListener keeps only the latest
            // one.
            setupRefresh();
            // Each setAdapter call replaces the internal scroll listener added by the previous
            // call.
            if (internalScrollListener != null) {
                recyclerView.removeOnScrollListener(internalScrollListener);
            }
            internalScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    if(scrollListeners != null && scrollListeners.size() > 0){
                        for(RecyclerView.OnScrollListener scrollListener : scrollListeners){
                            scrollListener.onScrollStateChanged(view, newState);
                        }
                    }
                    // The adapter flag is true only while the user drags, and false while settling
                    // or idle.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        adapter.setFlag(true);

                    } else {
                        adapter.setFlag(false);
                    }
                }

                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {

                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();

                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                        boolean firstItemVisible = firstVisible == 0;
                        View firstChild = recyclerView.getChildAt(0);
                        // atTop needs position 0 to be first and its bottom edge not above the
                        // list's top.
                        boolean alsoAtBottom = firstChild.getBottom() >= 0;
                        atTop = firstItemVisible && alsoAtBottom;
                    }

                    swipeRefresh.setEnabled(swipeEnabled);
                    // Upward scrolls (negative dy) never request a page; dy 0, as RecyclerView
                    // reports after a layout pass, still can.
                    if ((dy) >= 0) {
                        loadMoreIfNeeded();
                    }
                    if(scrollListeners != null && scrollListeners.size() > 0){
                        for(RecyclerView.OnScrollListener scrollListener : scrollListeners){
                            scrollListener.onScrolled(view, dx, dy);
                        }
                    }
                }
            };
            recyclerView.addOnScrollListener(internalScrollListener);
        } catch (Exception e) {
            // Exceptions during setup reach errorListener when one is set and are otherwise
            // dropped.
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }


    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setLoadListener(PageLoadListener listener) {
        loadListener = listener;
        if (listener != null) {
            // A non-null listener arms loading; passing null leaves isLoadingMore as it was.
            isLoadingMore = false;
        }
    }

    public interface ErrorListener {
        void onError(Exception e);
    }
}
