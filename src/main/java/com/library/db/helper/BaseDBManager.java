package com.library.db.helper;

import android.content.ContentValues;

import com.library.db.tables.BaseTable;

import java.util.ArrayList;

/**
 * Base DB class , for interacting with Database on the basis of table Name
 * 
 */
public interface BaseDBManager {

    /** Method to clear Data of table
     */
    void clearData(String tableName);

    /**
     * Method to Close DB connection and release its resource
     */
    void closeDB();

    /** Method to check the if column name is already used or added in Table
     *
     * @param tableName tablename
     * @param columnName column name which is to check
     * @return true if column is exist else false
     */
    boolean columnExists(String tableName, String columnName);

    /**
     * @return the row count of data , that is present in table
     */
    int countTotalRecords(String tableName);

    /**
     * @return no of rows affected
     */
    int delete(String tableName, String whereClause, String[] whereArgs);

    /**
     * It is method to initialize DB and Table dependency
     */
    void initDB();

    /**
     *
     * @param tableName tableName To insert Data
     * @param nullColumnHack ,data to input on any one column Query was fails
     * @param values the initial values in key ,and value will be
     * @return rowNumber if inserted success or -1
     */
    long insert(String tableName, String nullColumnHack, ContentValues values);
    /**
     *
     * @param tableName tableName To insert Data
     * @param nullColumnHack ,data to input on any one column Query was fails
     * @param values the initial values in key ,and value will be
     * @return rowNumber if inserted success or -1
     */
    long insertWithOnConflict(String tableName, String nullColumnHack, ContentValues values,
            int conflictAlgorithm);

    /**
     * @return the name of the BaseDBManager implementation
     */
    String name();

    /**
     * Rows come back as table objects, not a cursor. DBContentProvider always passes null for
     * groupBy and having.
     */
    ArrayList<? extends BaseTable> query(String table, String[] columns, String selection, String[]
            selectionArgs, String groupBy, String having, String orderBy);

    /**
     * Note the types. selectionArgs is a single String and mApiId is a String array.
     * DBContentProvider passes both through unchanged.
     */
    ArrayList<? extends BaseTable> rawQuery(String sql, String selectionArgs, String[] mApiId);

    int update(String tableName, ContentValues values, String whereClause, String[] whereArgs);

    /**
     * Get version of Database
     */
    int version();
}
