package com.library.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.library.db.sqlite.SQLiteManager;
import com.library.db.tables.BaseTable;

import java.util.ArrayList;

/**
 * Singleton call to access data from DB and make database connection
 * through the SQLite DbManager
 *
 */
public final class DBContentProvider {

    private static final String TAG = "ETimes_DATABASE";
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static DBContentProvider INSTANCE = null;
    private BaseDBManager manager;

    /**
     * initDB runs before any other call on the manager, so every method below can assume the
     * database is set up.
     */
    private DBContentProvider(Context context) {
        manager = new SQLiteManager(context);
        manager.initDB();
    }


    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized DBContentProvider getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context is kept so that the static instance does not hold on to a
            // short-lived Activity or Service.
            INSTANCE = new DBContentProvider(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * Method to clear Data of table
     */
    public void clearData(String tableName) {
        Log.d(TAG, "clearData Call start on table" + tableName);
        manager.clearData(tableName);
        Log.d(TAG, "clearData Success:"+tableName);
    }

    /**
     * Method to Close DB connection
     */
    public void closeDataBase() {
        if (null != manager) {
            manager.closeDB();
            return;
        }
    }

    /** Method to check the if column name is already used or added in Table
     */
    public boolean columnExists(String tableName, String columnName) {
        // This column in Table Or not
         return manager.columnExists(tableName, columnName);
    }

    /**
     * @return count of total records in the table
     */
    public int countTotalRecords(String tableName) {
        int records = manager.countTotalRecords(tableName);
        Log.d(TAG, "countTotalRecords on table" + tableName + " is =" + records);
        return records;
    }

    /**
     * 
     * @param tableName table name from which data has to be deleted.
     * @param whereClause the optional WHERE clause to apply when deleting. Passing null will delete all rows.
     * @param whereArgs You may include ?s in the whereClause, which will be replaced by the values from whereArgs.
     *            The values will be bound as Strings.
     * @return the number of rows affected
     */
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        int numberOfRowAffected = 0;
        Log.d(TAG, "delete Call start on table" + tableName);
        numberOfRowAffected = manager.delete(tableName, whereClause, whereArgs);
        Log.d(TAG, "Delete Success in table:" + tableName + " No of rows affected="
                + numberOfRowAffected);
        return numberOfRowAffected;
    }

    /**
     * @return the row number of the inserted row
     */
    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        // The manager's value is passed straight through. BaseDBManager documents it as -1 when
        // the insert fails, and the log line prints it either way.
        long rowNumber = 0;
        Log.d(TAG, "insert Call start on table" + tableName);
        rowNumber = manager.insert(tableName, nullColumnHack, values);
        Log.d(TAG, "Insert Success in table:" + tableName + " row number:" + rowNumber);
        return rowNumber;
    }

    /**
     * conflictAlgorithm is handed to the manager unchanged. The return value has the same meaning
     * as for insert.
     */
    public long insertWithOnConflict(String tableName, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        long rowNumber = 0;
        Log.d(TAG, "insertWithOnConflict Call start on table" + tableName);
        rowNumber = manager.insertWithOnConflict(tableName, nullColumnHack, values, conflictAlgorithm);
        Log.d(TAG, "InsertWithOnConflict Success in table:" + tableName + " row number:" + rowNumber);
        return rowNumber;
    }

    /**
     * groupBy and having are fixed to null, so grouped queries are not available through this
     * method.
     */
    public ArrayList<? extends BaseTable> query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        Log.d(TAG, "query Call start on table" + table);
        return manager.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * It will return some generic feeds and not possible to build its table Object like BookMark
     */
    public ArrayList<? extends BaseTable> rawQuery(String sql, String selectionArgs, String[] mApiId) {
        Log.d(TAG, "rawQuery Call start Query String=" + selectionArgs + " selcetionArgs="+ mApiId);
        return manager.rawQuery(sql, selectionArgs, mApiId);

    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        int numberOfRowAffected = 0;
        Log.d(TAG, "update Call start on table" + tableName);
        numberOfRowAffected = manager.update(tableName, values, whereClause, whereArgs);
        Log.d(TAG, "Update Success in table:" + tableName + " No of rows affected=" +numberOfRowAffected );
        return numberOfRowAffected;
    }

}
