/*
 * Generic binder contract pairing a view holder type T with an item type U, covering a holder's
 * life from creation and binding through attach, detach and recycling.
 */
package app.elriren;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItemBinder<T extends RecyclerView.ViewHolder, U> {


    boolean hasMoreItems();

    T createViewHolder(ViewGroup parent, int viewType);

    void bindItem(T viewHolder, U item, boolean shouldAnimate);

    void onViewAttached(RecyclerView.ViewHolder viewHolder);

    void onViewDetached(RecyclerView.ViewHolder viewHolder);

    void recycleViewHolder(T viewHolder);

}
