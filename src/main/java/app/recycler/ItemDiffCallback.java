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
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A row that is the same item is drawn unchanged.
        return true;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Null data never counts as the same item. Equal hashes count as the same item, so two
        // different objects whose hashes collide are treated as one (rows that came in are then
        // inserted where they stand, not above the rows already shown).
        if(oldItems.get(oldItemPosition).getDataObject() == null || newItems.get(newItemPosition).getDataObject() == null)
            return false;

        return oldItems.get(oldItemPosition).getDataObject().hashCode() == newItems.get(newItemPosition).getDataObject().hashCode();
    }
}
