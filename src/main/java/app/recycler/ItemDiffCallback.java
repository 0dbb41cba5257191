package app.recycler;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares rows by the hashCode of their data.
 */
public class ItemDiffCallback extends DiffUtil.Callback {

    private final List<RecycleAdapterParams> oldItems;
    private final List<RecycleAdapterParams> newItems;

    public ItemDiffCallback(List<RecycleAdapterParams> oldItems, List<RecycleAdapterParams> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Every pair counts as the same item, so all differences come through areContentsTheSame().
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Null data never counts as equal. Equal hashes count as equal, so two different objects
        // whose hashes collide are treated as unchanged.
        if(oldItems.get(oldItemPosition).getDataObject() == null || newItems.get(newItemPosition).getDataObject() == null)
            return false;

        return oldItems.get(oldItemPosition).getDataObject().hashCode() == newItems.get(newItemPosition).getDataObject().hashCode();
    }
}
