/*
 * Implements the shared database interface on one SQLiteOpenHelper. Every operation goes through
 * db(), which opens the writable database on first use or after a close. initDB therefore only
 * opens it early, and closeDB closes the helper and forgets the handle. The helper creates five
 * tables; on a version change it drops all five and recreates them empty. Queries turn each cursor
 * row into an object from DbConstant.getTableInstance, keyed by table name and filled by its
 * populateData, and they close the cursor on every path.
 */
package com.library.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.library.db.DbConstant;
import com.library.db.helper.BaseDBManager;
import com.library.db.tables.BaseTable;

import java.util.ArrayList;

/**
 * BaseDBManager over an SQLite database named DbConstant.DB_NAME. Rows come back as the table
 * classes that DbConstant.getTableInstance names.
 */
public class SQLiteManager implements BaseDBManager {

    private final Helper mHelper;
    /**
     * Null until first use, and null again after closeDB. Only db() and closeDB change it, and
     * both are synchronized on this manager.
     */
    private SQLiteDatabase mDb;

    public SQLiteManager(Context context) {
        mHelper = new Helper(context);
    }

    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DbConstant.DB_NAME, null, DbConstant.DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The feed URL is UNIQUE, so a plain insert of a URL already stored returns -1.
            // insertWithOnConflict can replace or ignore that row instead.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstant.FEED_TABLE_NAME + " ("
                    + DbConstant.COL_FEED_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DbConstant.COL_FEED_URL + " TEXT UNIQUE, "
                    + DbConstant.COL_MSID + " TEXT, "
                    + DbConstant.COL_FEED_TIME_STAMP + " TEXT, "
                    + DbConstant.COL_FEED_CONTENT + " TEXT, "
                    + DbConstant.COL_USER_TYPE + " INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstant.BOOKMARK_TABLE_NAME + " ("
                    + DbConstant.COL_BMARK_ID + " TEXT PRIMARY KEY, "
                    + DbConstant.COL_BMARK_ITEM + " TEXT, "
                    + DbConstant.COL_BMARK_TIME_STAMP + " TEXT, "
                    + DbConstant.COL_BMARK_TYPE + " INTEGER, "
                    + DbConstant.COL_BMARK_STRING + " TEXT)");
            // This table has a single column and no key, so the same id can be stored more than
            // once.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstant.READ_TABLE_NAME + " (read_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstant.WIDGET_TABLE_NAME + " ("
                    + DbConstant.COL_WIDGET_ID + " TEXT, "
                    + DbConstant.COL_WIDGET_ITEM + " TEXT, "
                    + DbConstant.COL_WIDGET_TIME_STAMP + " TEXT)");
            // The read flag defaults to 0 and the deletable flag to 1 when an insert leaves them
            // out.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstant.NOTI_TABLE_NAME + " ("
                    + DbConstant.COL_NOTI_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DbConstant.COL_NOTI_UA_ID + " INTEGER, "
                    + DbConstant.COL_NOTI_CONTENT + " TEXT, "
                    + DbConstant.COL_NOTI_IS_READ + " INTEGER DEFAULT 0, "
                    + DbConstant.COL_NOTI_SHARE_URL + " TEXT, "
                    + DbConstant.COL_NOTI_TIME_STAMP + " INTEGER, "
                    + DbConstant.COL_NOTI_DEEP_LINK + " TEXT, "
                    + DbConstant.COL_NOTI_TEMPLATE + " TEXT, "
                    + DbConstant.COL_NOTI_SHARE_NOTIFICATION + " TEXT, "
                    + DbConstant.COL_NOTI_CAN_DELETE + " INTEGER DEFAULT 1)");
        }

        /**
         * Neither version number is read, so every upgrade, however many steps, ends in the same
         * empty schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A new schema version starts the stores afresh; they hold cached copies only.
            db.execSQL("DROP TABLE IF EXISTS " + DbConstant.FEED_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + DbConstant.BOOKMARK_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + DbConstant.READ_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + DbConstant.WIDGET_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + DbConstant.NOTI_TABLE_NAME);
            onCreate(db);
        }
    }

    private synchronized SQLiteDatabase db() {
        // A closed handle is reopened too, so a call made after closeDB opens the database again
        // rather than failing.
        if (mDb == null || !mDb.isOpen()) {
            mDb = mHelper.getWritableDatabase();
        }
        return mDb;
    }

    @Override
    public void clearData(String tableName) {
        // A null where clause deletes every row but keeps the table itself.
        db().delete(tableName, null, null);
    }

    @Override
    public synchronized void closeDB() {
        // Closing the helper closes its open database. Clearing mDb makes the next db() call ask
        // the helper for a fresh one.
        mHelper.close();
        mDb = null;
    }

    @Override
    public boolean columnExists(String tableName, String columnName) {
        Cursor cursor = db().rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (columnName.equals(cursor.getString(cursor.getColumnIndex("name")))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    @Override
    public int countTotalRecords(String tableName) {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + tableName, null);
        try {
            // COUNT(*) yields a single row; the 0 covers a cursor that has none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return db().delete(tableName, whereClause, whereArgs);
    }

    @Override
    public void initDB() {
        db();
    }

    @Override
    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        return db().insert(tableName, nullColumnHack, values);
    }

    @Override
    public long insertWithOnConflict(String tableName, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db().insertWithOnConflict(tableName, nullColumnHack, values, conflictAlgorithm);
    }

    @Override
    public String name() {
        return "SQLiteManager";
    }

    @Override
    public ArrayList<? extends BaseTable> query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        // The table name picks the row class, and the same name is also the table that is queried.
        return rows(table, db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    /**
     * sql names the table whose row class reads the rows (the callers pass it first);
     * selectionArgs is the SQL text, and mApiId holds the values bound to its ?s.
     */
    @Override
    public ArrayList<? extends BaseTable> rawQuery(String sql, String selectionArgs, String[] mApiId) {
        return rows(sql, db().rawQuery(selectionArgs, mApiId));
    }

    private ArrayList<BaseTable> rows(String tableName, Cursor cursor) {
        ArrayList<BaseTable> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                BaseTable row = DbConstant.getTableInstance(tableName);
                // When getTableInstance has no class for the name, the loop stops at the first
                // row. An unmapped table then gives an empty list instead of failing, and the
                // finally block still closes the cursor.
                if (row == null) {
                    break;
                }
                row.populateData(cursor);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    @Override
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return db().update(tableName, values, whereClause, whereArgs);
    }

    @Override
    public int version() {
        // Reports the constant handed to the helper, not a version read back from the database
        // file.
        return DbConstant.DB_VERSION;
    }
}
