/*
 * Base for page processors that follow the page's lifecycle. process stores the listener and page
 * and subscribes to the page's lifecycle, and sendResult hands a page to that listener. The page's
 * ON_DESTROY clears the listener and unsubscribes, so results sent before process or after destroy
 * are dropped.
 */
package com.list.controls.processors;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.list.controls.data.requests.PageRequest;

import app.feed.BasePageRequest;
import app.feed.FeedPageRequest;

public abstract class BasePageProcessor<PAGE extends LifecycleOwner> extends PageProcessor<PAGE> implements LifecycleObserver {
    protected boolean destroyed;
    private PageProcessorListener<PAGE> callback;
    private LifecycleOwner page;

    protected void sendResult(PAGE page, PageRequest pageRequest) {
        if (callback != null) {
            callback.onProcessed(page, pageRequest);
        }
    }

    /**
     * Subclasses call this before sendResult, since it sets the callback that sendResult reads.
     */
    public void process(PAGE page, PageRequest request, PageProcessorListener listener) {
        this.destroyed = false;
        this.callback = listener;
        this.page = page;
        page.getLifecycle().addObserver(this);
    }

    /**
     * Runs this processor in a PageProcessorChain: the chain's request reaches process as a
     * PageRequest with its page number and load type, and the result goes back with the chain's
     * own request.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(PAGE page, final BasePageRequest request, final ProcessorCallback callback) {
        // A request that is not a FeedPageRequest gets load type 0 and a null request gets page 1;
        // for example, a FeedPageRequest for page 3 with load type 2 becomes PageRequest(3, 2).
        int requestType = request instanceof FeedPageRequest ? ((FeedPageRequest) request).getLoadType() : 0;
        int pageNumber = request != null ? request.getPage() : 1;
        process(page, new PageRequest(pageNumber, requestType), new PageProcessorListener<PAGE>() {
            @Override
            public void onProcessed(PAGE processed, PageRequest pageRequest) {
                if (callback != null) {
                    callback.onProcessed(processed, request);
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        this.destroyed = true;
        this.callback = null;
        if (page != null) {
            page.getLifecycle().removeObserver(this);
        }
    }
}
