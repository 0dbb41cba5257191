/*
 * Shows a paginated list in a RecyclerView and drives the loading of further pages. Pages arrive
 * through updateWithPage and go to PageManager, which calls back onItemAdded, onItemRemoved and
 * shouldDeferItem to fill the items list shown by the adapter. Scrolling triggers the load-more
 * listener. It asks the PaginationListener for the next page by number or URL or, while deferred
 * items are pending, reveals them from the current page after a delay. A failed page shows a
 * reload item, and with monitorNetwork set an offline item follows connectivity. initialize sets
 * the factory, config and PageManager that createView's setup methods read, so it has to run
 * before createView.
 */
package com.list.controls.view;

import contracts.ItemFactory;
import contracts.ItemModel;
import contracts.ListEventListener;
import app.filter.PaginationListener;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ItemAdapter;
import adapters.ItemViewModel;

import com.library.basemodels.BusinessObject;
import com.list.controls.data.ReloadPageObject;
import com.list.controls.data.interfaces.StateItem;
import com.list.controls.data.page.Page;
import com.list.controls.network.NetworkStateManager;
import com.recyclercontrols.recyclerview.CustomRecyclerView;

import connectivity.NetworkListener;
import interaction.ItemClickInterceptor;
import pagination.PageManager;
import recycler.AdapterConfig;
import recycler.LoadMoreListener;
import recycler.RecyclerWrapper;
import recycler.ReloadListener;
import utils.ItemFactories;
import utils.ListItemUtils;
import app.decoration.SpacingDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ListPageView<T extends BusinessObject> extends BaseView<Page<T>, View, ViewConfig> implements PageManager.Listener<T>, NetworkListener, LifecycleObserver {
    /**
     * Static switch read by initialize, onNetworkStateChanged and onItemAdded; when false, no
     * NetworkStateManager is created and connectivity changes are ignored.
     */
    public static boolean monitorNetwork = false;
    private ItemClickInterceptor itemClickListener;
    private ItemFactory<T> itemFactory;
    private ArrayList<ItemViewModel> items;
    private PageManager<T> pageManager;
    private ItemAdapter adapter;
    private RecyclerWrapper recyclerWrapper;
    private ListEventListener eventListener;
    private PaginationListener paginationListener;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.OnScrollListener scrollListener;
    private ReloadPageObject reloadPageObject;
    private LoadMoreListener loadMoreListener;
    /**
     * Deferred items already released; added to the page count so load-more keeps firing for them.
     */
    private int pageOffset;
    /**
     * Deferred items not yet released; shouldDeferItem raises it, and each partial release raises
     * it by one more.
     */
    private int pendingItems;
    /**
     * Next page URL from the latest page; when non-empty, load-more requests it instead of a page
     * number.
     */
    private String nextPageUrl;
    private AdapterConfig config;
    private WeakReference<Context> contextRef;
    private boolean hasPendingItems;
    private int networkState;
    /**
     * Posts the delayed release of deferred items; the no-argument Handler binds to the looper of
     * the thread that creates the view.
     */
    private final Handler pendingHandler = new Handler();


    <T> ListPageView(ViewConfig params) {
        super(params.context, params);
        // Observing the lifecycle makes disconnectListener run on destroy.
        lifecycle.addObserver(this);
    }

    /**
     * Marks an item revealed by processPendingItems; items that are not StateItem are skipped.
     */
    private void setItemState(T item) {
        if (item instanceof StateItem) {
            StateItem stateItem = (StateItem) item;
            stateItem.setState(true);
        }
    }

    private void notifyItemsChanged() {
        ListItemUtils.addLoadingItem(this.items, this.itemFactory);
        this.adapter.refresh();
    }

    /**
     * One ReloadPageObject tagged pagination_fail is reused with only its page updated; the item
     * gets view type 1 and the list scrolls so it shows at the end.
     */
    private void addPaginationFailItem(int page) {
        if (reloadPageObject == null) {
            reloadPageObject = new ReloadPageObject(this, "pagination_fail", page);
        } else {
            reloadPageObject.currentPage = page;
        }
        ItemViewModel itemViewModel = new ItemViewModel(reloadPageObject, itemFactory.getReloadView());
        itemViewModel.setType(1);
        items.add(itemViewModel);
        adapter.refresh();
        recyclerWrapper.getRecyclerView().scrollToPosition(items.size() - 1);
    }

    /**
     * Used when mode 1 replaces the list: pages, items, recycler state and both deferred counters
     * start over.
     */
    private void clearAll() {
        this.pageManager.clear();
        this.items.clear();
        this.recyclerWrapper.resetState();
        this.pageOffset = 0;
        this.pendingItems = 0;
        this.hasPendingItems = false;
    }

    /**
     * Each released or pending deferred item adds one page, since each release uses up one
     * load-more; for example, 5 pages, pageOffset 2 and pendingItems 1 give 8. With no listable
     * the count is 1.
     */
    private int getTotalPageCount() {
        return (data.getListable() == null) ? 1 : data.getListable().getTotalPages() + pageOffset + pendingItems;
    }

    private void setupRecycler(Context context) {
        this.recyclerWrapper = new RecyclerWrapper(context);
        this.recyclerWrapper.setVisibleThreshold(6);
        setupListeners(context);
        setupDecoration(context);
        setupAdapter();
    }

    /**
     * An item is deferred only if the factory says so and position is not 0; callers pass either a
     * list index or, in shouldDeferItem, the page number.
     */
    private boolean canAddItem(T item, int position) {
        return position != 0 && this.itemFactory.isDeferredItem(item);
    }

    private void resetBuilder() {
        itemFactory.reset();
    }

    /**
     * After one second, counts deferred items along the current page's list. The item at which the
     * count reaches pendingItems is marked, and so is each later item up to the next deferred one.
     * Reaching the list end moves pendingItems into pageOffset; stopping early raises pendingItems
     * by one, so the next call goes one deferred item further.
     */
    private void processPendingItems() {
        pendingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean shouldRelease = false;
                ArrayList list = data.getListable().getList();
                if (list != null) {
                    int counter = 0;
                    // Example with pendingItems 1 and list B, C, D, E, F where C and E are
                    // deferred: the count hits 1 at C, so C and D are marked, E stops the walk,
                    // and pendingItems becomes 2; the next run marks E and F, reaches the end and
                    // releases.
                    for (int i = 0; i < list.size(); i++) {
                        if (counter == pendingItems) {
                            if (canAddItem((T) list.get(i), i)) {
                                break;
                            } else {
                                setItemState((T) data.getListable().getList().get(i));
                                System.out.println(list.get(i));
                            }
                        } else {
                            if (counter < pendingItems) {
                                if (canAddItem((T) list.get(i), i)) {
                                    counter++;
                                }
                                if (counter == pendingItems) {
                                    System.out.println(list.get(i));
                                    setItemState((T) data.getListable().getList().get(i));
                                }
                            }
                        }

                        if (i == list.size() - 1) {
                            shouldRelease = true;
                        }
                    }
                }

                if (shouldRelease) {
                    pageOffset += pendingItems;
                    pendingItems = 0;
                    hasPendingItems = false;
                    System.out.println("Release!!");
                } else {
                    pendingItems++;
                }
                // Removes the loading item, then feeds the same page back through updateWithPage
                // with mode 2 and source 1.
                onPageLoaded(data.getPage());
                updateWithPage(data, 2, 1);
                Log.d("SCROLLLDDDDDD", "data notifyed- " + System.currentTimeMillis());
            }
        }, 1000);
    }

    private void setupListeners(final Context context) {

        this.recyclerWrapper.setErrorListener(new RecyclerWrapper.ErrorListener() {

            @Override
            public void onError(Exception exception) {

            }
        });


        if (scrollListener != null) {
            this.recyclerWrapper.addScrollListener(scrollListener);
        }

        this.loadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // Goes ahead when a next URL exists or the requested page does not exceed
                // getTotalPageCount.
                if (!TextUtils.isEmpty(nextPageUrl) || getTotalPageCount() >= currentPage) {
                    notifyItemsChanged();
                    // While deferred items are pending, a load-more reveals them instead of
                    // fetching.
                    if (hasPendingItems) {
                        processPendingItems();
                        return;
                    }
                    // Event 102 lets the listener veto the load by returning false; with no
                    // listener the load goes ahead.
                    if (eventListener == null || eventListener.onEvent(102, null, currentPage)) {
                        if (TextUtils.isEmpty(nextPageUrl)) {
                            loadNextPage(currentPage);
                        } else {
                            loadNextPageUrl(nextPageUrl, currentPage);
                        }
                    }
                }
            }

        };

        this.recyclerWrapper.setLoadMoreListener(loadMoreListener);
        this.recyclerWrapper.setReloadListener(new ReloadListener() {
            @Override
            public void onReload() {
                if (eventListener != null) {
                    eventListener.onEvent(101, null, null);
                }
                // Clearing the URL makes later loads go by page number until a page supplies a new
                // URL.
                nextPageUrl = "";
                onReloadRequested();
            }
        });
    }

    public void onItemChanged(ItemModel itemViewModel) {
        // The adapter is notified only when PageManager reports that the item was updated.
        if (this.pageManager.updateItem(itemViewModel)) {
            adapter.notifyChanged();
        }
    }

    public ItemAdapter getAdapter() {
        return adapter;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    @Override
    protected void initialize(ViewConfig params) {
        // Only a weak reference to the context is kept, and the item factory receives that same
        // reference.
        contextRef = new WeakReference<Context>(params.context);
        this.itemFactory = ItemFactories.create(contextRef, params.itemConfig);
        this.paginationListener = params.paginationListener;
        this.itemDecoration = params.itemDecoration;
        this.itemClickListener = params.itemClickInterceptor;
        this.eventListener = params.eventListener;
        this.scrollListener = params.scrollListener;
        this.config = params.adapterConfig;
        this.pageManager = new PageManager<T>(this);
        if (monitorNetwork) {
            // The manager is not stored; its constructor registers it on the context's lifecycle,
            // which needs the context to be a LifecycleOwner.
            new NetworkStateManager(contextRef.get(), this);
        }
    }

    protected void loadNextPage(int currentPage) {
        if (paginationListener != null) {
            paginationListener.onLoadPage(currentPage);
        }
    }

    protected void loadNextPageUrl(String url, int currentPage) {
        if (paginationListener != null) {
            paginationListener.onLoadPageUrl(url, currentPage);
        }
    }

    /**
     * Swaps the loading item for a reload item that holds the failed page number.
     */
    public void onPaginationFailed(int currentPage) {
        ListItemUtils.removeLoadingItem(items);
        adapter.refresh();
        addPaginationFailItem(currentPage);
    }

    //send call back for reload
    protected void onReloadRequested() {
        if (paginationListener != null) {
            paginationListener.onReload();
        }
    }

    public void removePaginationFailItem() {
        int lastItemPostion = items.size() - 1;
        // Removes the last item only when its data's string form equals pagination_fail, ignoring
        // case; the adapter is refreshed either way.
        if ("pagination_fail".equalsIgnoreCase(items.get(lastItemPostion).getData().toString())) {
            // Dropping the object makes the next failure create a fresh one.
            reloadPageObject = null;
            items.remove(lastItemPostion);
        }
        adapter.refresh();
    }

    protected void setupAdapter() {
        items = new ArrayList<>();
        adapter = new ItemAdapter();
        this.adapter.setConfig(config);
        // The adapter gets the items list that the item callbacks and pagination helpers change,
        // each change followed by refresh or notifyChanged.
        this.adapter.setItems(items);
        recyclerWrapper.setAdapter(adapter);
        this.resetBuilder();
    }

    public void updateWithPage(Page<T> data, int mode, int source) {
        // The page and its next URL are stored even when mode 1 returns early for source 2 or 3,
        // so load-more and processPendingItems see the new page.
        this.data = data;
        if (data != null && data.getListable() != null) {
            nextPageUrl = data.getListable().getNextPageUrl();
        }
        // Mode 1 replaces the list: the refresh indicator stops, then for sources other than 2 and
        // 3 everything is cleared before the page is added.
        if (mode == 1) {
            recyclerWrapper.stopRefreshing();
            if (source == 2 || source == 3) {
                return;
            }
            this.clearAll();
        }
        // Only when addPage returns true is the loader turned off and the adapter notified:
        // notifyChanged for modes 0 and 5, refresh for the others.
        if (this.pageManager.addPage(data)) {

            ListItemUtils.updateLoader(items, false);

            if (mode != 5 && mode != 0) {
                adapter.refresh();
            } else {
                adapter.notifyChanged();
            }
        }
    }

    protected void setupDecoration(Context context) {
        // Without a supplied decoration, a SpacingDecoration with margins 16, 0, 0, 0 is used.
        if (itemDecoration == null) {
            SpacingDecoration decoration1 = new SpacingDecoration(context);
            decoration1.setMargins(16, 0, 0, 0);
            itemDecoration = decoration1;
        }
        this.recyclerWrapper.setItemDecoration(itemDecoration);
    }

    @Override
    protected View createView(Context context) {
        setupRecycler(context);
        return recyclerWrapper.getView();
    }

    @Override
    public void onPageLoaded(int loadType) {
        // Ends the load-more state and removes the loading item; loadType is not read.
        recyclerWrapper.stopLoadingMore();
        ListItemUtils.removeLoadingItem(items);
        adapter.refresh();
    }

    public void setLoadingEnabled(boolean isEnabled) {
        this.recyclerWrapper.setLoadMoreEnabled(isEnabled);
    }

    @Override
    public boolean shouldDeferItem(T item, int currentPage) {
        // Called per item with the page number as position, so nothing on page 0 is deferred; each
        // deferred item raises pendingItems and sets hasPendingItems.
        boolean canAddItem = canAddItem(item, currentPage);
        if (canAddItem) {
            pendingItems += 1;
            hasPendingItems = true;
        }
        return canAddItem;
    }

    // listener for network change
    @Override
    public void onNetworkStateChanged(int connectionParams) {
        if (monitorNetwork) {
            // Only a change of state acts, and a state of 2 shows the offline item; while there
            // are no items yet, onItemAdded handles the state instead.
            if (networkState != connectionParams) {
                networkState = connectionParams;
                if (items.size() > 0) {
                    ListItemUtils.updateOfflineItem(items, itemFactory, connectionParams == 2);
                    adapter.notifyChanged();
                }
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void disconnectListener() {
        // Cancels any pending release before the pages are torn down, since that release reads
        // data.
        pendingHandler.removeCallbacksAndMessages(null);
        SparseArray<Page<T>> sparseArray = pageManager.getPages();
        // valueAt walks the stored pages whatever their keys.
        for (int i = 0, N = sparseArray.size(); i < N; i++) {
            sparseArray.valueAt(i).getListable().onDettach();
            sparseArray.valueAt(i).onDestroy();
        }
        itemClickListener = null;
        eventListener = null;
    }

    @Override
    public void onItemAdded(SparseArray<Page<T>> pageSparseArray, int currentPage, int addIndex, T businessObj) {
        // For the first item, the state is read again, and the index shifts by one and the
        // offline item is added if the device is offline.
        if (monitorNetwork && items.size() == 0) {
            networkState = NetworkStateManager.getConnectionType(contextRef.get());
            addIndex += (networkState == 2) ? 1 : 0;
            if (networkState == 2) {
                ListItemUtils.updateOfflineItem(items, itemFactory, true);
                adapter.notifyChanged();
            }
        }
        ((CustomRecyclerView) recyclerWrapper.getRecyclerView()).setInterceptItemClickListener(this.itemClickListener);
        // The factory builds the view model from the page data, page and index, and it is inserted
        // at that index.
        items.add(addIndex, ListItemUtils.createItem(itemFactory, pageSparseArray, currentPage, addIndex, businessObj));
    }

    @Override
    public void onItemRemoved(int index) {
        items.remove(index);
    }
}
