package com.library.db.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.library.basemodels.BusinessObject;
import com.library.db.tables.ReadTable;

import java.util.ArrayList;

/**
 * Keeps the ids of read items in memory and in the read table.
 */
public class ReadManager {

    private static ReadManager mReadManager;
    private final Context mContext;
    private ArrayList<String> mReadItemIdList = null;
    private Boolean mEnableDebugging = true;

    private void getAllRead() {
        // Loaded once when the manager is created. Afterwards addReadItem keeps the list and the
        // table in step.
        mReadItemIdList=new ReadTable().getAllRead(mContext);
    }

    /**
     * Method to initialize Read value will be compare with businessobject
     * 
     * @param context
     */
    private ReadManager(Context context) {
        mContext = context.getApplicationContext();
        // When the application is debuggable, isRead throws on a null id instead of returning
        // false.
        mEnableDebugging = (0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        getAllRead();
    }

    /**
     * To get the instance of ReadManager , which can be used throug out the
     * application
     * 
     * @param context to initialize the some applicationData Like
     *            DebuggingFlag
     * @return an ReadManager object
     */
    public static ReadManager getInstance(Context context) {
        // The context is used only on the first call. Later calls return the existing instance.
        if (null == mReadManager) {
            mReadManager = new ReadManager(context);
        }
        return mReadManager;
    }

    /**
     * To add businessobject to read item list
     * 
     * @param bussinessObject
     */
    public void addReadItem(BusinessObject bussinessObject) {
        if (!isRead(bussinessObject)) {
            // The id goes into the list first and then into ReadTable, so a repeated call finds it
            // in memory and skips the insert.
            mReadItemIdList.add(bussinessObject.getId());
            new ReadTable().insert(mContext,bussinessObject.getId());
        }
    }

    /**
     * To clear all read items from the read table and the list
     */
    public void clearReadItems() {
        new ReadTable().clearData(mContext);
        if (mReadItemIdList != null) {
            mReadItemIdList.clear();
        }
    }

    /**
     * To check if businessobject is already read or not
     * 
     * @param businessObject
     * @return true if read
     * @throws NullPointerException if the id is null and the application is debuggable
     */
    public boolean isRead(BusinessObject businessObject) {
        // A null businessObject throws NullPointerException here, whether or not debugging is
        // enabled.
        String id = businessObject.getId();
        if (id == null) {
            if (mEnableDebugging) {
                throw new NullPointerException(
                        "BusinessObject id should not be null.. businessObject.getId() returning null.. ");
            }
            return false;
        } else {
            // Linear scan over every read id, so each call costs time proportional to the number
            // of read items.
            for (String readId : mReadItemIdList) {
                if (id.equals(readId)) {
                    return true;
                }
            }
            return false;
        }
    }
}
