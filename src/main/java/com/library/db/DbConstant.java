/*
 * Holds the SQLite database name and version, plus the table and column name strings that the
 * table classes and managers share. getTableInstance turns one of the five table-name constants
 * into a new table object.
 */
package com.library.db;

import com.library.db.tables.BaseTable;
import com.library.db.tables.BookMarkTable;
import com.library.db.tables.FeedTable;
import com.library.db.tables.Notification;
import com.library.db.tables.ReadTable;
import com.library.db.tables.WidgetTable;

/**
 * Holds the database name and version, the table and column names, and gives the
 * table class that belongs to a table name.
 *
 */
public class DbConstant {
    // ===========================================================
    // Constants
    // ===========================================================
    public final static String DB_NAME = "TOI_DB";
    public final static int DB_VERSION = 29;
    public static final String BOOKMARK_TABLE_NAME = "bookmark_table";

    public static final String READ_TABLE_NAME = "read_table";
    public static final String FEED_TABLE_NAME = "feed_table";
    public static final String COL_MSID = "feed_url_id";
    public static final String COL_FEED_URL = "feed_url";
    public static final String COL_FEED_TIME_STAMP = "feed_time_stamp";
    public static final String COL_FEED_ID = "feed_id";
    public static final String COL_FEED_CONTENT = "feed_content";
    public static final String COL_USER_TYPE = "feed_user_type";
    public static final String COL_BMARK_ID = "bookmark_id";
    public static final String COL_BMARK_ITEM = "bookmark_item";
    public static final String COL_BMARK_TIME_STAMP = "bookmark_time_stamp";
    public static final String COL_BMARK_TYPE = "bookmark_type";

    public static final String COL_BMARK_STRING = "bookmark_string";// Gson string of the BusinessObject subclass object
    public static final String COL_NOTI_ID = "noti_id";
    public static final String COL_NOTI_UA_ID = "noti_ua_id";
    public static final String COL_NOTI_CONTENT = "noti_content";
    public static final String COL_NOTI_IS_READ = "noti_is_read";
    public static final String COL_NOTI_SHARE_URL = "noti_share_url";
    public static final String COL_NOTI_TIME_STAMP = "noti_time_stamp";
    public static final String COL_NOTI_DEEP_LINK = "noti_deep_link";
    public static final String COL_NOTI_TEMPLATE= "noti_template";
    public static final String COL_NOTI_SHARE_NOTIFICATION = "noti_share_notification";

    public static final String COL_NOTI_CAN_DELETE = "noti_can_delete";

    public static final String WIDGET_TABLE_NAME = "widget_table";
    public static final String COL_WIDGET_ID = "widget_id";
    public static final String COL_WIDGET_ITEM = "widget_item";
    public static final String COL_WIDGET_TIME_STAMP = "widget_time_stamp";

    public static final String NOTI_TABLE_NAME = "noti_table";
    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private DbConstant(){}

    // ===========================================================
    // Public Methods
    // ===========================================================

    public static BaseTable getTableInstance(String tableName){
        // A switch on a String matches with equals, so case and spaces count. A null tableName
        // throws NullPointerException here instead of reaching the null return.
        switch (tableName) {
            // Each call builds a new object with no caching, so two calls with the same name give
            // two separate instances.
            case WIDGET_TABLE_NAME:
                return new WidgetTable();
            case BOOKMARK_TABLE_NAME:
                return new BookMarkTable();
            // The noti table maps to the Notification class, not a class named after the table
            // like the other four.
            case NOTI_TABLE_NAME:
                return new Notification();
            case READ_TABLE_NAME:
                return new ReadTable();
            case FEED_TABLE_NAME:
                return new FeedTable();
        }
        // Any name that matches no constant falls through to null. For example, "Feed_Table" or
        // "feed_table " (with a trailing space) returns null, so callers must check the result
        // before use.
        return null;
    }

}
