/*
 * Shows a paginated list on a PagedRecyclerView. configure copies the builder settings and creates
 * the page loader and PageManager, then createView builds the view, listeners, decoration and
 * adapter and starts the first load. Pages arrive through updateData, which passes them to the
 * PageManager; its callbacks onItemAdded and onItemsRemoved edit the items list the
 * MultiItemRecycleAdapter displays. Reaching the end of the list fires onLoadMore, which requests
 * the next page or, while a fill is pending, schedules a delayed recount of visible items. On
 * lifecycle destroy, pending recounts are cancelled and every stored page is detached.
 */
package ui.pages;

import app.filter.ItemFilter;
import app.filter.PageEventListener;
import app.filter.PageLoader;
import app.filter.PaginationListener;
import app.elriren.ItemUpdatePublisher;
import app.elriren.PageLoadListener;
import app.elriren.PagedRecyclerView;
import app.elriren.RefreshListener;
import app.item.ItemActionListener;
import app.network4.ConnectivityListener;
import app.network4.ConnectivityObserver;
import app.paging.util.ItemSourceFactory;
import app.paging.util.ItemUtils;
import app.decoration.SpacingDecoration;
import app.recycler.MultiItemRecycleAdapter;
import app.recycler.RecycleAdapterParams;
import pagination.PageManager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.library.basemodels.BusinessObject;
import com.list.controls.data.ReloadPageObject;
import com.list.controls.data.interfaces.EnableState;
import com.list.controls.data.page.Page;
import com.recyclercontrols.recyclerview.CustomRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements Paginated list view
 */

public class ListPageView<T extends BusinessObject> extends BasePageView<Page<T>, View, ListPageViewBuilder> implements PageManager
        .PageCallback<T>, ConnectivityListener, LifecycleObserver {
    /**
     * Static, so one switch for all instances; when true, configure registers a connectivity
     * observer and network type changes re-apply item layouts.
     */
    public static boolean debugEnabled;
    @NonNull
    private PageLoader<T> pageLoader;
    @NonNull
    private ArrayList<RecycleAdapterParams> items;
    /**
     * Data view for list
     */
    private PagedRecyclerView pageView;
    /**
     * Paging listener for pagination operations
     */
    private PaginationListener listener;
    /**
     * Adapter object for list data view
     */
    private MultiItemRecycleAdapter adapter;
    /**
     * Item decoration object for decorating item view
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Item click listener to capture click action
     */
    private ItemActionListener itemClickListener;
    /**
     * PageEvent callback for various paging events
     */
    private PageEventListener callback;
    /**
     * Scroll listener for list scrolling events
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Paging related operations
     */
    private PageManager<T> pageStore;
    /**
     * Move ahead url for fetching next page data
     */
    private String nextPageUrl;
    /**
     * Reload page object used for displaying error placement in list
     */
    private ReloadPageObject reloadPage;
    /**
     * Object for fetching item update publisher object
     */
    private ItemUpdatePublisher config;
    /**
     * Page load listener
     */
    private PageLoadListener scrollCallback;

    /**
     * Items released by completed fills; it feeds getTotalCount.
     */
    private int loadedCount;
    /**
     * Visible items the current fill is waiting on: shouldStopFill raises it, and the delayed
     * recount either moves it into loadedCount or adds one.
     */
    private int pendingCount;

    /**
     * While true, onLoadMore schedules a delayed recount instead of requesting another page.
     */
    private boolean loading;

    /**
     * Last network type seen; type 2 shifts the first inserted item by one and switches item
     * layouts.
     */
    private int networkType;
    private WeakReference<Context> contextRef;
    /**
     * One Handler holds every delayed recount, so disconnectListener can cancel them all at once.
     */
    private final Handler pendingHandler = new Handler();

    <T> ListPageView(ListPageViewBuilder builder) {
        super(builder.context, builder);
        // Registered after super() returns because lifecycleRegistry only exists then, which is
        // after the initial load has already started.
        lifecycleRegistry.addObserver(this);
    }

    private void markItemLoaded(T object) {
        if (object instanceof EnableState) {
            ((EnableState) object).setState(true);
        }
    }

    /***
     * Refresh list data by reset placeholders and count
     */
    private void refreshItems() {
        // Drops loading placeholders before the adapter re-renders.
        ItemUtils.clearLoadingItems(items, pageLoader);
        adapter.updateItemsAsync();
    }


    /**
     * Display error message for pagination failure
     *
     * @param page Page request for pagination request
     */
    private void showPaginationFailure(int page) {
        if (reloadPage == null) {
            // A single ReloadPageObject is reused; removeFailureItem later compares the last
            // item's data string with this same tag.
            reloadPage = new ReloadPageObject(this, "pagination_fail", page);
        } else {
            reloadPage.currentPage = page;
        }
        RecycleAdapterParams<ReloadPageObject> params = new RecycleAdapterParams<>(reloadPage,
                pageLoader.getItemProvider());
        params.setLevel(1);
        items.add(params);
        adapter.updateItemsAsync();
        // Scrolls to the new last row so the failure row is on screen.
        pageView.getRecyclerView().scrollToPosition(items.size() - 1);

    }


    /**
     * Reset internal data
     */
    private void resetState() {
        // Called from updateData for network request type 1, except actions 2 and 3, before the
        // new page is stored.
        pageStore.clearPages();
        items.clear();
        pageView.resetPaging();
        loadedCount = 0;
        pendingCount = 0;
        loading = false;
    }

    /**
     * Get total list item count including placeholders
     *
     * @return item count
     */
    private int getTotalCount() {
        if (model.getListable() == null) {
            // With no listable yet this returns 1, so onLoadMore still proceeds for page 1.
            return 1;
        }
        // Example: loadedCount 4, pendingCount 1 and 3 total pages give 8, so without a next URL
        // onLoadMore accepts page 8 but ignores page 9.
        return loadedCount + pendingCount + model.getListable().getTotalPages();
    }


    /*==================== Init View methods start ======================*/

    /**
     * Initialize views in view tree
     *
     * @param context Current context
     */
    private void initViews(Context context) {
        pageView = new PagedRecyclerView(context);
        /*
          Initialize span count
         */
        pageView.setSpanCount(6);
        // The listeners and decoration need pageView; the adapter comes last because initAdapter
        // creates the items list and starts the first load.
        initListeners(context);
        initDecoration(context);
        initAdapter();
    }


    /**
     * Check whether to show item un this or the next page
     *
     * @param item     Business object in the page
     * @param position item's position
     * @return true- if this page, false- if next page
     */
    private boolean shouldShowItem(T item, int position) {
        // Position 0 never counts as visible, so a list's first item never stops a fill.
        return position != 0 && pageLoader.isVisible(item);
    }


    private void loadInitialData() {
        // Runs during construction, from initAdapter.
        pageLoader.load();
    }


    /**
     * Update page by calculating whether this page is full. If not, update pending page data with
     * next page.
     */
    private void updateAfterDelay() {
        // The no-argument Handler binds to the constructing thread's Looper, so the view must be
        // built on a Looper thread. The check runs 1000 ms later.
        pendingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Walks the current page counting items that shouldShowItem accepts until
                // pendingCount is reached, marking that item and the hidden items after it as
                // loaded, and stops at the next visible one.
                ArrayList<T> data = model.getListable().getList();
                boolean full = false;
                if (data != null) {
                    int visibleCount = 0;
                    for (int i = 0; i < data.size(); i++) {
                        // Example with pendingCount 1 and items [a, b visible, c hidden, d
                        // visible]: b raises the count to 1 and is marked, c is marked, and d
                        // breaks the loop, so full stays false.
                        if (visibleCount == pendingCount) {
                            if (shouldShowItem(data.get(i), i)) {
                                break;
                            } else {
                                markItemLoaded(model.getListable().getList().get(i));
                                System.out.println(data.get(i));
                            }
                        } else if (visibleCount < pendingCount) {
                            if (shouldShowItem(data.get(i), i)) {
                                visibleCount++;
                            }
                            if (visibleCount == pendingCount) {
                                System.out.println(data.get(i));
                                markItemLoaded(model.getListable().getList().get(i));
                            }
                        }

                        // full is set only when the loop reaches the last index without breaking;
                        // a null or empty list leaves it false.
                        if (i == data.size() - 1) {
                            full = true;
                        }
                    }
                }
                if (full) {
                    // A complete pass releases the pending items into loadedCount and ends the
                    // loading state.
                    loadedCount += pendingCount;
                    pendingCount = 0;
                    loading = false;

                    System.out.println("Release!!");
                } else {
                    // Otherwise the next recount waits for one more visible item.
                    pendingCount += 1;
                }
                // Clears placeholders, then re-stores the same model as request type 2, which
                // skips the reset done for type 1.
                onPageRemoved(model.getPage());
                updateData(model, 2, 1);

                Log.d("SCROLLLDDDDDD", "data notifyed- " + System.currentTimeMillis());
            }
        }, 1000);
    }

    /**
     * Initialize listeners for page and list
     *
     * @param context current context
     */
    private void initListeners(Context context) {
        pageView.setErrorListener(new PagedRecyclerView.ErrorListener() {
            @Override
            public void onError(Exception exception) {

            }
        });

        if (scrollListener != null) {
            pageView.addScrollListener(scrollListener);
        }
        // Kept in scrollCallback so getScrollCallback can hand the same listener out.
        pageView.setLoadListener(scrollCallback = new PageLoadListener() {
            @Override
            public void onLoadMore(int page) {
                // Proceeds when a next-page URL exists or the page is within getTotalCount.
                if (!TextUtils.isEmpty(nextPageUrl) || getTotalCount() >= page) {
                    refreshItems();
                    if (loading) {
                        updateAfterDelay();
                        return;
                    }
                    // Event 102 lets the callback veto the request by returning false; with no
                    // callback the request always goes out.
                    if (callback == null || callback.onPageEvent(102, null, page)) {
                        // A next-page URL takes precedence; otherwise the listener gets just the
                        // page number.
                        if (!TextUtils.isEmpty(nextPageUrl)) {
                            notifyNextPage(nextPageUrl, page);
                        } else {
                            onLoadMoreRequested(page);
                        }
                    }
                }
            }
        });
        pageView.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (callback != null) {
                    // Event 101 is only a notification; its return value is ignored.
                    callback.onPageEvent(101, null, null);
                }
                // Cleared so that loads use page numbers until updateData stores the refreshed
                // page's URL.
                nextPageUrl = "";
                notifyRefresh();
            }
        });
    }

    /**
     * Handle incoming changes for list items
     *
     * @param params ItemFilter param for adding filtered data
     */
    public void handleResult(ItemFilter params) {
        // The adapter is notified only when applyFilter reports a change.
        if (pageStore.applyFilter(params)) {
            adapter.notifyDataChanged();
        }
    }


    /**
     * Returns RecyclerView adapter object
     *
     * @return RecyclerView adapter object
     */
    public MultiItemRecycleAdapter getAdapter() {
        return adapter;
    }

    public PageLoadListener getScrollCallback() {
        return scrollCallback;
    }


      /*==================== Init View methods end ======================*/

    /*===================== Builder configure methods start =================================*/

    @Override
    protected void configure(ListPageViewBuilder builder) {
        // configure runs inside the BasePageView constructor, before any view exists; the
        // builder's context is kept only weakly here.
        contextRef = new WeakReference<>(builder.context);
        pageLoader = ItemSourceFactory.create(contextRef, builder.pageLoader);
        listener = builder.listener;
        itemDecoration = builder.itemDecoration;
        itemClickListener = builder.itemClickListener;
        callback = builder.callback;
        scrollListener = builder.scrollListener;
        config = builder.config;

        // Created here so it exists before initAdapter's initial load; it reports back through
        // this object's PageCallback methods.
        pageStore = new PageManager<>(this);
        if (debugEnabled) {
            // Passes this object as the listener, so network changes reach onNetworkTypeChanged.
            new ConnectivityObserver(contextRef.get(), this);
        }
    }

    /*===================== Builder configure methods end =================================*/


    /*===================== Listener notify methods start =================================*/

    protected void onLoadMoreRequested(int page) {
        if (listener != null) {
            listener.onLoadMore(page);
        }
    }


    protected void notifyNextPage(String nextUrl, int page) {
        if (listener != null) {
            listener.onNextPage(nextUrl, page);
        }
    }

    public void retryPage(int page) {
        // Clears placeholders, then appends the failure row for that page.
        ItemUtils.clearPlaceholders(items);
        adapter.updateItemsAsync();
        showPaginationFailure(page);
    }

    protected void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /*===================== Listener notify methods end =================================*/

    /**
     * Remove failure item view from list
     */
    public void removeFailureItem() {
        int lastPosition = items.size() - 1;
        String dataString = items.get(lastPosition).getDataObject().toString();
        // Only a trailing failure row is removed; the adapter is refreshed either way.
        if ("pagination_fail".equalsIgnoreCase(dataString)) {
            reloadPage = null;
            items.remove(lastPosition);
        }
        adapter.updateItemsAsync();
    }

    /**
     * Initialize adapters for list
     */
    protected void initAdapter() {
        // The adapter shares this list by reference, so inserts and removals from the PageManager
        // callbacks appear on the next update call.
        items = new ArrayList<>();
        adapter = new MultiItemRecycleAdapter();
        adapter.subscribeItemUpdates(config);
        adapter.setItems(items);
        pageView.setAdapter(adapter);
        loadInitialData();

    }


    public void updateData(Page<T> model, int networkRequestType, int actionType) {
        // The model is replaced even when null, while nextPageUrl keeps its old value unless the
        // new model has a listable.
        this.model = model;
        if (model != null && model.getListable() != null) {
            this.nextPageUrl = model.getListable().getNextPageUrl();
        }

        // Request type 1 stops the refresh spinner; actions 2 and 3 then return without storing
        // the page, and any other action resets all state first.
        if (networkRequestType == 1) {
            pageView.stopRefreshing();

            if (actionType == 2 || actionType == 3) {
                return;
            } else {
                resetState();
            }
        }

        // Once a page is stored, placeholders are hidden; request types 5 and 0 trigger a full
        // notify, and the rest update asynchronously.
        if (pageStore.putPage(model)) {
            ItemUtils.setPlaceholdersVisible(items, false);
            if (networkRequestType == 5 || networkRequestType == 0) {
                adapter.notifyDataChanged();
            } else {
                adapter.updateItemsAsync();
            }
        }
    }

    /**
     * Initialize item decoration for list
     *
     * @param context current context
     */
    protected void initDecoration(Context context) {
        // The default spacing decoration is used only when the builder supplied none.
        if (itemDecoration == null) {
            SpacingDecoration spacingDecoration = new SpacingDecoration(context);
            spacingDecoration.setPadding(16, 0, 0, 0);
            itemDecoration = spacingDecoration;
        }
        pageView.addItemDecoration(itemDecoration);
    }

    /**
     * Change swipe refresh state
     *
     * @param enable true, enable swipe refresh, false, disable swipe refresh
     */
    public void setLoadingEnabled(boolean enable) {
        pageView.setSwipeEnabled(enable);
    }

    @Override
    public void onPageRemoved(int pageNo) {
        // Also called by the delayed recount, which marks the load as failed on the view before
        // re-storing the model.
        pageView.onLoadFailed();
        ItemUtils.clearPlaceholders(items);
        adapter.updateItemsAsync();
    }


    @Override
    public boolean shouldStopFill(T item, int position) {
        // Each visible item raises pendingCount and switches on loading, which diverts later
        // onLoadMore calls to the delayed recount.
        boolean visible = shouldShowItem(item, position);
        if (visible) {
            pendingCount++;
            loading = true;
        }
        return visible;
    }

    @Override
    public void onNetworkTypeChanged(int networkType) {
        if (debugEnabled) {
            // Reacts only to an actual change of type and only when items exist; type 2 is passed
            // as the layout flag.
            if (this.networkType != networkType) {
                this.networkType = networkType;
                if (items.size() > 0) {
                    ItemUtils.applyLayout(items, pageLoader, networkType == 2);
                    adapter.notifyDataChanged();
                }
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void disconnectListener() {
        // Cancels queued recounts so none run against the model after destroy.
        pendingHandler.removeCallbacksAndMessages(null);
        SparseArray<Page<T>> pages = pageStore.getPages();
        int count = pages.size();
        for (int i = 0; i < count; i++) {
            // Each stored page's listable is detached and the page destroyed.
            pages.valueAt(i).getListable().onDettach();
            pages.valueAt(i).onDestroy();
        }
        itemClickListener = null;
        callback = null;
    }

    @Override
    public void onItemAdded(SparseArray<Page<T>> pages, int pageNo, int index, T data) {
        // On the first insert into an empty list in debug mode, type 2 shifts the index by one, so
        // index 0 is inserted at 1.
        if (debugEnabled && items.size() == 0) {
            // The shift uses the network type re-read from the current connectivity.
            networkType = ConnectivityObserver.getNetworkType(contextRef.get());
            index = (networkType == 2 ? 1 : 0) + index;
            if (networkType == 2) {
                ItemUtils.applyLayout(items, pageLoader, true);
                adapter.notifyDataChanged();
            }
        }
        ((CustomRecyclerView) pageView.getRecyclerView()).setInterceptItemClickListener(itemClickListener);
        RecycleAdapterParams params = ItemUtils.createItem(pageLoader, pages, pageNo, index, data);
        items.add(index, params);
    }

    @Override
    public void onItemsRemoved(int index) {
        items.remove(index);
    }

    @Override
    protected View createView(Context context) {
        // Called from the BasePageView constructor after configure has set the fields that
        // initViews reads.
        initViews(context);
        return pageView.getRootView();
    }
}
