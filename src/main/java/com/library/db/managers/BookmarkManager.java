package com.library.db.managers;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.library.basemodels.BusinessObject;
import com.library.constants.FeedConstants;
import com.library.db.DbConstant;
import com.library.db.tables.BookMarkTable;
import com.library.utils.Serializer;
import com.library.utils.TimestampUtil;

import java.util.ArrayList;

/**
 * Helper class to maintain bookmarked list. It can check if element is
 * bookmarked or not. It can return the list of all bookmarked elements.
 * 
 */
public class BookmarkManager {

    private static BookmarkManager mBookmarkManager;
    /**
     * Static lock shared by every method that iterates or clears mBookarkedItemList.
     */
    private static final Object sLock = new Object();
    /**
     * Table rows as last loaded by updateList.
     */
    private ArrayList<BookMarkTable> mBookMarkList = null;
    /**
     * Deserialized bookmarks for all rows. isBookmarked checks against this list, not against the
     * table.
     */
    private ArrayList<BusinessObject> mBookarkedItemList = null;
    private final Context mContext;
    /*
     * Preventing the direct objection of Bookmark class
     */
    private BookmarkManager(Context context) {
        mContext = context.getApplicationContext();
        // The first getInstance call reads the whole bookmark table on the calling thread.
        updateList();
    }

    /**
     * addBookmark(BusinessObject, BusinessObjectType) stores ordinal(). Reordering or inserting
     * constants changes the meaning of rows that are already stored.
     */
    public enum BusinessObjectType {NEWS, PHOTO,VIDEO,MOVIEW_REVIEW,PHOTO_STORY}
    /**
     * To get the instance of BookmarkManager , which can be used through out the
     * application
     * 
     * @param context
     * @return an BookmarkManager object
     */
    public synchronized static BookmarkManager getInstance(Context context) {
        if (mBookmarkManager == null) {
            mBookmarkManager = new BookmarkManager(context);
        }

        return mBookmarkManager;
    }

    /**
     * To update/initialize or to fill the mBookarkedItemList with elements ,
     * which is previously stored to sqlite
     */
    private void updateList() {
        mBookMarkList = new BookMarkTable().getAllBookmarks(mContext);
        // A new list is built on every reload. A list returned earlier by getBookmarksList() does
        // not see later adds or deletes.
        mBookarkedItemList = new ArrayList<BusinessObject>();
        if (mBookMarkList != null && mBookMarkList.size() > 0) {
            synchronized (sLock) {
                for (BookMarkTable bookModel : mBookMarkList) {
                    String item = bookModel.getBookMarkItem();
                    // Rows with an empty item, or whose item fails to deserialize, are left out of
                    // the in-memory list but stay in the table.
                    if (!TextUtils.isEmpty(item)) {
                        BusinessObject object = (BusinessObject) Serializer
                                .deserializeBookmark(item);
                        if (object != null) {
                            mBookarkedItemList.add(object);
                        }
                    }
                }

            }

        }
    }

    /**
     * It is used to add BusinessObject in bookmark list. if BusinessObject Id is find in List then
     * its not able to add item
     * 
     * @param businessObject
     * @return boolean
     */
    public boolean addBookmark(BusinessObject businessObject) {

        // isBookmarked throws when the id is null, so nothing is inserted for such an object.
        if (!isBookmarked(businessObject)) {
            // serialization of BusinessObject is used to avoid data loss from
            // Table Class

            ContentValues contentValues = new ContentValues();
            contentValues.put(DbConstant.COL_BMARK_ITEM,
                    Serializer.serialize(businessObject));
            contentValues.put(DbConstant.COL_BMARK_ID, businessObject.getId());
            contentValues.put(DbConstant.COL_BMARK_TIME_STAMP, TimestampUtil.getDateTime());

            new BookMarkTable().insert(mContext, null, contentValues);
            // The whole table is reloaded after the insert rather than appending the object to the
            // list.
            updateList();
            return true;
        } else if (FeedConstants.DBG_LEVEL) {
            Log.d("Test", "BusinessObject is already present in Bookmarked list");
            return false;
        }
        return false;
    }

    /**
     * Check that the Bookmark already exist or not.
     *
     * @param businessObject
     */
    public boolean checkIfExist(BusinessObject businessObject) {
        // This queries the table directly, unlike isBookmarked, which only checks the in-memory
        // list.
        return new BookMarkTable().checkIfExist(mContext, businessObject);
    }

    /**
     * Clear BookMarkTable data
     */
    public void clearBookMark() {
        new BookMarkTable().clearData(mContext);
        // The loaded rows are dropped so that getBookMarkObjects reloads them from the table.
        mBookMarkList = null;
        if (mBookarkedItemList != null) {
            synchronized (sLock) {
                mBookarkedItemList.clear();
            }
        }
    }

    /**
     * it is used to delete the bookMarked item based on BusinessObject instance
     * @param object
     * @return if not null and deleted in DB, then return true
     */
    public boolean deleteBookmark(BusinessObject object) {
        // Returns true for any non-null object, whether or not a row was actually deleted.
        if (object != null) {
            new BookMarkTable().delete(mContext, object.getId());
            updateList();
            return true;
        }
        return false;
    }
    /**
     * it is used to delete the bookMarked item based on the id/msid of corresponding BusinessObject 
     * @param id
     * @return if Id is not null and delete bookmark entry from DB, then return true
     */
    public boolean deleteBookmark(String id) {
        if (id != null) {
            new BookMarkTable().delete(mContext, id);
            updateList();
            return true;
        }
        return false;
    }

    /**
     * it is used to get Bookmarked items/businessObjects list
     * @return the bookmarks List 
     */
    public ArrayList<BusinessObject> getBookmarksList() {
        // Never returns null. An empty list is created if none has been loaded.
        if(mBookarkedItemList == null)
            mBookarkedItemList = new ArrayList<BusinessObject>();
        return mBookarkedItemList;
    }

    public ArrayList<String> getRawBookmarkList() {
        return new BookMarkTable().getRawBookmarks(mContext);
    }

    public ArrayList<BookMarkTable> getBookMarkObjects() {
        // Reloads only when nothing has been loaded yet.
        if (mBookMarkList == null) {
            updateList();
        }
        return mBookMarkList;
    }

    public ArrayList<String> getUnUpdatedMSID(int daysCount) {
        return new BookMarkTable().getUnUpdatedMSID(mContext, daysCount);
    }

    /**
     * To check if BusinessObject with this id is already saved in bookmarked
     * list or not
     * 
     * @param businessObject
     * @return boolean, true if stored already, otherwise false.
     * @throws NullPointerException if BusinessObject.id is Null
     */
    public boolean isBookmarked(BusinessObject businessObject) {
        // A null businessObject also throws NullPointerException here.
        String id = businessObject.getId();
        if (id == null) {
            throw new NullPointerException(
                    "BusinessObject id should not be null.. businessObject.getId() returning null.. ");
        }
        // Held while iterating so that clearBookMark cannot clear the list mid-loop.
        synchronized (sLock) {
            for (BusinessObject businessObj : mBookarkedItemList) {
                if (id.equals(businessObj.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * to update database from outside with new raw data
     * @param rawData to update new data
     */
    public void updateDB(ArrayList<?> rawData){
        new BookMarkTable().updateDB(mContext, rawData);
        updateList();
    }

    /**
     * Adds a bookmark together with its Gson string and type.
     * @param businessObject
     * @param type - stored by its ordinal
     */
    public boolean addBookmark(BusinessObject businessObject, BusinessObjectType type ) {

        if (!isBookmarked(businessObject)) {
            // serialization of BusinessObject is used to avoid data loss from
            // Table Class

            ContentValues contentValues = new ContentValues();
            contentValues.put(DbConstant.COL_BMARK_ITEM,
                    Serializer.serialize(businessObject));
            // The Gson string is stored next to the serialized form, which is the one updateList
            // reads back.
            contentValues.put(DbConstant.COL_BMARK_STRING, (new Gson()).toJson(businessObject));
            contentValues.put(DbConstant.COL_BMARK_ID, businessObject.getId());
            contentValues.put(DbConstant.COL_BMARK_TYPE, type.ordinal());
            contentValues.put(DbConstant.COL_BMARK_TIME_STAMP, TimestampUtil.getDateTime());
            new BookMarkTable().insert(mContext, null, contentValues);
            updateList();
            return true;
        } else if (FeedConstants.DBG_LEVEL) {
            Log.d("Test", "BusinessObject is already present in Bookmarked list");
            return false;
        }
        return false;
    }

    /**
     * loads a page of bookmarks from the given offset
     * @param offset
     */
    public ArrayList<BusinessObject> getBookmarksList(int offset){
        // Neither cached list is replaced, so isBookmarked and getBookMarkObjects still see every
        // bookmark.
        ArrayList<BookMarkTable> bookMarkList = new BookMarkTable().getAllBookmarks(mContext, offset);
        // This is a fresh list for this page only. It is returned and not cached.
        ArrayList<BusinessObject> bookmarkedItemList = new ArrayList<BusinessObject>();
        if (bookMarkList != null && bookMarkList.size() > 0) {
            synchronized (sLock) {
                for (BookMarkTable bookModel : bookMarkList) {
                    String item = bookModel.getBookMarkItem();
                    if (!TextUtils.isEmpty(item)) {
                        BusinessObject object = (BusinessObject) Serializer
                                .deserializeBookmark(item);
                        if (object != null) {
                            bookmarkedItemList.add(object);
                        }
                    }
                }

            }

        }
        return bookmarkedItemList;
    }
}
