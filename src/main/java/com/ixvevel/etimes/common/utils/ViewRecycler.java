package com.ixvevel.etimes.common.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps spare views per view type, keyed by position. setViewTypeCount must run first, because the
 * bins are null until then.
 */
public class ViewRecycler {
    /** number of adapter view types */
    private int viewTypeCount;
    /** activeViews holds the views that are currently added to the list*/
    private View[] activeViews = new View[0];
    /** Stores the view type of every member of activeViews at the same index*/
    private int[] activeViewTypes = new int[0];

    private SparseArray<View> defaultBin;
    /** Extra views are held here for future use*/
    private SparseArray<View>[] viewTypeBins;

    /** reduces the size of the recycled bins */
    private void trimBins() {
        int actViewLen = activeViews.length;
        int typeCount = viewTypeCount;
        SparseArray<View>[] bins = viewTypeBins;
        for (int j = 0; j < typeCount; ++j) {
            SparseArray<View> bin = bins[j];
            int size = bin.size();
            // With 5 views in a bin and 3 active slots, extraViews is 2. A zero or negative value
            // removes nothing.
            int extraViews = size - actViewLen;
            // drop the views with the highest keys until the bin is no larger than activeViews
            int index = size - 1;
            for (int i = 0; i < extraViews; i++) {
                bin.remove(bin.keyAt(index));
                index--;
            }
        }
    }

    /**
     * Removes and returns the view stored under the given position, or else the last view in the bin
     *
     * @param array bin of recycled views
     * @param position position to look for
     * @return the removed view, or null if the bin is empty
     */
    static View retrieveFromBin(SparseArray<View> array, int position) {
        int size = array.size();
        View rv = null;
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                int posKey = array.keyAt(i);
                View view = array.get(posKey);
                if (posKey == position) {
                    array.remove(posKey);
                    rv = view;
                    break;
                }
            }

            // SparseArray keys are sorted, so the fallback takes the view with the highest
            // position. For example, keys {2, 7, 9} asked for position 4 give the view at 9.
            if (rv == null) {
                int lastPos = size - 1;
                rv = array.valueAt(lastPos);
                array.remove(array.keyAt(lastPos));
            }
        }
        return rv;
    }

    /**
     * The viewTypeCount argument is the bin index and must lie in 0..this.viewTypeCount-1. In
     * single-type mode it is ignored.
     */
    public void addScrapView(View scrap, int position, int viewTypeCount) {
        if (this.viewTypeCount == 1) {
            defaultBin.put(position, scrap);
        } else {
            viewTypeBins[viewTypeCount].put(position, scrap);
        }
        scrap.setAccessibilityDelegate(null);
    }

    /** Returns a recycled view for the given position and view type, or null */
    public View getScrapView(int position, int viewTypeCount) {
        if (this.viewTypeCount == 1) {
            return retrieveFromBin(defaultBin, position);
        } else if (viewTypeCount >= 0 && viewTypeCount < viewTypeBins.length) {
            return retrieveFromBin(viewTypeBins[viewTypeCount], position);
        }
        return null;
    }

    /**Moves every item in the list to a bin so it can be recycled if necessary*/
    public void moveActiveToScrap() {
        final View[] activeViews = this.activeViews;
        int[] activeViewTypes = this.activeViewTypes;
        int count = activeViews.length;
        SparseArray<View> scrapViews = null;
        boolean multipleScrapViews = viewTypeCount > 1;
        if (!multipleScrapViews) {
            scrapViews = defaultBin;
        }

        // Each emptied slot gets a null view and type -1. Views of a type that
        // shouldRecycleViewType rejects are dropped instead of binned.
        for (int i = count - 1; i >= 0; --i) {
            final View victim = activeViews[i];
            if (victim != null) {
                final int whichView = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (shouldRecycleViewType(whichView)) {
                    if (multipleScrapViews) {
                        scrapViews = viewTypeBins[whichView];
                    }
                    // The bin key is the slot index, which retrieveFromBin later matches against a
                    // position.
                    scrapViews.put(i, victim);
                    victim.setAccessibilityDelegate(null);
                }
            }
        }
        trimBins();
    }

    /**
     * Creates one bin of recycled views per view type
     * @param viewTypeCount - number of distinct view types supported
     */
    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        // Calling this again replaces every bin and drops the views they held. defaultBin is the
        // same object as bin 0.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        SparseArray<View>[] viewTypeBins = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            viewTypeBins[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        defaultBin = viewTypeBins[0];
        this.viewTypeBins = viewTypeBins;
    }

    /**
     * Override this method to avoid storing views of certain view types
     * @param viewType to be checked
     * @return whether views of this type are recycled
     */
    protected boolean shouldRecycleViewType(int viewType) {
        // By default only negative view types, such as the -1 of an emptied slot, are not
        // recycled.
        return viewType >= 0;
    }
}
