/*
 * Stores and reads bookmark rows through the DBContentProvider singleton, with one instance of
 * this class per row. Queries go through rows, which runs raw SQL on the bookmark table and casts
 * the provider's result to a list of this class. populateData copies a cursor row's four columns
 * into the fields that the list methods then read. Reads return rows ordered by the time stamp
 * column, newest first, either all at once or in pages of PAGE_SIZE. updateDB rewrites only the
 * serialized item column of rows whose id matches.
 */
package com.library.db.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.library.basemodels.BusinessObject;
import com.library.db.DbConstant;
import com.library.db.helper.DBContentProvider;
import com.library.utils.Serializer;

import java.util.ArrayList;

/**
 * One row per bookmarked item: its id, the serialized object, its Gson string, type and time.
 */
public class BookMarkTable implements BaseTable {

    /**
     * Rows per page in the paged getAllBookmarks; it is bound as the LIMIT argument.
     */
    private static final int PAGE_SIZE = 20;

    private String mBookMarkId;
    private String mBookMarkItem;
    private String mBookMarkString;
    private String mTimeStamp;

    public String getBookMarkItem() {
        return mBookMarkItem;
    }

    @Override
    public void clearData(Context context) {
        DBContentProvider.getInstance(context).clearData(DbConstant.BOOKMARK_TABLE_NAME);
    }

    @Override
    public void populateData(Cursor cur) {
        // A null cursor leaves every field as it was.
        if (cur != null) {
            mBookMarkId = cur.getString(cur.getColumnIndex(DbConstant.COL_BMARK_ID));
            mBookMarkItem = cur.getString(cur.getColumnIndex(DbConstant.COL_BMARK_ITEM));
            mBookMarkString = cur.getString(cur.getColumnIndex(DbConstant.COL_BMARK_STRING));
            mTimeStamp = cur.getString(cur.getColumnIndex(DbConstant.COL_BMARK_TIME_STAMP));
        }
    }

    /**
     * The cast is unchecked and relies on the provider returning rows of this class for the
     * bookmark table.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<BookMarkTable> rows(Context context, String sql, String[] args) {
        return (ArrayList<BookMarkTable>) DBContentProvider.getInstance(context)
                .rawQuery(DbConstant.BOOKMARK_TABLE_NAME, sql, args);
    }

    public ArrayList<BookMarkTable> getAllBookmarks(Context context) {
        return rows(context, "SELECT * FROM " + DbConstant.BOOKMARK_TABLE_NAME + " ORDER BY "
                + DbConstant.COL_BMARK_TIME_STAMP + " DESC", null);
    }

    /**
     * The offset counts rows, not pages. With PAGE_SIZE 20, an offset of 40 gives the 41st to 60th
     * bookmarks in newest-first order.
     */
    public ArrayList<BookMarkTable> getAllBookmarks(Context context, int offset) {
        return rows(context, "SELECT * FROM " + DbConstant.BOOKMARK_TABLE_NAME + " ORDER BY "
                + DbConstant.COL_BMARK_TIME_STAMP + " DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(PAGE_SIZE), String.valueOf(offset)});
    }

    public void insert(Context context, String nullColumnHack, ContentValues values) {
        DBContentProvider.getInstance(context).insert(DbConstant.BOOKMARK_TABLE_NAME, nullColumnHack, values);
    }

    /**
     * Returns true when at least one row has the object's id; the id is bound as a query argument
     * rather than joined into the SQL.
     */
    public boolean checkIfExist(Context context, BusinessObject businessObject) {
        return !rows(context, "SELECT * FROM " + DbConstant.BOOKMARK_TABLE_NAME + " WHERE "
                + DbConstant.COL_BMARK_ID + "=?", new String[]{businessObject.getId()}).isEmpty();
    }

    public void delete(Context context, String id) {
        DBContentProvider.getInstance(context).delete(DbConstant.BOOKMARK_TABLE_NAME,
                DbConstant.COL_BMARK_ID + "=?", new String[]{id});
    }

    /**
     * Collects the Gson strings of all bookmarks, newest first, and skips rows whose string column
     * is null.
     */
    public ArrayList<String> getRawBookmarks(Context context) {
        ArrayList<String> list = new ArrayList<>();
        for (BookMarkTable row : getAllBookmarks(context)) {
            if (row.mBookMarkString != null) {
                list.add(row.mBookMarkString);
            }
        }
        return list;
    }

    /**
     * Ids of bookmarks stored more than daysCount days ago.
     */
    public ArrayList<String> getUnUpdatedMSID(Context context, int daysCount) {
        // A daysCount of 7 binds the modifier "-7 days", so the query returns rows whose stored
        // time stamp text sorts below local now minus seven days.
        ArrayList<String> ids = new ArrayList<>();
        for (BookMarkTable row : rows(context, "SELECT * FROM " + DbConstant.BOOKMARK_TABLE_NAME + " WHERE "
                + DbConstant.COL_BMARK_TIME_STAMP + " < datetime('now', 'localtime', ?)",
                new String[]{"-" + daysCount + " days"})) {
            ids.add(row.mBookMarkId);
        }
        return ids;
    }

    /**
     * Writes each given BusinessObject over the stored row with its id.
     */
    public void updateDB(Context context, ArrayList<?> rawData) {
        // A null list does nothing. Items that are not BusinessObjects, or that have a null id,
        // are skipped, and an id with no stored row updates nothing.
        if (rawData == null) {
            return;
        }
        for (Object item : rawData) {
            if (item instanceof BusinessObject && ((BusinessObject) item).getId() != null) {
                ContentValues values = new ContentValues();
                values.put(DbConstant.COL_BMARK_ITEM, Serializer.serialize(item));
                DBContentProvider.getInstance(context).update(DbConstant.BOOKMARK_TABLE_NAME, values,
                        DbConstant.COL_BMARK_ID + "=?", new String[]{((BusinessObject) item).getId()});
            }
        }
    }
}
