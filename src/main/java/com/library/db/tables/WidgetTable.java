/*
 * Stores and lists widget entries in widget_table through DBContentProvider. insert and
 * getAllWidgetItems are static, and each listed object holds only the widget_item text that
 * populateData copies from the cursor's current row.
 */
package com.library.db.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.library.db.helper.DBContentProvider;

import java.util.ArrayList;

public class WidgetTable implements BaseTable {

    private String mWidgetItem;


    public static void insert(Context context, String nullColumnHack, ContentValues values) {
        DBContentProvider.getInstance(context).insert("widget_table",
                nullColumnHack,
                values);
    }

    /**
     * get all widget items, ordered by timestamp when that column exists
     *
     * @param context
     */
    public static ArrayList<WidgetTable> getAllWidgetItems(Context context) {
        String sQuery;
        // Oldest-first ordering is used only when the widget_time_stamp column exists. Without it
        // the query has no ORDER BY, so row order is not defined by the query.
        if (DBContentProvider.getInstance(context).columnExists("widget_table",
                "widget_time_stamp")) {
            sQuery = "SELECT * FROM widget_table ORDER BY widget_time_stamp ASC";
        } else {
            sQuery = "SELECT * FROM widget_table";
        }

        return (ArrayList<WidgetTable>) DBContentProvider.getInstance(context).rawQuery("widget_table", sQuery, null);
    }

    /**
     * clear all contents
     *
     * @param context
     */
    @Override
    public void clearData(Context context) {
        // A null where clause deletes every row. The provider's delete is used here rather than
        // the clearData call the other table classes make.
        DBContentProvider.getInstance(context).
                delete("widget_table", null, null);
    }

    /**
     * getter of widget item
     *
     * @return String
     */
    public String getWidgetItem() {
        return mWidgetItem;
    }

    /**
     * populate content inside widget
     *
     * @param cur
     */
    @Override
    public void populateData(Cursor cur) {
        if (cur != null) {
            this.mWidgetItem = cur.getString(cur
                    .getColumnIndex("widget_item"));
        }
    }
}
