// Stand-in for eowise recyclerview-stickyheaders, which no registry serves: builds the decoration.
package com.eowise.recyclerview.stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersBuilder {
    private RecyclerView.Adapter<?> adapter;
    private RecyclerView recyclerView;
    private StickyHeadersAdapter<?> headersAdapter;
    private boolean overlay;
    private boolean horizontal;

    public StickyHeadersBuilder setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        return this;
    }

    public StickyHeadersBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public StickyHeadersBuilder setStickyHeadersAdapter(StickyHeadersAdapter<?> headersAdapter, boolean overlay) {
        this.headersAdapter = headersAdapter;
        this.overlay = overlay;
        return this;
    }

    public StickyHeadersBuilder setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        return this;
    }

    /**
     * Only the headers adapter and the direction reach the decoration; the list adapter, recycler
     * view and overlay flag are stored and ignored here, while the library uses them to build its
     * decoration.
     */
    public StickyHeadersItemDecoration build() {
        return new StickyHeadersItemDecoration(headersAdapter, horizontal);
    }
}
