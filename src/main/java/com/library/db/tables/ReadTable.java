/*
 * Keeps a set of read ids in read_table through the DBContentProvider singleton. insert adds one
 * id, delete removes the rows holding one id, clearData empties the table, and getAllRead returns
 * the stored ids. populateData copies read_id from the cursor's current row into the single field,
 * and getAllRead reads that field back from each object in the provider's result.
 */
package com.library.db.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.library.db.helper.DBContentProvider;

import java.util.ArrayList;

public class ReadTable implements BaseTable {
    private String mReadId;

    /**
     * get read posts
     *
     * @param context
     */
    public ArrayList<String> getAllRead(Context context) {
        ArrayList<String> listRead = new ArrayList<String>();
        String query = "SELECT * FROM read_table";
        // The provider's result is cast to a list of this type, and each element's mReadId is then
        // read directly.
        ArrayList<ReadTable> rawlistRead = (ArrayList<ReadTable>) DBContentProvider.getInstance(context).rawQuery("read_table", query, null);

        // A null or empty result gives an empty list rather than null. Elements whose id is null
        // or empty are skipped.
        if (rawlistRead != null && !rawlistRead.isEmpty()) {
            for (ReadTable obj : rawlistRead) {
                if (!TextUtils.isEmpty(obj.mReadId)) {
                    listRead.add(String.valueOf(obj.mReadId));
                }
            }
        }
        return listRead;
    }

    /**
     * insert read confirmation
     *
     * @param context
     * @param readId
     */
    public void insert(Context context, String readId) {
        ContentValues readValues = new ContentValues();
        readValues.put("read_id", readId);
        DBContentProvider.getInstance(context).insert("read_table", "read_id", readValues);
    }

    /**
     * clear tables
     *
     * @param context
     */
    @Override
    public void clearData(Context context) {
        DBContentProvider.getInstance(context).clearData("read_table");
    }

    /**
     * populate data
     *
     * @param cur
     */
    @Override
    public void populateData(Cursor cur) {
        if (cur != null) {
            this.mReadId = cur.getString(cur
                    .getColumnIndex("read_id"));
        }
    }

    /**
     * delete the given read entry
     *
     * @param context
     * @param readID
     */
    public void delete(Context context, String readID) {
        String whereArgs[] = {
                readID
        };
        // Bound argument, so the id needs no quoting. Every row with that id is removed.
        DBContentProvider.getInstance(context).delete("read_table", "read_id" + "=?",
                whereArgs);
    }
}
