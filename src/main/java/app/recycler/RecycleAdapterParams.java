/*
 * Holds one list row: its data, the binder that draws it, a level starting at 1, expanded and
 * selected states that start false, and a tag. Only the data appears in toString.
 */
package app.recycler;

import app.elriren.RecyclerItemBinder;
import listeners.ItemClickListener;

public class RecycleAdapterParams<T> {
    private T dataObject;
    private RecyclerItemBinder provider;
    private Boolean selected = false;
    private Boolean expanded = false;
    /**
     * This default matches ItemFlattener's starting maximum of 1.
     */
    private int level = 1;
    private Object tag = null;

    public RecycleAdapterParams(T object, RecyclerItemBinder provider) {
        this.dataObject = object;
        this.provider = provider;
    }

    public Boolean isSelected() {
        return selected;
    }

    public T getDataObject() {
        return dataObject;
    }

    public int getLevel() {
        return level;
    }

    public ItemClickListener getListener() {
      return null;
    }

    public RecyclerItemBinder getProvider() {
        return provider;
    }

    public Boolean isExpanded() {
        return expanded;
    }

    /**
     * Replaces the data in place. A later flatten picks it up, and a List value then makes this
     * row open into several rows.
     */
    public void setDataObject(T object) {
        this.dataObject = object;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setListener(ItemClickListener listener) {
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "RecycleAdapterParams{" + "dataObject=" + dataObject + '}';
    }
}
