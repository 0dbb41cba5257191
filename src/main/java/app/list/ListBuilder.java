/*
 * Collects the context, container and optional collaborators for a list screen, then hands itself
 * to the ListPresenter constructor. That constructor reads the public fields directly. Any field
 * left null is passed on as null, and the presenter substitutes its own defaults for a null
 * errorListener, processors or stateController.
 */
package app.list;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.elriren.ItemUpdatePublisher;
import app.ui.state.StateListener;
import app.ui.state.StateViewController;
import com.list.controls.processors.PageProcessor;

import app.item.ItemActionListener;
import app.filter.PageLoader;
import app.filter.PageEventListener;

import java.util.ArrayList;

public class ListBuilder {

    public ViewGroup container;
    public StateListener errorListener;
    public Context context;
    /**
     * errorListener, itemListener and recycledPool have no setter here, so callers assign these
     * public fields directly before build().
     */
    public PageLoader itemListener;
    public PageEventListener pageListener;
    public ItemActionListener viewCreator;
    public ArrayList<PageProcessor> processors;
    public RecyclerView.ItemDecoration itemDecoration;
    public RecyclerView.OnScrollListener recycledPool;
    public ItemUpdatePublisher layoutManager;
    public StateViewController stateController;

    /**
     * Context and container are the only required inputs; every other collaborator is optional.
     */
    public ListBuilder(Context context, ViewGroup container) {
        this.context = context;

        this.container = container;
    }

    /**
     * Each call creates a new raw-typed presenter from the builder's current field values.
     */
    public ListPresenter build() {
        return new ListPresenter(this);
    }

    public ListBuilder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        return this;
    }


    public ListBuilder setLayoutManager(ItemUpdatePublisher layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public ListBuilder setPageListener(PageEventListener listener) {
        this.pageListener = listener;
        return this;
    }

    /**
     * Replaces any earlier list with a new list holding exactly these processors. Calling it with
     * no arguments leaves an empty, non-null list, which the presenter keeps instead of falling
     * back to its default processor.
     */
    public ListBuilder setProcessors(PageProcessor... processors) {
        this.processors = new ArrayList<>();
        for (int i = 0; i < processors.length; i++) {
            this.processors.add(processors[i]);
        }
        return this;
    }

    public ListBuilder setStateController(StateViewController stateController) {
        this.stateController = stateController;
        return this;
    }

    public ListBuilder setViewCreator(ItemActionListener viewCreator) {
        this.viewCreator = viewCreator;
        return this;
    }

}
