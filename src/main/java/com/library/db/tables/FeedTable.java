/*
 * Caches feed data by URL in the feed table through the DBContentProvider singleton; each instance
 * holds one row's columns as populateData copied them from a cursor. Writes use CONFLICT_REPLACE,
 * so a row that breaks a unique constraint of the table is replaced rather than rejected. Ordinary
 * inserts store user type 0 and prefetched objects store TYPE_PREFETCHED. Reads go through find,
 * which returns the first row for a URL; getFeed then hands that row's content and time stamp to
 * the caller's maps. clearPrefetchedFlags resets the prefetched marks and maintainCapping bounds
 * the row count.
 */
package com.library.db.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.library.basemodels.BusinessObject;
import com.library.db.DbConstant;
import com.library.db.helper.DBContentProvider;
import com.library.utils.Serializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One row per feed URL: the response string (or the serialized BusinessObject), its timestamp
 * (epoch milliseconds) and the feed's id. Rows with user type 1 were stored by prefetching.
 */
public class FeedTable implements BaseTable {

    /**
     * User type value written by insertOfflineMapFeed; insertFeed and clearPrefetchedFlags write 0
     * instead.
     */
    private static final int TYPE_PREFETCHED = 1;

    private String mUrl;
    private String mUrlId;
    private String mTimeStamp;
    private String mContent;
    private int mUserType;

    @Override
    public void clearData(Context context) {
        DBContentProvider.getInstance(context).clearData(DbConstant.FEED_TABLE_NAME);
    }

    @Override
    public void populateData(Cursor cur) {
        if (cur != null) {
            mUrl = cur.getString(cur.getColumnIndex(DbConstant.COL_FEED_URL));
            mUrlId = cur.getString(cur.getColumnIndex(DbConstant.COL_MSID));
            mTimeStamp = cur.getString(cur.getColumnIndex(DbConstant.COL_FEED_TIME_STAMP));
            mContent = cur.getString(cur.getColumnIndex(DbConstant.COL_FEED_CONTENT));
            mUserType = cur.getInt(cur.getColumnIndex(DbConstant.COL_USER_TYPE));
        }
    }

    public void deleteFeed(Context context, String url) {
        DBContentProvider.getInstance(context).delete(DbConstant.FEED_TABLE_NAME,
                DbConstant.COL_FEED_URL + "=?", new String[]{url});
    }

    /**
     * Returns the first row whose URL matches, or null when the provider returns null or an empty
     * list.
     */
    private FeedTable find(Context context, String url) {
        ArrayList<? extends BaseTable> rows = DBContentProvider.getInstance(context).query(
                DbConstant.FEED_TABLE_NAME, null, DbConstant.COL_FEED_URL + "=?", new String[]{url}, null);
        return rows == null || rows.isEmpty() ? null : (FeedTable) rows.get(0);
    }

    /**
     * On a hit, puts the stored data (deserialized when isBusinessObj) and its timestamp into the
     * two maps under the url.
     */
    public boolean getFeed(Context context, String url, HashMap<String, Object> hmpCache,
            HashMap<String, String> hmpUrlTimeStamp, Boolean isBusinessObj) {
        // A missing row or null content counts as a miss and leaves both maps untouched.
        FeedTable row = find(context, url);
        if (row == null || row.mContent == null) {
            return false;
        }
        Object data = row.mContent;
        // Business objects are stored as Base64 serialized text. If that text fails to
        // deserialize, or yields another type, the method returns false and neither map changes.
        if (isBusinessObj) {
            data = Serializer.deserialize(row.mContent);
            if (!(data instanceof BusinessObject)) {
                return false;
            }
        }
        hmpCache.put(url, data);
        hmpUrlTimeStamp.put(url, row.mTimeStamp);
        return true;
    }

    public Boolean getFeedForPrefetching(Context context, String url, HashMap<String, Boolean> hmpOfflineCache) {
        // Only the row's existence is checked, so a row with null content still counts as cached
        // here.
        if (find(context, url) != null) {
            hmpOfflineCache.put(url, true);
            return true;
        }
        return false;
    }

    public void insertFeed(Context context, String url, String date, String strData, Boolean isBusinessObj, String urlId) {
        ContentValues values = new ContentValues();
        values.put(DbConstant.COL_FEED_URL, url);
        values.put(DbConstant.COL_MSID, urlId);
        values.put(DbConstant.COL_FEED_TIME_STAMP, date);
        values.put(DbConstant.COL_FEED_CONTENT, strData);
        values.put(DbConstant.COL_USER_TYPE, 0);
        // Storing content this way sets user type 0, so rewriting a prefetched URL clears its
        // prefetched mark.
        DBContentProvider.getInstance(context).insertWithOnConflict(DbConstant.FEED_TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores each prefetched object under its URL key, with the object's id.
     */
    public void insertOfflineMapFeed(Context context, HashMap<String, BusinessObject> offlineMap) {
        // One time stamp, in epoch milliseconds as text, is shared by every row written in this
        // call.
        String now = String.valueOf(System.currentTimeMillis());
        for (Map.Entry<String, BusinessObject> entry : offlineMap.entrySet()) {
            BusinessObject object = entry.getValue();
            String data = Serializer.serialize(object);
            // Entries with a null key, or with a null object or one that fails to serialize, are
            // skipped; the remaining entries are still written.
            if (entry.getKey() == null || data == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(DbConstant.COL_FEED_URL, entry.getKey());
            values.put(DbConstant.COL_MSID, object.getId());
            values.put(DbConstant.COL_FEED_TIME_STAMP, now);
            values.put(DbConstant.COL_FEED_CONTENT, data);
            values.put(DbConstant.COL_USER_TYPE, TYPE_PREFETCHED);
            DBContentProvider.getInstance(context).insertWithOnConflict(DbConstant.FEED_TABLE_NAME, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Returns the ids of rows still marked prefetched and skips null ids; the order is whatever
     * the provider returns.
     */
    public ArrayList<String> getAllPrefetchedItem(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<? extends BaseTable> rows = DBContentProvider.getInstance(context).query(
                DbConstant.FEED_TABLE_NAME, null, DbConstant.COL_USER_TYPE + "=?",
                new String[]{String.valueOf(TYPE_PREFETCHED)}, null);
        for (BaseTable row : rows) {
            String id = ((FeedTable) row).mUrlId;
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Turns the prefetched rows into ordinary ones; their content stays.
     */
    public void clearPrefetchedFlags(Context context) {
        // After this runs, getAllPrefetchedItem returns an empty list until insertOfflineMapFeed
        // marks rows again.
        ContentValues values = new ContentValues();
        values.put(DbConstant.COL_USER_TYPE, 0);
        DBContentProvider.getInstance(context).update(DbConstant.FEED_TABLE_NAME, values,
                DbConstant.COL_USER_TYPE + "=?", new String[]{String.valueOf(TYPE_PREFETCHED)});
    }

    /**
     * Keeps the newest maximumCapping rows and deletes the rest.
     */
    public void maintainCapping(Context context, int maximumCapping) {
        // Rows are ranked by COL_FEED_ID, highest first. The subquery picks the maximumCapping
        // highest ids and every other row is deleted; with a cap of 500 and 520 rows, the 20
        // lowest ids go. A cap of 0 makes the subquery empty and deletes all rows, while a
        // negative cap means no limit in SQLite and deletes nothing.
        DBContentProvider.getInstance(context).delete(DbConstant.FEED_TABLE_NAME,
                DbConstant.COL_FEED_ID + " NOT IN (SELECT " + DbConstant.COL_FEED_ID + " FROM "
                        + DbConstant.FEED_TABLE_NAME + " ORDER BY " + DbConstant.COL_FEED_ID + " DESC LIMIT ?)",
                new String[]{String.valueOf(maximumCapping)});
    }
}
