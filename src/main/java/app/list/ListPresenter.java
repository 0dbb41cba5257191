/*
 * Drives a paged list. It builds the list view, shows loading, empty and error states through a
 * StateViewController, and turns loader results into view updates. Refresh, load-more and
 * next-page requests from the view all go through load(), which stores the load kind in the
 * request's totalPages field: 0 for the first load, 1 for refresh and 2 for later pages. Later
 * callbacks read that value back as the event passed to handleStatus. A loaded page first goes
 * through the processor chain and reaches handleStatus through onProcessed; feed errors reach it
 * directly.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.BasePageRequest;
import app.feed.FeedPageRequest;
import app.feed.FeedPresenter;
import app.elriren.ItemUpdatePublisher;
import app.recycler.MultiItemRecycleAdapter;
import app.ui.state.StateListener;
import app.ui.state.StateViewController;
import com.library.basemodels.BusinessObject;
import com.list.controls.data.page.Page;
import com.list.controls.processors.DefaultPageProcessor;
import com.list.controls.processors.PageProcessor;
import com.list.controls.processors.PageProcessorChain;
import com.list.controls.processors.ProcessorCallback;

import app.filter.ItemFilter;
import app.filter.PageLoader;
import app.filter.PageEventListener;
import app.filter.PaginationListener;

import pagination.LifecycleBinder;
import ui.pages.ListPageView;
import ui.pages.ListPageViewBuilder;

import java.util.ArrayList;

/**
 * Base presenter
 */

public class ListPresenter<REQUEST extends BasePageRequest, LIST_ITEM extends BusinessObject> implements PageCallback<LIST_ITEM, BasePageRequest>, StateListener, ProcessorCallback<Page> {

    /**
     * The fields from layoutManager through errorHandler are copied from the builder before
     * buildAdapter runs, because buildAdapter reads itemDecoration, listener and layoutManager
     * from them.
     */
    private ItemUpdatePublisher layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private PageLoader listener;
    private StateViewController stateController;
    private PageEventListener pageListener;
    private RecyclerView.OnScrollListener recycledPool;
    private ViewGroup container;
    private LifecycleBinder loader;
    /**
     * Holds the last request passed to load(). Both the paging callbacks and the default state
     * listener reuse it.
     */
    private REQUEST request;
    private StateListener errorHandler;
    private ListPageView adapter;
    private PageProcessorChain<PageProcessor, Page> processors;

    ListPresenter(ListBuilder builder) {

        container = builder.container;
        this.errorHandler = wrapListener(builder.errorListener);
        this.listener = builder.itemListener;
        this.itemDecoration = builder.itemDecoration;
        this.pageListener = builder.pageListener;
        this.recycledPool = builder.recycledPool;
        this.layoutManager = builder.layoutManager;
        // This must run before the processor chain is built, because the chain is given the
        // adapter and getView() returns null until the adapter exists.
        buildAdapter(builder, builder.context);
        this.processors = new PageProcessorChain<>(ensureProcessors(builder.processors), this.adapter);
        // A null controller from the builder is replaced with one created over the same container.
        if ((stateController = builder.stateController) == null) {
            stateController = new StateViewController(builder.context, container);
        }
        // The state views get the wrapped listener, so an action there with no custom listener
        // reloads the current request.
        stateController.setListener(this.errorHandler).setContentView(getView());
    }

    /**
     * For example, reload() passes kind 0, so handleStatus(0, null, 0, -1) sets state 2 (first
     * loading). Refresh (kind 1) and paging (kind 2) with status 0 match no branch, so only the
     * first load shows the loading state.
     */
    private void load(REQUEST request, int status, LifecycleBinder loader) {
        this.request = request;
        this.loader = loader;
        this.request.setTotalPages(status);
        handleStatus(this.request.getTotalPages(), null, 0, -1);
        // Hands the request and this presenter to the loader, which reports back through the
        // PageCallback methods.
        loader.attach(this.request, this);
    }

    /**
     * Builds the page view and adds it to the container, so it becomes visible once the
     * constructor returns.
     */
    private void buildAdapter(ListBuilder builder, Context context) {
        this.adapter = new ListPageViewBuilder(context)
                .setListener(new PaginationListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh restarts from page 1 and clears any URL override. The request
                        // must be a FeedPageRequest at run time, otherwise the cast throws.
                        request.setPage(1);
                        ((FeedPageRequest) request).setUrlOverride(null);
                        load(request, 1, loader);
                    }

                    @Override
                    public void onLoadMore(int tag) {
                        // The tag from the view is used as the page number, and any URL override
                        // from an earlier next-page call is kept.
                        request.setPage(tag);
                        load(request, 2, loader);
                    }

                    @Override
                    public void onNextPage(String url, int tag) {
                        // Unlike onLoadMore, this sets the URL supplied by the view as the
                        // request's override before loading.
                        request.setPage(tag);
                        ((FeedPageRequest) request).setUrlOverride(url);
                        load(request, 2, loader);
                    }
                })
                .setItemClickListener(builder.viewCreator)
                .setCallback(builder.pageListener)
                .setItemDecoration(itemDecoration)
                .setScrollListener(builder.recycledPool)
                .setPageLoader(this.listener)
                .setConfig(layoutManager)
                .build();
        container.addView(getView());
    }

    /**
     * When no listener is supplied, the default reloads whatever request is current when an action
     * fires.
     */
    private StateListener wrapListener(StateListener listener) {
        listener = listener == null ? new StateListener() {
            @Override
            public void onAction(int action) {
                reload(request);
            }
        } : listener;
        return listener;
    }

    /**
     * A null list becomes a single DefaultPageProcessor; an empty list is passed through
     * unchanged.
     */
    private ArrayList<PageProcessor> ensureProcessors(ArrayList<PageProcessor> processors) {
        if (processors == null) {
            processors = new ArrayList<>();
            processors.add(new DefaultPageProcessor());
        }
        return processors;
    }

    // status: 0 loading, 1 loaded, 2 no items, 3 feed error, 4 parsing failed, 5 no filtered items
    private void handleStatus(int event, Page<LIST_ITEM> page, int status, int termType) {
        // event is the load kind stored by load(): 0 first load, 1 refresh, 2 later page. The page
        // listener hears every event before any state change, and nothing further happens without
        // a state controller.
        if (pageListener != null)
            pageListener.onPageEvent(event, page, status);
        if (stateController == null)
            return;
        switch (event) {
            case 0:
                if (status == 0) {//first loading
                    stateController.setState(2);
                }
                if (status == 1) {//succeed
                    adapter.updateData(page, event, status);
                    // For example, if the raw list had items but pageActiveItems is empty, the
                    // method calls itself with status 5, and that call sets state 7.
                    if (page.pageActiveItems == null || page.pageActiveItems.size() == 0) {//page has no items after filtering check
                        handleStatus(event, page, 5, termType);
                    } else {
                        stateController.setState(1);

                    }
                }
                if (status == 2) {
                    logError("No data error : " + termType);
                    stateController.setState(5);
                }
                if (status == 5) {
                    logError("No filtered data error : " + termType);
                    stateController.setState(7);
                }
                if (status == 3) {
                    logError("Feed error : " + termType);
                    stateController.setState(3);
                }
                if (status == 4) {
                    logError("Parsing Failed : " + termType);
                    stateController.setState(6);
                }
                break;
            case 1:
                if (status == 1) {
                    adapter.updateData(page, event, status);
                }
                if (status == 2) {
                    logError("No data error : " + termType);
                    adapter.updateData(page, event, status);
                }
                if (status == 3) {
                    logError("Feed error : " + termType);
                    adapter.updateData(page, event, status);
                }
                if (status == 4) {
                    logError("Parsing Failed : " + termType);
                    stateController.setState(6);
                }
                break;
            case 2:
                // For a later page, any error status (2 to 5) asks the view to retry the page the
                // request currently points at; only status 1 appends data.
                if (status != 0 && status != 1) //error
                    adapter.retryPage(request.getPage());
                if (status == 1) {
                    adapter.updateData(page, event, status);
                }
                break;
            case 3:
                if (status == 1) {
                    adapter.updateData(page, event, status);
                }
                break;
            case 4:
                if (status == 1) {
                    adapter.updateData(page, event, status);
                }
                break;
            case 5:
                if (status == 1) {
                    adapter.updateData(page, event, status);
                }

                break;
        }


    }

    private void logError(String message) {
    }


    @Override
    public void onLoaded(Page page, BasePageRequest request) {
        // Registers this presenter as the chain callback before each run, so processed pages come
        // back through onProcessed.
        this.processors.setCallback(this);
        this.processors.process(page, request);

    }

    @Override
    public void onAction(int state) {

    }

    @Override
    public void onFeedError(Page page, BasePageRequest request, int abort) {
        // The loader's int argument is forwarded as termType; status 3 marks the page as a feed
        // error.
        handleStatus(request.getTotalPages(), page, 3, abort);
    }


    public void reload(REQUEST checkId) {
        // Each reload builds a new FeedPresenter over the current adapter and sets load kind 0, so
        // the full-screen loading state shows again.
        load(checkId, 0, new FeedPresenter(this.adapter));
    }

    public void setFilter(ItemFilter filter) {
        // The filter is passed to the view's handleResult.
        adapter.handleResult(filter);
    }

    public REQUEST getRequest() {
        return request;
    }

    public View getView() {
        return adapter == null ? null : adapter.getView();
    }

    public void notifyItemChanged(int pos) {
        // The instanceof test is also false when adapter is null, so no call is made on a missing
        // view.
        if (adapter instanceof ListPageView) {
            ListPageView pageView = adapter;
            pageView.getAdapter().notifyItemChanged(pos);
        }
    }

    public void refreshItem(int pos) {
        if (adapter instanceof ListPageView) {
            ListPageView pageView = adapter;
            MultiItemRecycleAdapter itemAdapter = pageView.getAdapter();
            itemAdapter.refreshItem(pos);
            itemAdapter.insertItem(pos);
        }
    }

    public void release() {
        this.container = null;
        this.processors.onDestory();
        if (stateController != null) {
            stateController = null;
        }
    }

    @Override
    public void onProcessed(Page page, BasePageRequest req) {
        ArrayList list = page.getListable().getList();
        // A null or empty list after processing counts as no data (status 2); anything else counts
        // as loaded (status 1).
        if (list == null || list.size() <= 0) {
            handleStatus(req.getTotalPages(), page, 2, -1);
        } else {
            handleStatus(req.getTotalPages(), page, 1, -1);
        }
    }

    public void addProcessor(PageProcessor pageProcessor) {
        this.processors.removeProcessor(pageProcessor);
    }

    public void setEnabled(boolean enabled) {
        if (adapter != null) {
            // Does nothing before the adapter exists.
            adapter.setLoadingEnabled(enabled);
        }

    }
}
