package com.list.controls.processors;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.list.controls.data.requests.PageRequest;

/**
 * Serves one page and one listener at a time. It observes the page's lifecycle and, on ON_DESTROY,
 * stops observing and drops the callback.
 */
public abstract class BasePageProcessor<PAGE extends LifecycleOwner> implements LifecycleObserver {
    protected boolean destroyed;
    private PageProcessorListener<PAGE> callback;
    private LifecycleOwner page;

    /**
     * Results sent after onDestroy are dropped.
     */
    protected void sendResult(PAGE page, PageRequest pageRequest) {
        if (callback != null) {
            callback.onProcessed(page, pageRequest);
        }
    }

    public void process(PAGE page, PageRequest request, PageProcessorListener listener) {
        // Resetting the flag lets a destroyed processor be reused for another page.
        this.destroyed = false;
        this.callback = listener;
        this.page = page;
        page.getLifecycle().addObserver(this);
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
