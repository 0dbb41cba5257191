/*
 * Provides do-nothing defaults for the item-binder and feed-action callbacks, for subclasses to
 * override. The constructor gets a LayoutInflater from the context for subclasses to inflate rows
 * with. Binding only records the item. No view holder is created and no further items are
 * reported.
 */
package com.ixvevel.etimes.common.views;

import app.feed.state.FeedActionListener;
import app.elriren.RecyclerItemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseItemAdapter<T extends RecyclerView.ViewHolder, U> implements RecyclerItemBinder<T, U>, FeedActionListener {
    protected Context context;
    protected LayoutInflater inflater = null;
    protected Object currentItem;

    public BaseItemAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public void recycleViewHolder(T holder) {

    }

    @Override
    public boolean hasMoreItems() {
        return false;
    }

    @Override
    public void onStateAction(int state) {

    }

    @Override
    public T createViewHolder(final ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindItem(T holder, U item, boolean isInvisible) {
        // Subclasses call this first, so currentItem holds the item most recently bound in any of
        // their holders.
        currentItem = item;
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder holder) {

    }
}
