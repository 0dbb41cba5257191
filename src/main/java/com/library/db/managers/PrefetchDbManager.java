package com.library.db.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.library.db.tables.FeedTable;

import java.util.ArrayList;

/**
 * Keeps the ids of prefetched items in memory.
 */
public class PrefetchDbManager {

    private static PrefetchDbManager mPrefetchManager;
    private final Context mContext;
    private ArrayList<String> mPrefetchItemIdList = null;
    private Boolean mEnableDebugging = true;

    private void getAllPrefethed() {
        // Loaded once when the manager is created. Later changes to FeedTable are not seen.
        mPrefetchItemIdList=new FeedTable().getAllPrefetchedItem(mContext);
    }

    /**
     * Loads the prefetched item ids and reads the debuggable flag of the application
     *
     */
    private PrefetchDbManager(Context context) {
        mContext = context.getApplicationContext();
        // The value is true only when the FLAG_DEBUGGABLE bit is set in the application flags.
        mEnableDebugging = (0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        getAllPrefethed();
    }

    /**
     * To get the instance of PrefetchDbManager , which can be used throug out the
     * application
     * 
     * @param context used only on the first call
     * @return an PrefetchDbManager object
     */
    public static PrefetchDbManager getInstance(Context context) {
        // The context is used only on the first call. Later calls return the existing instance.
        if (null == mPrefetchManager) {
            mPrefetchManager = new PrefetchDbManager(context);
        }
        return mPrefetchManager;
    }

    /**
     * To add an id to the prefetched item list
     * 
     * @param id
     */
    public void addPrefetchedItem(String id) {
        if (!isPrefetched(id)) {
            // Only the in-memory list changes. Nothing is written to a table here.
            mPrefetchItemIdList.add(id);
        }
    }

    /**
     * Clears the prefetch flags in the feed table and the prefetched item list
     */
    public void clearPrefetchedItems() {
        new FeedTable().clearPrefetchedFlags(mContext);
        if (mPrefetchItemIdList != null) {
            mPrefetchItemIdList.clear();
        }
    }

    /**
     * To check if an id is already prefetched or not
     * 
     * @param id
     * @return true if prefetched, false also for a null id
     */
    public boolean isPrefetched(String id) {
        if (id == null) {
            return false;
        } else {

            // The loop runs over a shallow copy, so adding to the real list does not disturb this
            // iteration.
            ArrayList<String> localListPrefetch = (ArrayList<String>) this.mPrefetchItemIdList
                    .clone();

            for (String feedFetch : localListPrefetch) {
                if (id.equals(feedFetch)) {
                    return true;
                }
            }
            return false;
        }
    }

}
