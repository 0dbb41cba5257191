/*
 * Collects settings for a ListPageView through chained setters that each return the builder. build
 * hands the builder to the ListPageView constructor, which reads these package-private fields in
 * configure. Only the context comes through the constructor; unset fields stay null, and
 * ListPageView then uses a default spacing decoration, adds no scroll listener and skips null
 * listener calls.
 */
package ui.pages;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.PageEventListener;
import app.filter.PageLoader;
import app.filter.PaginationListener;
import app.elriren.ItemUpdatePublisher;
import app.item.ItemActionListener;

/**
 * Builder class for building ListPageView object
 */

public class ListPageViewBuilder {
    /**
     * Passed to the view constructor to build views, and also wrapped in a WeakReference by
     * configure.
     */
    Context context;
    PageLoader pageLoader;
    PaginationListener listener;
    RecyclerView.ItemDecoration itemDecoration;
    ItemActionListener itemClickListener;
    PageEventListener callback;
    RecyclerView.OnScrollListener scrollListener;
    ItemUpdatePublisher config;

    public ListPageViewBuilder(Context context) {
        this.context = context;
    }

    public ListPageView build() {
        // Each call creates a new ListPageView, which runs configure, builds the view and starts
        // the initial page load.
        return new ListPageView(this);
    }

    public ListPageViewBuilder setItemDecoration(RecyclerView.ItemDecoration decoration) {
        this.itemDecoration = decoration;
        return this;
    }

    public ListPageViewBuilder setConfig(ItemUpdatePublisher config) {
        this.config = config;
        return this;
    }

    public ListPageViewBuilder setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
        return this;
    }

    public ListPageViewBuilder setListener(PaginationListener listener) {
        this.listener = listener;
        return this;
    }

    public ListPageViewBuilder setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    public ListPageViewBuilder setCallback(PageEventListener callback) {
        this.callback = callback;
        return this;
    }

    public ListPageViewBuilder setItemClickListener(ItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }
}
