/*
 * Turns a list of rows into a new flat list of row copies. Any row whose data is a List is opened
 * into one row per element unless that row is selected. Copies keep the source's binder, listener,
 * level and expanded state, and their tag is cleared. The highest level seen is kept for
 * getMaxLevel.
 */
package app.recycler;

import java.util.ArrayList;
import java.util.List;

public class ItemFlattener {
    /**
     * Starts at 1 and only rises, across every flatten call on this instance.
     */
    private int maxLevel = 1;
    private ArrayList<RecycleAdapterParams> sourceItems;
    public ItemFlattener(ArrayList<RecycleAdapterParams> sourceItems) {
        this.sourceItems = sourceItems;
    }

    public List<RecycleAdapterParams> flatten() {
        List<RecycleAdapterParams> result = new ArrayList<>();
        for (int i = 0; i < sourceItems.size(); i++) {
            RecycleAdapterParams sourceItem = sourceItems.get(i);
            // A row whose data is not a List becomes one copy of itself.
            if(!(sourceItem.getDataObject() instanceof List)){
                RecycleAdapterParams newItem = new RecycleAdapterParams<>(sourceItem.getDataObject(), sourceItem.getProvider());
                newItem.setListener(sourceItem.getListener());
                // The tag is never carried over to a copy.
                newItem.setTag(null);
                if (sourceItem.getLevel() > maxLevel) {
                    maxLevel = sourceItem.getLevel();
                }
                newItem.setLevel(sourceItem.getLevel());
                newItem.setExpanded(sourceItem.isExpanded());
                result.add(newItem);
            }
            else {
                List<Object> children = (List<Object>) sourceItem.getDataObject();
                // A selected list row stays a single row holding the whole list.
                if (sourceItem.isSelected() != false) {
                    RecycleAdapterParams newItem = new RecycleAdapterParams<>(children, sourceItem.getProvider());
                    newItem.setListener(sourceItem.getListener());
                    newItem.setTag(null);
                    if (sourceItem.getLevel() > maxLevel) {
                        maxLevel = sourceItem.getLevel();
                    }
                    newItem.setLevel(sourceItem.getLevel());
                    newItem.setExpanded(sourceItem.isExpanded());
                    result.add(newItem);
                } else {
                    // Otherwise each element becomes its own row. For example, rows A (plain,
                    // level 1) and [x, y] (unselected, level 2) flatten to A, x, y, with x and y
                    // at level 2, and getMaxLevel then returns 2.
                    for (int j = 0; j < children.size(); j++) {
                        RecycleAdapterParams newItem = new RecycleAdapterParams<>(children.get(j), sourceItem.getProvider());
                        newItem.setListener(sourceItem.getListener());
                        newItem.setTag(null);
                        if (sourceItem.getLevel() > maxLevel) {
                            maxLevel = sourceItem.getLevel();
                        }
                        newItem.setLevel(sourceItem.getLevel());
                        newItem.setExpanded(sourceItem.isExpanded());
                        result.add(newItem);
                    }
                }
            }

        }
        return result;
    }

    /**
     * Before any flatten call this is 1.
     */
    public int getMaxLevel() {
        return maxLevel;
    }
}
